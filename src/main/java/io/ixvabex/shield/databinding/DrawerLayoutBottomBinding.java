/*
 * Binds the drawer_layout_bottom tree: a FrameLayout root holding an icon, a LinearLayout row, two
 * buttons and two text views. It can stand alone through inflate, or serve as a section of
 * DrawerLayoutBinding, whose bind passes the included root to bind here. All six children are
 * required, and bind stops at the first missing one with a NullPointerException, so a returned
 * binding never holds a null view.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class DrawerLayoutBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView autoRenewIcon;

  @NonNull
  public final LinearLayout checkUpdate;

  @NonNull
  public final Button drawerGoPurchase;

  @NonNull
  public final Button drawerInputReferrerID;

  @NonNull
  public final TextView menuVersion;

  @NonNull
  public final TextView menuVersionUpgrade;

  private DrawerLayoutBottomBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView autoRenewIcon, @NonNull LinearLayout checkUpdate,
      @NonNull Button drawerGoPurchase, @NonNull Button drawerInputReferrerID,
      @NonNull TextView menuVersion, @NonNull TextView menuVersionUpgrade) {
    this.rootView = rootView;
    this.autoRenewIcon = autoRenewIcon;
    this.checkUpdate = checkUpdate;
    this.drawerGoPurchase = drawerGoPurchase;
    this.drawerInputReferrerID = drawerInputReferrerID;
    this.menuVersion = menuVersion;
    this.menuVersionUpgrade = menuVersionUpgrade;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled after inflation rather than by the inflater. Passing a parent together
    // with false only sizes the root for that parent.
    View root = inflater.inflate(R.layout.drawer_layout_bottom, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutBottomBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each of the six lookups, so the error path below can name whichever
    // lookup came back null.
    missingId: {
      id = R.id.autoRenew_icon;
      ImageView autoRenewIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewIcon == null) {
        break missingId;
      }

      id = R.id.check_update;
      // The lookup is generic, and the actual type check happens at this assignment. A
      // check_update view of another widget type fails with ClassCastException, not with the
      // missing-view error.
      LinearLayout checkUpdate = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdate == null) {
        break missingId;
      }

      id = R.id.drawer_go_purchase;
      Button drawerGoPurchase = ViewBindings.findChildViewById(rootView, id);
      if (drawerGoPurchase == null) {
        break missingId;
      }

      id = R.id.drawer_input_referrerID;
      Button drawerInputReferrerID = ViewBindings.findChildViewById(rootView, id);
      if (drawerInputReferrerID == null) {
        break missingId;
      }

      id = R.id.menu_version;
      TextView menuVersion = ViewBindings.findChildViewById(rootView, id);
      if (menuVersion == null) {
        break missingId;
      }

      id = R.id.menu_version_upgrade;
      TextView menuVersionUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (menuVersionUpgrade == null) {
        break missingId;
      }

      // When bind is reached through DrawerLayoutBinding, this cast requires the included root to
      // be a FrameLayout.
      return new DrawerLayoutBottomBinding((FrameLayout) rootView, autoRenewIcon, checkUpdate,
          drawerGoPurchase, drawerInputReferrerID, menuVersion, menuVersionUpgrade);
    }
    // getResourceName yields the package:type/entry form. For example, a missing menu_version
    // reads "io.ixvabex.shield:id/menu_version".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
