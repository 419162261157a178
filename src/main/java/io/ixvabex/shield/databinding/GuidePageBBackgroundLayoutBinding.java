/*
 * Binds the guide_page_b_background_layout layout, whose FrameLayout root doubles as one of its
 * bound views. That layout includes the logo layout bound by GuidePageBLogoLayoutBinding. bind
 * needs only one lookup here, for the include, and delegates the views inside it to that class.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class GuidePageBBackgroundLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as getRoot: bind fills it from the root view itself rather than from a child
   * lookup.
   */
  @NonNull
  public final FrameLayout guidePageBLogoRoot;

  @NonNull
  public final GuidePageBLogoLayoutBinding includeLogoLayout;

  private GuidePageBBackgroundLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout guidePageBLogoRoot,
      @NonNull GuidePageBLogoLayoutBinding includeLogoLayout) {
    this.rootView = rootView;
    this.guidePageBLogoRoot = guidePageBLogoRoot;
    this.includeLogoLayout = includeLogoLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidePageBBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidePageBBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_page_b_background_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidePageBBackgroundLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Taken from the root itself, so no search is made and no missing-ID failure can arise for
      // it; a root that is not a FrameLayout throws a ClassCastException.
      FrameLayout guidePageBLogoRoot = (FrameLayout) rootView;

      id = R.id.include_logo_layout;
      View includeLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLogoLayout == null) {
        break missingId;
      }
      // GuidePageBLogoLayoutBinding.bind throws its own NullPointerException naming a view missing
      // inside the included layout, and it propagates out of this method unchanged.
      GuidePageBLogoLayoutBinding binding_includeLogoLayout = GuidePageBLogoLayoutBinding.bind(includeLogoLayout);

      return new GuidePageBBackgroundLayoutBinding((FrameLayout) rootView, guidePageBLogoRoot,
          binding_includeLogoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
