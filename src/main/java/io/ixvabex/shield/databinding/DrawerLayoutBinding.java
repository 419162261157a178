/*
 * Binds the drawer_layout tree, a RelativeLayout whose three included sections are each wrapped in
 * their own binding. bind finds each include's root by ID and hands it straight to that section's
 * bind. As a result, a section either binds fully or throws before the next section is searched.
 * The result holds the section bindings rather than raw views, so callers reach section widgets
 * through them.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class DrawerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawerLayoutBottomBinding includeDrawerBottom;

  @NonNull
  public final DrawerLayoutCenterBinding includeDrawerCenter;

  @NonNull
  public final DrawerLayoutTopBinding includeDrawerTop;

  private DrawerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawerLayoutBottomBinding includeDrawerBottom,
      @NonNull DrawerLayoutCenterBinding includeDrawerCenter,
      @NonNull DrawerLayoutTopBinding includeDrawerTop) {
    this.rootView = rootView;
    this.includeDrawerBottom = includeDrawerBottom;
    this.includeDrawerCenter = includeDrawerCenter;
    this.includeDrawerTop = includeDrawerTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only shapes layout params. Attachment happens through
    // addView, and with a null parent that call throws NullPointerException.
    View root = inflater.inflate(R.layout.drawer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_drawer_bottom;
      // The include is found as a plain View. Its concrete type is checked later by the cast in
      // the section binding's own bind.
      View includeDrawerBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeDrawerBottom == null) {
        break missingId;
      }
      // This nested bind can itself throw a NullPointerException naming a child missing inside the
      // bottom section, before the center and top sections are looked at.
      DrawerLayoutBottomBinding binding_includeDrawerBottom = DrawerLayoutBottomBinding.bind(includeDrawerBottom);

      id = R.id.include_drawer_center;
      View includeDrawerCenter = ViewBindings.findChildViewById(rootView, id);
      if (includeDrawerCenter == null) {
        break missingId;
      }
      // A failure here comes from the center section's own lookups, and its message names that
      // section's missing child, not include_drawer_center.
      DrawerLayoutCenterBinding binding_includeDrawerCenter = DrawerLayoutCenterBinding.bind(includeDrawerCenter);

      id = R.id.include_drawer_top;
      View includeDrawerTop = ViewBindings.findChildViewById(rootView, id);
      if (includeDrawerTop == null) {
        break missingId;
      }
      DrawerLayoutTopBinding binding_includeDrawerTop = DrawerLayoutTopBinding.bind(includeDrawerTop);

      // Sections are bound in bottom, center, top order, matching the constructor's parameter
      // order. A ClassCastException here means the root is not a RelativeLayout.
      return new DrawerLayoutBinding((RelativeLayout) rootView, binding_includeDrawerBottom,
          binding_includeDrawerCenter, binding_includeDrawerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
