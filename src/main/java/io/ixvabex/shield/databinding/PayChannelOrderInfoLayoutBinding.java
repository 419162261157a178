/*
 * Binds the three TextViews of pay_channel_order_info_layout, under a LinearLayout root, to final
 * fields so each is resolved only once. inflate builds the tree and delegates to bind, and bind
 * can also take a root inflated elsewhere. Lookups run in field order and stop at the first
 * missing view, which is reported by resource name in a NullPointerException.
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

public final class PayChannelOrderInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textExtraDesc;

  @NonNull
  public final TextView textPayPrice;

  @NonNull
  public final TextView textPayType;

  private PayChannelOrderInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textExtraDesc, @NonNull TextView textPayPrice,
      @NonNull TextView textPayType) {
    this.rootView = rootView;
    this.textExtraDesc = textExtraDesc;
    this.textPayPrice = textPayPrice;
    this.textPayType = textPayType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayChannelOrderInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayChannelOrderInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets matching layout params. When attachToParent is false,
    // or when the one-argument overload passes null, the root stays unattached.
    View root = inflater.inflate(R.layout.pay_channel_order_info_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayChannelOrderInfoLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run text_extra_desc, text_pay_price, then text_pay_type. If several are missing,
    // only the first in that order is reported.
    missingId: {
      id = R.id.text_extra_desc;
      TextView textExtraDesc = ViewBindings.findChildViewById(rootView, id);
      if (textExtraDesc == null) {
        break missingId;
      }

      id = R.id.text_pay_price;
      TextView textPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPayPrice == null) {
        break missingId;
      }

      id = R.id.text_pay_type;
      TextView textPayType = ViewBindings.findChildViewById(rootView, id);
      if (textPayType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new PayChannelOrderInfoLayoutBinding((LinearLayout) rootView, textExtraDesc,
          textPayPrice, textPayType);
    }
    // id still holds the ID whose lookup returned null, because each break leaves the block right
    // after that assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
