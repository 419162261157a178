/*
 * Binds the activity_pay_channel layout, a LinearLayout root with a toolbar, a SwipeRefreshLayout,
 * a confirm button and three included sections. Each included section is wrapped in its own
 * binding type. inflate creates the view tree and hands it to bind. bind checks each required view
 * in order and builds nested bindings as it goes, then returns one holder with final fields. A
 * missing view ends the process with an exception naming its resource, so a returned binding has
 * no null references.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityPayChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmPay;

  /**
   * includeBottom, includeCenter and includeTop hold nested binding objects, not views; the
   * section views are reached through their fields.
   */
  @NonNull
  public final PayChannelBottomLayoutBinding includeBottom;

  @NonNull
  public final PayChannelListLayoutBinding includeCenter;

  @NonNull
  public final PayChannelOrderInfoLayoutBinding includeTop;

  /**
   * The root view itself, shared with rootView and getRoot.
   */
  @NonNull
  public final LinearLayout payChannelOrderRoot;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshChannel;

  @NonNull
  public final Toolbar toolBarPayChannels;

  private ActivityPayChannelBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirmPay,
      @NonNull PayChannelBottomLayoutBinding includeBottom,
      @NonNull PayChannelListLayoutBinding includeCenter,
      @NonNull PayChannelOrderInfoLayoutBinding includeTop,
      @NonNull LinearLayout payChannelOrderRoot,
      @NonNull SwipeRefreshLayout swipeRefreshChannel, @NonNull Toolbar toolBarPayChannels) {
    this.rootView = rootView;
    this.btnConfirmPay = btnConfirmPay;
    this.includeBottom = includeBottom;
    this.includeCenter = includeCenter;
    this.includeTop = includeTop;
    this.payChannelOrderRoot = payChannelOrderRoot;
    this.swipeRefreshChannel = swipeRefreshChannel;
    this.toolBarPayChannels = toolBarPayChannels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching is done explicitly below, and a true
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_pay_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayChannelBinding bind(@NonNull View rootView) {
    // id records each ID before its lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_confirm_pay;
      Button btnConfirmPay = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPay == null) {
        break missingId;
      }

      id = R.id.include_bottom;
      View includeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeBottom == null) {
        break missingId;
      }
      // Built only after the included view is confirmed non-null; views inside the included
      // section are resolved by PayChannelBottomLayoutBinding.bind.
      PayChannelBottomLayoutBinding includeBottomBinding = PayChannelBottomLayoutBinding.bind(includeBottom);

      id = R.id.include_center;
      View includeCenter = ViewBindings.findChildViewById(rootView, id);
      if (includeCenter == null) {
        break missingId;
      }
      PayChannelListLayoutBinding includeCenterBinding = PayChannelListLayoutBinding.bind(includeCenter);

      id = R.id.include_top;
      View includeTop = ViewBindings.findChildViewById(rootView, id);
      if (includeTop == null) {
        break missingId;
      }
      PayChannelOrderInfoLayoutBinding includeTopBinding = PayChannelOrderInfoLayoutBinding.bind(includeTop);

      // The root is taken by casting, not by ID lookup; a root that is not a LinearLayout throws
      // ClassCastException. The cast runs only after the three included sections were found.
      LinearLayout payChannelOrderRoot = (LinearLayout) rootView;

      id = R.id.swipe_refresh_channel;
      SwipeRefreshLayout swipeRefreshChannel = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshChannel == null) {
        break missingId;
      }

      id = R.id.tool_bar_pay_channels;
      Toolbar toolBarPayChannels = ViewBindings.findChildViewById(rootView, id);
      if (toolBarPayChannels == null) {
        break missingId;
      }

      // Reached only when every check passed; the cast root fills both rootView and
      // payChannelOrderRoot.
      return new ActivityPayChannelBinding((LinearLayout) rootView, btnConfirmPay,
          includeBottomBinding, includeCenterBinding, includeTopBinding, payChannelOrderRoot,
          swipeRefreshChannel, toolBarPayChannels);
    }
    // getResourceName converts the failing ID to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
