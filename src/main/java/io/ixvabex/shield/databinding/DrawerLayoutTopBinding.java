/*
 * Gives typed, ready-made references to the views of the drawer_layout_top layout, so callers need
 * no lookups of their own. Both inflate overloads create the layout and pass its root to bind.
 * bind finds each required child by ID, stops at the first one that is absent, and only then calls
 * the private constructor. A finished object never changes: its fields and getRoot all point into
 * the one view tree that bind was given.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;
import io.ixvabex.shield.ui.UserProfileView;

public final class DrawerLayoutTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as UserProfileView, so bind throws a ClassCastException if the view with this ID in
   * the layout is of another type.
   */
  @NonNull
  public final UserProfileView accountProfile;

  @NonNull
  public final LinearLayout clickCopyGid;

  @NonNull
  public final ImageButton imgBack;

  @NonNull
  public final ImageButton imgGoAccount;

  @NonNull
  public final TextView tvCopyOk;

  @NonNull
  public final TextView tvExpiredDate;

  @NonNull
  public final TextView userAccountName;

  @NonNull
  public final FrameLayout userAccountPage;

  @NonNull
  public final TextView userGid;

  /**
   * Private so that instances come only from bind, after every argument has been found non-null.
   */
  private DrawerLayoutTopBinding(@NonNull LinearLayout rootView,
      @NonNull UserProfileView accountProfile, @NonNull LinearLayout clickCopyGid,
      @NonNull ImageButton imgBack, @NonNull ImageButton imgGoAccount, @NonNull TextView tvCopyOk,
      @NonNull TextView tvExpiredDate, @NonNull TextView userAccountName,
      @NonNull FrameLayout userAccountPage, @NonNull TextView userGid) {
    this.rootView = rootView;
    this.accountProfile = accountProfile;
    this.clickCopyGid = clickCopyGid;
    this.imgBack = imgBack;
    this.imgGoAccount = imgGoAccount;
    this.tvCopyOk = tvCopyOk;
    this.tvExpiredDate = tvExpiredDate;
    this.userAccountName = userAccountName;
    this.userAccountPage = userAccountPage;
    this.userGid = userGid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams built for them, and the
    // caller must attach getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by addView below, because an attached inflate
    // returns the parent rather than the layout root, and bind must get the root.
    View root = inflater.inflate(R.layout.drawer_layout_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutTopBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every lookup writes its ID into id before testing the result, so breaking out of the block
    // leaves id naming the view that failed. For example, if only tv_copyOk is absent, the five
    // lookups before it succeed, id is set to R.id.tv_copyOk, the null check breaks out, and the
    // constructor is never reached.
    missingId: {
      id = R.id.account_profile;
      UserProfileView accountProfile = ViewBindings.findChildViewById(rootView, id);
      if (accountProfile == null) {
        break missingId;
      }

      id = R.id.click_copy_gid;
      LinearLayout clickCopyGid = ViewBindings.findChildViewById(rootView, id);
      if (clickCopyGid == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageButton imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_go_account;
      ImageButton imgGoAccount = ViewBindings.findChildViewById(rootView, id);
      if (imgGoAccount == null) {
        break missingId;
      }

      id = R.id.tv_copyOk;
      TextView tvCopyOk = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyOk == null) {
        break missingId;
      }

      id = R.id.tv_expired_date;
      TextView tvExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredDate == null) {
        break missingId;
      }

      id = R.id.user_account_name;
      TextView userAccountName = ViewBindings.findChildViewById(rootView, id);
      if (userAccountName == null) {
        break missingId;
      }

      id = R.id.user_account_page;
      FrameLayout userAccountPage = ViewBindings.findChildViewById(rootView, id);
      if (userAccountPage == null) {
        break missingId;
      }

      id = R.id.user_gid;
      TextView userGid = ViewBindings.findChildViewById(rootView, id);
      if (userGid == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the layout's outer view to
      // be a LinearLayout, otherwise it throws a ClassCastException.
      return new DrawerLayoutTopBinding((LinearLayout) rootView, accountProfile, clickCopyGid,
          imgBack, imgGoAccount, tvCopyOk, tvExpiredDate, userAccountName, userAccountPage, userGid);
    }
    // Turns the failed ID into its full resource name, so the exception message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
