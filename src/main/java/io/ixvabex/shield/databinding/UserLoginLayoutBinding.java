/*
 * Binds the user_login_layout view tree: a LinearLayout root with username and password fields,
 * their TextInputLayout wrappers, a login TextView and a register TextView. inflate creates the
 * tree and hands it to bind. bind checks six children by id in turn and throws with the resource
 * name of the first one not found; otherwise it builds a holder with final references. The root is
 * exposed twice, through getRoot and through llUserLoginRoot.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.ixvabex.shield.R;

public final class UserLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLogin;

  /**
   * The same object as rootView, not a separate child, and bind sets it without a lookup.
   */
  @NonNull
  public final LinearLayout llUserLoginRoot;

  /**
   * Typed as AppCompatEditText, while the username field is a TextInputEditText.
   */
  @NonNull
  public final AppCompatEditText tieLoginPassword;

  @NonNull
  public final TextInputEditText tieLoginUsername;

  @NonNull
  public final TextInputLayout tilLoginName;

  @NonNull
  public final TextInputLayout tilLoginPassword;

  @NonNull
  public final TextView tvRegisterAccount;

  private UserLoginLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLogin,
      @NonNull LinearLayout llUserLoginRoot, @NonNull AppCompatEditText tieLoginPassword,
      @NonNull TextInputEditText tieLoginUsername, @NonNull TextInputLayout tilLoginName,
      @NonNull TextInputLayout tilLoginPassword, @NonNull TextView tvRegisterAccount) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.llUserLoginRoot = llUserLoginRoot;
    this.tieLoginPassword = tieLoginPassword;
    this.tieLoginUsername = tieLoginUsername;
    this.tilLoginName = tilLoginName;
    this.tilLoginPassword = tilLoginPassword;
    this.tvRegisterAccount = tvRegisterAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, so parent only provides layout params. addView
    // below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // This is the root itself, cast without a lookup. A root that is not a LinearLayout fails
      // here with ClassCastException rather than with the NullPointerException below.
      LinearLayout llUserLoginRoot = (LinearLayout) rootView;

      id = R.id.tie_login_password;
      AppCompatEditText tieLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (tieLoginPassword == null) {
        break missingId;
      }

      id = R.id.tie_login_username;
      TextInputEditText tieLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (tieLoginUsername == null) {
        break missingId;
      }

      id = R.id.til_login_name;
      TextInputLayout tilLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginName == null) {
        break missingId;
      }

      id = R.id.til_login_password;
      TextInputLayout tilLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPassword == null) {
        break missingId;
      }

      id = R.id.tv_register_account;
      TextView tvRegisterAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterAccount == null) {
        break missingId;
      }

      return new UserLoginLayoutBinding((LinearLayout) rootView, btnLogin, llUserLoginRoot,
          tieLoginPassword, tieLoginUsername, tilLoginName, tilLoginPassword, tvRegisterAccount);
    }
    // For example, if every view except til_login_password is found, id is R.id.til_login_password
    // at the break and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
