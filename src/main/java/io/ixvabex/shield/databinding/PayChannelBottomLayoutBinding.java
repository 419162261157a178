/*
 * Binds the pay_channel_bottom_layout layout, a LinearLayout root containing the
 * tv_pay_tip_cs_connect TextView. inflate creates the tree and calls bind. bind reuses the root as
 * linearBottom and performs one child lookup, throwing a NullPointerException that names
 * tv_pay_tip_cs_connect if that child is absent.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class PayChannelBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final TextView tvPayTipCsConnect;

  private PayChannelBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearBottom, @NonNull TextView tvPayTipCsConnect) {
    this.rootView = rootView;
    this.linearBottom = linearBottom;
    this.tvPayTipCsConnect = tvPayTipCsConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayChannelBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayChannelBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards means parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pay_channel_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayChannelBottomLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // linearBottom and rootView end up as the same object; a root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout linearBottom = (LinearLayout) rootView;

      id = R.id.tv_pay_tip_cs_connect;
      TextView tvPayTipCsConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTipCsConnect == null) {
        break missingId;
      }

      return new PayChannelBottomLayoutBinding((LinearLayout) rootView, linearBottom,
          tvPayTipCsConnect);
    }
    // Reached only when the text view lookup failed, so id always names tv_pay_tip_cs_connect
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
