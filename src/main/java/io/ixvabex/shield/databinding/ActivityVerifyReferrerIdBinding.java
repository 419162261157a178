/*
 * Binds the referrer-id entry screen: a back image, a text input inside a TextInputLayout and a
 * verify button, all under a FrameLayout root. Both inflate methods end in bind. bind looks up the
 * four children by id in order and returns one immutable instance when all are present. Otherwise
 * it throws a NullPointerException that names the first id it could not find.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import io.ixvabex.shield.R;

public final class ActivityVerifyReferrerIdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnVerifyInputText;

  @NonNull
  public final AppCompatEditText editTextInputId;

  /**
   * The material wrapper around the edit text. It has its own id and is looked up separately from
   * editTextInputId in bind.
   */
  @NonNull
  public final TextInputLayout idInputTip;

  @NonNull
  public final ImageView imgBack;

  /**
   * Same object as rootView, filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final FrameLayout verifyInputIdRoot;

  private ActivityVerifyReferrerIdBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnVerifyInputText, @NonNull AppCompatEditText editTextInputId,
      @NonNull TextInputLayout idInputTip, @NonNull ImageView imgBack,
      @NonNull FrameLayout verifyInputIdRoot) {
    this.rootView = rootView;
    this.btnVerifyInputText = btnVerifyInputText;
    this.editTextInputId = editTextInputId;
    this.idInputTip = idInputTip;
    this.imgBack = imgBack;
    this.verifyInputIdRoot = verifyInputIdRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyReferrerIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyReferrerIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the layout root. When a
    // parent is given, it only supplies layout parameters until addView runs. attachToParent set
    // to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_verify_referrer_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyReferrerIdBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      id = R.id.btn_verify_input_text;
      Button btnVerifyInputText = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyInputText == null) {
        break missingId;
      }

      // The edit text is looked up from the root like the others, not through idInputTip, so its
      // position below the wrapper does not change how it is found.
      id = R.id.edit_text_input_id;
      AppCompatEditText editTextInputId = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputId == null) {
        break missingId;
      }

      id = R.id.id_input_tip;
      TextInputLayout idInputTip = ViewBindings.findChildViewById(rootView, id);
      if (idInputTip == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      // Unchecked cast of the root. It runs only after all four children are found, and throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout verifyInputIdRoot = (FrameLayout) rootView;

      return new ActivityVerifyReferrerIdBinding((FrameLayout) rootView, btnVerifyInputText,
          editTextInputId, idInputTip, imgBack, verifyInputIdRoot);
    }
    // For example, if only img_back is absent, the first three lookups pass and id still holds
    // R.id.img_back here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
