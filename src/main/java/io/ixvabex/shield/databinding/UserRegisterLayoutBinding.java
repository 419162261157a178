/*
 * Binds the user_register_layout view tree: a FrameLayout root with username and password fields
 * and their TextInputLayout wrappers. It also holds a register TextView, a TextView for switching
 * to login and an agreement TextView. Either inflate overload produces the tree and calls bind.
 * bind resolves seven children by id in a fixed order and throws on the first one it cannot find.
 * The root itself is also stored as llUserRegisterRoot, and all fields are final, so they keep the
 * views found at bind time.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import io.ixvabex.shield.R;

public final class UserRegisterLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnRegister;

  /**
   * Declared as a FrameLayout, and bind sets it to the root itself rather than to a separate
   * child.
   */
  @NonNull
  public final FrameLayout llUserRegisterRoot;

  @NonNull
  public final AppCompatEditText tieRegisterPassword;

  @NonNull
  public final AppCompatEditText tieRegisterUsername;

  @NonNull
  public final TextInputLayout tilRegisterName;

  @NonNull
  public final TextInputLayout tilRegisterPassword;

  @NonNull
  public final TextView tvLoginAccount;

  @NonNull
  public final TextView tvRegisterAgreement;

  /**
   * Private, and reached only from bind after all seven lookups succeed.
   */
  private UserRegisterLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRegister,
      @NonNull FrameLayout llUserRegisterRoot, @NonNull AppCompatEditText tieRegisterPassword,
      @NonNull AppCompatEditText tieRegisterUsername, @NonNull TextInputLayout tilRegisterName,
      @NonNull TextInputLayout tilRegisterPassword, @NonNull TextView tvLoginAccount,
      @NonNull TextView tvRegisterAgreement) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.llUserRegisterRoot = llUserRegisterRoot;
    this.tieRegisterPassword = tieRegisterPassword;
    this.tieRegisterUsername = tieRegisterUsername;
    this.tilRegisterName = tilRegisterName;
    this.tilRegisterPassword = tilRegisterPassword;
    this.tvLoginAccount = tvLoginAccount;
    this.tvRegisterAgreement = tvRegisterAgreement;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the result is a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does it when asked, so parent must not be null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.user_register_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRegisterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // Casts the root without a lookup, so a root that is not a FrameLayout fails here with
      // ClassCastException.
      FrameLayout llUserRegisterRoot = (FrameLayout) rootView;

      id = R.id.tie_register_password;
      AppCompatEditText tieRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieRegisterPassword == null) {
        break missingId;
      }

      id = R.id.tie_register_username;
      AppCompatEditText tieRegisterUsername = ViewBindings.findChildViewById(rootView, id);
      if (tieRegisterUsername == null) {
        break missingId;
      }

      id = R.id.til_register_name;
      TextInputLayout tilRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (tilRegisterName == null) {
        break missingId;
      }

      id = R.id.til_register_password;
      TextInputLayout tilRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilRegisterPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_account;
      TextView tvLoginAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAccount == null) {
        break missingId;
      }

      // This is the last lookup. If only the agreement text is absent, id ends as
      // R.id.tv_register_agreement and the exception message names it.
      id = R.id.tv_register_agreement;
      TextView tvRegisterAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterAgreement == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as llUserRegisterRoot, and it is the same
      // FrameLayout in both.
      return new UserRegisterLayoutBinding((FrameLayout) rootView, btnRegister, llUserRegisterRoot,
          tieRegisterPassword, tieRegisterUsername, tilRegisterName, tilRegisterPassword,
          tvLoginAccount, tvRegisterAgreement);
    }
    // Reached only through a break, so id always belongs to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
