/*
 * Binds the guide_page_b_logo_layout layout, which holds a progress bar, a container and a tip
 * text view under a FrameLayout root. It can be inflated on its own. It can also be bound from the
 * included copy of the layout found inside another tree, as GuidePageBBackgroundLayoutBinding
 * does.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class GuidePageBLogoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressRegister;

  @NonNull
  public final LinearLayout splashUpdateLayout;

  @NonNull
  public final TextView tvRegisterProgressTip;

  /**
   * Private; bind is the only caller, so every field is non-null once an instance exists.
   */
  private GuidePageBLogoLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressRegister, @NonNull LinearLayout splashUpdateLayout,
      @NonNull TextView tvRegisterProgressTip) {
    this.rootView = rootView;
    this.progressRegister = progressRegister;
    this.splashUpdateLayout = splashUpdateLayout;
    this.tvRegisterProgressTip = tvRegisterProgressTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidePageBLogoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidePageBLogoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the layout root; addView then attaches it when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.guide_page_b_logo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidePageBLogoLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check leaves id on the first absent view. With splash_update_layout
    // missing, progress_register is found first, id becomes R.id.splash_update_layout, and the tip
    // text is never looked up.
    missingId: {
      id = R.id.progress_register;
      ProgressBar progressRegister = ViewBindings.findChildViewById(rootView, id);
      if (progressRegister == null) {
        break missingId;
      }

      id = R.id.splash_update_layout;
      LinearLayout splashUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashUpdateLayout == null) {
        break missingId;
      }

      id = R.id.tv_register_progress_tip;
      TextView tvRegisterProgressTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterProgressTip == null) {
        break missingId;
      }

      return new GuidePageBLogoLayoutBinding((FrameLayout) rootView, progressRegister,
          splashUpdateLayout, tvRegisterProgressTip);
    }
    // The resource name replaces the bare int, so the thrown message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
