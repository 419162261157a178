/*
 * Binds the update-password screen: a back image, a password input inside a TextInputLayout, and a
 * confirm button. inflate builds R.layout.activity_update_password, optionally attaches it, and
 * passes the root to bind. bind looks up the button, back image, input and input layout in that
 * order, and throws on the first missing one. The root LinearLayout is returned by getRoot and
 * also exposed as updatePasswordRoot.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import io.ixvabex.shield.R;

public final class ActivityUpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdatePasswordSure;

  @NonNull
  public final ImageView imUpdatePasswordBack;

  /**
   * The input is typed as AppCompatEditText, so the view with this id in the layout must be one of
   * these or a subclass.
   */
  @NonNull
  public final AppCompatEditText inputNewPassword;

  /**
   * Typed as the material TextInputLayout, so code can reach its container-level API.
   */
  @NonNull
  public final TextInputLayout tilUpdatePassword;

  @NonNull
  public final LinearLayout updatePasswordRoot;

  private ActivityUpdatePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpdatePasswordSure, @NonNull ImageView imUpdatePasswordBack,
      @NonNull AppCompatEditText inputNewPassword, @NonNull TextInputLayout tilUpdatePassword,
      @NonNull LinearLayout updatePasswordRoot) {
    this.rootView = rootView;
    this.btnUpdatePasswordSure = btnUpdatePasswordSure;
    this.imUpdatePasswordBack = imUpdatePasswordBack;
    this.inputNewPassword = inputNewPassword;
    this.tilUpdatePassword = tilUpdatePassword;
    this.updatePasswordRoot = updatePasswordRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that the value passed to bind is this layout's root.
    View root = inflater.inflate(R.layout.activity_update_password, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
    // Holds the id being looked up when the block is left, for the error message.
    int id;
    missingId: {
      id = R.id.btn_update_password_sure;
      // Checked first, so a layout missing several views reports this one before the others.
      Button btnUpdatePasswordSure = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePasswordSure == null) {
        break missingId;
      }

      id = R.id.im_update_password_back;
      ImageView imUpdatePasswordBack = ViewBindings.findChildViewById(rootView, id);
      if (imUpdatePasswordBack == null) {
        break missingId;
      }

      id = R.id.input_new_password;
      // Looked up from the root by its own id, not through the TextInputLayout.
      AppCompatEditText inputNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPassword == null) {
        break missingId;
      }

      id = R.id.til_update_password;
      TextInputLayout tilUpdatePassword = ViewBindings.findChildViewById(rootView, id);
      if (tilUpdatePassword == null) {
        break missingId;
      }

      // The root is cast last, after all lookups; a non-LinearLayout root throws
      // ClassCastException here.
      LinearLayout updatePasswordRoot = (LinearLayout) rootView;

      // rootView is passed twice: as the root and as updatePasswordRoot.
      return new ActivityUpdatePasswordBinding((LinearLayout) rootView, btnUpdatePasswordSure,
          imUpdatePasswordBack, inputNewPassword, tilUpdatePassword, updatePasswordRoot);
    }
    // Resolves the id that failed into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
