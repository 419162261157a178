/*
 * Binds the activity_pre_login layout: a LinearLayout root with a toolbar and two buttons. inflate
 * creates the tree and passes it to bind. bind casts the root, resolves the buttons and toolbar by
 * ID in order, and builds the final holder. It throws with the resource name of the first view it
 * cannot find.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityPreLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself; bind stores it here and in rootView.
   */
  @NonNull
  public final LinearLayout perLoginRoot;

  @NonNull
  public final Button preLoginBtnLogin;

  @NonNull
  public final Button preLoginBtnRegister;

  @NonNull
  public final Toolbar preLoginToolbar;

  private ActivityPreLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout perLoginRoot, @NonNull Button preLoginBtnLogin,
      @NonNull Button preLoginBtnRegister, @NonNull Toolbar preLoginToolbar) {
    this.rootView = rootView;
    this.perLoginRoot = perLoginRoot;
    this.preLoginBtnLogin = preLoginBtnLogin;
    this.preLoginBtnRegister = preLoginBtnRegister;
    this.preLoginToolbar = preLoginToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters; attaching happens below, and a true
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_pre_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any ID is checked.
      LinearLayout perLoginRoot = (LinearLayout) rootView;

      // Setting id before each lookup lets the code after the block name the first view that came
      // back null.
      id = R.id.pre_login_btn_login;
      Button preLoginBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (preLoginBtnLogin == null) {
        break missingId;
      }

      id = R.id.pre_login_btn_register;
      Button preLoginBtnRegister = ViewBindings.findChildViewById(rootView, id);
      if (preLoginBtnRegister == null) {
        break missingId;
      }

      id = R.id.pre_login_toolbar;
      Toolbar preLoginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (preLoginToolbar == null) {
        break missingId;
      }

      return new ActivityPreLoginBinding((LinearLayout) rootView, perLoginRoot, preLoginBtnLogin,
          preLoginBtnRegister, preLoginToolbar);
    }
    // getResourceName turns the failing ID into its package:type/entry name for the message of the
    // thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
