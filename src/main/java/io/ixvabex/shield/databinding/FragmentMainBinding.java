/*
 * Binds the fragment_main layout, giving typed fields for its plain views and nested binding
 * objects for two included sub-layouts. The inflate overloads create the layout and hand the root
 * to bind. bind finds each required view by ID in a fixed order and throws on the first that is
 * absent; otherwise it builds the binding through the private constructor. For each included
 * layout, it finds the include's root view here and then lets that layout's own binding class bind
 * the views inside it.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNetProbe;

  /**
   * Holds the binding for the included sub-layout found under R.id.cl_bottom, not the view itself;
   * reach that layout's views through this object.
   */
  @NonNull
  public final HomeBottomContentBinding clBottom;

  @NonNull
  public final TextView currentLine;

  @NonNull
  public final TextView eventTv;

  @NonNull
  public final ImageView homeBannerAd1;

  @NonNull
  public final ImageView homeBannerAd2;

  @NonNull
  public final ImageView imgRewardEntrance;

  /**
   * Like clBottom, a nested binding, built from the view found under R.id.include_center_button.
   */
  @NonNull
  public final HomeMiddleContentBinding includeCenterButton;

  @NonNull
  public final LinearLayout layoutTopContainer;

  @NonNull
  public final LinearLayout linearRewardEntrance;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final CardView mainTopEventLayout;

  @NonNull
  public final FrameLayout mainTopFl;

  @NonNull
  public final RelativeLayout rlHomeGroup;

  @NonNull
  public final TextView tvNetProbe;

  /**
   * Private; only bind calls it, and only after every view and nested binding is in hand.
   */
  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnNetProbe,
      @NonNull HomeBottomContentBinding clBottom, @NonNull TextView currentLine,
      @NonNull TextView eventTv, @NonNull ImageView homeBannerAd1, @NonNull ImageView homeBannerAd2,
      @NonNull ImageView imgRewardEntrance, @NonNull HomeMiddleContentBinding includeCenterButton,
      @NonNull LinearLayout layoutTopContainer, @NonNull LinearLayout linearRewardEntrance,
      @NonNull Toolbar mainToolbar, @NonNull CardView mainTopEventLayout,
      @NonNull FrameLayout mainTopFl, @NonNull RelativeLayout rlHomeGroup,
      @NonNull TextView tvNetProbe) {
    this.rootView = rootView;
    this.btnNetProbe = btnNetProbe;
    this.clBottom = clBottom;
    this.currentLine = currentLine;
    this.eventTv = eventTv;
    this.homeBannerAd1 = homeBannerAd1;
    this.homeBannerAd2 = homeBannerAd2;
    this.imgRewardEntrance = imgRewardEntrance;
    this.includeCenterButton = includeCenterButton;
    this.layoutTopContainer = layoutTopContainer;
    this.linearRewardEntrance = linearRewardEntrance;
    this.mainToolbar = mainToolbar;
    this.mainTopEventLayout = mainTopEventLayout;
    this.mainTopFl = mainTopFl;
    this.rlHomeGroup = rlHomeGroup;
    this.tvNetProbe = tvNetProbe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root. Attaching stays false, so
    // the returned view is the layout root that bind expects rather than the parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each step stores its ID in id before the null check, so a break leaves id on the view that
    // was missing. For example, with main_toolbar absent, the first ten lookups and both nested
    // binds succeed, id becomes R.id.main_toolbar, and the message names that resource.
    missingId: {
      id = R.id.btn_net_probe;
      Button btnNetProbe = ViewBindings.findChildViewById(rootView, id);
      if (btnNetProbe == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      // Typed only as View; the included layout's own binding class takes it on the next line.
      View clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }
      // Any exception this call throws leaves bind at once, bypassing the missingId message below,
      // and the remaining lookups are not attempted.
      HomeBottomContentBinding binding_clBottom = HomeBottomContentBinding.bind(clBottom);

      id = R.id.current_line;
      TextView currentLine = ViewBindings.findChildViewById(rootView, id);
      if (currentLine == null) {
        break missingId;
      }

      id = R.id.event_tv;
      TextView eventTv = ViewBindings.findChildViewById(rootView, id);
      if (eventTv == null) {
        break missingId;
      }

      id = R.id.home_banner_ad_1;
      ImageView homeBannerAd1 = ViewBindings.findChildViewById(rootView, id);
      if (homeBannerAd1 == null) {
        break missingId;
      }

      id = R.id.home_banner_ad_2;
      ImageView homeBannerAd2 = ViewBindings.findChildViewById(rootView, id);
      if (homeBannerAd2 == null) {
        break missingId;
      }

      id = R.id.img_reward_entrance;
      ImageView imgRewardEntrance = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardEntrance == null) {
        break missingId;
      }

      id = R.id.include_center_button;
      View includeCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (includeCenterButton == null) {
        break missingId;
      }
      // Same pattern as cl_bottom: an exception from HomeMiddleContentBinding.bind propagates
      // straight out of bind.
      HomeMiddleContentBinding binding_includeCenterButton = HomeMiddleContentBinding.bind(includeCenterButton);

      id = R.id.layout_top_container;
      LinearLayout layoutTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopContainer == null) {
        break missingId;
      }

      id = R.id.linear_reward_entrance;
      LinearLayout linearRewardEntrance = ViewBindings.findChildViewById(rootView, id);
      if (linearRewardEntrance == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.main_top_event_layout;
      CardView mainTopEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTopEventLayout == null) {
        break missingId;
      }

      id = R.id.main_top_fl;
      FrameLayout mainTopFl = ViewBindings.findChildViewById(rootView, id);
      if (mainTopFl == null) {
        break missingId;
      }

      id = R.id.rl_home_group;
      RelativeLayout rlHomeGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeGroup == null) {
        break missingId;
      }

      id = R.id.tv_net_probe;
      TextView tvNetProbe = ViewBindings.findChildViewById(rootView, id);
      if (tvNetProbe == null) {
        break missingId;
      }

      // The cast requires fragment_main's outer view to be a LinearLayout; the nested bindings are
      // stored in place of the include views.
      return new FragmentMainBinding((LinearLayout) rootView, btnNetProbe, binding_clBottom,
          currentLine, eventTv, homeBannerAd1, homeBannerAd2, imgRewardEntrance,
          binding_includeCenterButton, layoutTopContainer, linearRewardEntrance, mainToolbar,
          mainTopEventLayout, mainTopFl, rlHomeGroup, tvNetProbe);
    }
    // Only a break reaches here; getResourceName turns the int in id into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
