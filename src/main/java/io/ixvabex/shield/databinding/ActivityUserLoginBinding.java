/*
 * Binds the login screen layout: a back button and two included sub-layouts, one for login and one
 * for registration, under a LinearLayout root. Both inflate methods pass the inflated root to
 * bind. bind finds each required view by id, wraps each included layout's view in its own binding
 * through that binding's bind method, and returns one instance that holds them all. A missing view
 * stops bind at that point with a NullPointerException naming the id.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityUserLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout fragLoginRoot;

  @NonNull
  public final ImageButton imLoginBackIcon;

  /**
   * Nested binding for the included login layout, built from the view found under
   * include_user_login.
   */
  @NonNull
  public final UserLoginLayoutBinding includeUserLogin;

  @NonNull
  public final UserRegisterLayoutBinding includeUserRegister;

  private ActivityUserLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragLoginRoot, @NonNull ImageButton imLoginBackIcon,
      @NonNull UserLoginLayoutBinding includeUserLogin,
      @NonNull UserRegisterLayoutBinding includeUserRegister) {
    this.rootView = rootView;
    this.fragLoginRoot = fragLoginRoot;
    this.imLoginBackIcon = imLoginBackIcon;
    this.includeUserLogin = includeUserLogin;
    this.includeUserRegister = includeUserRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, so bind never receives the parent.
    // Attaching happens only below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // This cast runs before any lookup. A root of the wrong type therefore fails with
      // ClassCastException before any child is searched.
      LinearLayout fragLoginRoot = (LinearLayout) rootView;

      id = R.id.im_login_back_icon;
      ImageButton imLoginBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (imLoginBackIcon == null) {
        break missingId;
      }

      id = R.id.include_user_login;
      View includeUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (includeUserLogin == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, before the register lookup runs. If
      // include_user_register then turns out to be missing, this nested binding is dropped and the
      // throw below still happens.
      UserLoginLayoutBinding binding_includeUserLogin = UserLoginLayoutBinding.bind(includeUserLogin);

      id = R.id.include_user_register;
      View includeUserRegister = ViewBindings.findChildViewById(rootView, id);
      if (includeUserRegister == null) {
        break missingId;
      }
      UserRegisterLayoutBinding binding_includeUserRegister = UserRegisterLayoutBinding.bind(includeUserRegister);

      return new ActivityUserLoginBinding((LinearLayout) rootView, fragLoginRoot, imLoginBackIcon,
          binding_includeUserLogin, binding_includeUserRegister);
    }
    // id holds the last id assigned before the break: im_login_back_icon, include_user_login or
    // include_user_register, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
