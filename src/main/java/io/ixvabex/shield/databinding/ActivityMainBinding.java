/*
 * Gives typed access to the views of the activity_main layout so callers read fields instead of
 * repeating ID lookups. A caller either inflates the layout with one of the two inflate methods or
 * passes an existing root to bind, and both paths end in bind. bind resolves every required view
 * once and builds an immutable holder. Three fields are themselves bindings for nested layouts,
 * each built by passing the found view to that binding's own bind. An absent view stops
 * construction with an exception naming its resource, so a constructed instance never holds a null
 * reference.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import io.ixvabex.shield.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind stores the same object in mainFl, so both names
   * refer to one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeUpdateTip;

  /**
   * A nested binding rather than a view: the drawer layout's inner views are reached through this
   * object's own fields.
   */
  @NonNull
  public final DrawerLayoutBinding drawerFragment;

  @NonNull
  public final FrameLayout drawerSlideLayout;

  @NonNull
  public final CardView mainCardUpdateLayout;

  @NonNull
  public final DrawerLayout mainDrawerLayout;

  @NonNull
  public final FrameLayout mainFl;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ViewPager mainListView;

  @NonNull
  public final RelativeLayout mainReLayout;

  @NonNull
  public final FrameLayout mainUpdateFrame;

  @NonNull
  public final RelativeLayout mainUpdateLayout;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final TextView progressTipTv;

  @NonNull
  public final TextView progressTv;

  /**
   * This and splashLayout are also nested bindings, each created from the view found under its ID
   * inside bind.
   */
  @NonNull
  public final SplashAdOverlayBinding splashAdOverlay;

  @NonNull
  public final ActivitySplashBinding splashLayout;

  @NonNull
  public final TextView updateTv;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already been
   * checked for null there.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeUpdateTip,
      @NonNull DrawerLayoutBinding drawerFragment, @NonNull FrameLayout drawerSlideLayout,
      @NonNull CardView mainCardUpdateLayout, @NonNull DrawerLayout mainDrawerLayout,
      @NonNull FrameLayout mainFl, @NonNull RelativeLayout mainLayout,
      @NonNull ViewPager mainListView, @NonNull RelativeLayout mainReLayout,
      @NonNull FrameLayout mainUpdateFrame, @NonNull RelativeLayout mainUpdateLayout,
      @NonNull ProgressBar progressDownload, @NonNull TextView progressTipTv,
      @NonNull TextView progressTv, @NonNull SplashAdOverlayBinding splashAdOverlay,
      @NonNull ActivitySplashBinding splashLayout, @NonNull TextView updateTv) {
    this.rootView = rootView;
    this.closeUpdateTip = closeUpdateTip;
    this.drawerFragment = drawerFragment;
    this.drawerSlideLayout = drawerSlideLayout;
    this.mainCardUpdateLayout = mainCardUpdateLayout;
    this.mainDrawerLayout = mainDrawerLayout;
    this.mainFl = mainFl;
    this.mainLayout = mainLayout;
    this.mainListView = mainListView;
    this.mainReLayout = mainReLayout;
    this.mainUpdateFrame = mainUpdateFrame;
    this.mainUpdateLayout = mainUpdateLayout;
    this.progressDownload = progressDownload;
    this.progressTipTv = progressTipTv;
    this.progressTv = progressTv;
    this.splashAdOverlay = splashAdOverlay;
    this.splashLayout = splashLayout;
    this.updateTv = updateTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build the root's layout parameters
    // for, and the new view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters for
    // the root, while attaching is done by this method. If attachToParent is true and parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // returned null; the code after the block turns that ID into the error message.
    int id;
    // Each step assigns id before searching, and a null result breaks out at once, skipping every
    // later lookup. Only the first missing view in this order is reported: if main_layout and
    // update_tv were both absent, the message would name main_layout.
    missingId: {
      id = R.id.close_update_tip;
      ImageView closeUpdateTip = ViewBindings.findChildViewById(rootView, id);
      if (closeUpdateTip == null) {
        break missingId;
      }

      id = R.id.drawer_fragment;
      View drawerFragment = ViewBindings.findChildViewById(rootView, id);
      if (drawerFragment == null) {
        break missingId;
      }
      // This block checks only that the included view exists; the views inside it are resolved by
      // DrawerLayoutBinding.bind.
      DrawerLayoutBinding drawerFragmentBinding = DrawerLayoutBinding.bind(drawerFragment);

      id = R.id.drawer_slide_layout;
      FrameLayout drawerSlideLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerSlideLayout == null) {
        break missingId;
      }

      id = R.id.main_card_update_layout;
      CardView mainCardUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCardUpdateLayout == null) {
        break missingId;
      }

      id = R.id.main_drawer_layout;
      DrawerLayout mainDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainDrawerLayout == null) {
        break missingId;
      }

      // mainFl is the root itself, taken by a cast rather than an ID lookup because
      // findChildViewById searches below the root. A root that is not a FrameLayout throws
      // ClassCastException here, before the remaining lookups run.
      FrameLayout mainFl = (FrameLayout) rootView;

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.main_list_view;
      ViewPager mainListView = ViewBindings.findChildViewById(rootView, id);
      if (mainListView == null) {
        break missingId;
      }

      id = R.id.main_re_layout;
      RelativeLayout mainReLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainReLayout == null) {
        break missingId;
      }

      id = R.id.main_update_frame;
      FrameLayout mainUpdateFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateFrame == null) {
        break missingId;
      }

      id = R.id.main_update_layout;
      RelativeLayout mainUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainUpdateLayout == null) {
        break missingId;
      }

      id = R.id.progress_download;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.progress_tip_tv;
      TextView progressTipTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTipTv == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.splash_ad_overlay;
      View splashAdOverlay = ViewBindings.findChildViewById(rootView, id);
      if (splashAdOverlay == null) {
        break missingId;
      }
      SplashAdOverlayBinding splashAdOverlayBinding = SplashAdOverlayBinding.bind(splashAdOverlay);

      id = R.id.splash_layout;
      View splashLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashLayout == null) {
        break missingId;
      }
      ActivitySplashBinding splashLayoutBinding = ActivitySplashBinding.bind(splashLayout);

      id = R.id.update_tv;
      TextView updateTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView field,
      // so rootView and mainFl are the same object.
      return new ActivityMainBinding((FrameLayout) rootView, closeUpdateTip, drawerFragmentBinding,
          drawerSlideLayout, mainCardUpdateLayout, mainDrawerLayout, mainFl, mainLayout,
          mainListView, mainReLayout, mainUpdateFrame, mainUpdateLayout, progressDownload,
          progressTipTv, progressTv, splashAdOverlayBinding, splashLayoutBinding, updateTv);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // bind throws rather than returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
