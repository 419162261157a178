/*
 * Binds the price card of purchase_service_item_card_layout: a CardView, its frame and linear
 * containers, and text views for type, price, original price, average and a LeanTextView discount.
 * inflate creates the tree and calls bind, and PurchaseServiceItemLayoutBinding also calls bind on
 * an included copy of this layout. bind resolves nine IDs one after another and stops at the first
 * absent one, throwing a NullPointerException named after it. All fields are final and set once,
 * so a binding stays tied to the views it was built from.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;
import io.ixvabex.shield.ui.LeanTextView;

public final class PurchaseServiceItemCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardServiceItem;

  @NonNull
  public final FrameLayout frameItemLayout;

  @NonNull
  public final LinearLayout linearLeftTop;

  @NonNull
  public final LinearLayout servicePriceLayout;

  @NonNull
  public final TextView tvAverage;

  /**
   * This field is declared as the app's LeanTextView. The view with ID tv_discount must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LeanTextView tvDiscount;

  @NonNull
  public final TextView tvServiceOriginalPrice;

  @NonNull
  public final TextView tvServicePrice;

  @NonNull
  public final TextView tvServiceType;

  private PurchaseServiceItemCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardServiceItem, @NonNull FrameLayout frameItemLayout,
      @NonNull LinearLayout linearLeftTop, @NonNull LinearLayout servicePriceLayout,
      @NonNull TextView tvAverage, @NonNull LeanTextView tvDiscount,
      @NonNull TextView tvServiceOriginalPrice, @NonNull TextView tvServicePrice,
      @NonNull TextView tvServiceType) {
    this.rootView = rootView;
    this.cardServiceItem = cardServiceItem;
    this.frameItemLayout = frameItemLayout;
    this.linearLeftTop = linearLeftTop;
    this.servicePriceLayout = servicePriceLayout;
    this.tvAverage = tvAverage;
    this.tvDiscount = tvDiscount;
    this.tvServiceOriginalPrice = tvServiceOriginalPrice;
    this.tvServicePrice = tvServicePrice;
    this.tvServiceType = tvServiceType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseServiceItemCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseServiceItemCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root matching layout params, while false leaves attaching
    // to the check below.
    View root = inflater.inflate(R.layout.purchase_service_item_card_layout, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseServiceItemCardLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in field order. For example, if both tv_average and tv_service_type are
    // missing, the chain of breaks stops at tv_average, and only that ID is reported.
    missingId: {
      id = R.id.card_service_item;
      CardView cardServiceItem = ViewBindings.findChildViewById(rootView, id);
      if (cardServiceItem == null) {
        break missingId;
      }

      id = R.id.frame_item_layout;
      FrameLayout frameItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameItemLayout == null) {
        break missingId;
      }

      id = R.id.linear_left_top;
      LinearLayout linearLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (linearLeftTop == null) {
        break missingId;
      }

      id = R.id.service_price_layout;
      LinearLayout servicePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (servicePriceLayout == null) {
        break missingId;
      }

      id = R.id.tv_average;
      TextView tvAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvAverage == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      // The unchecked generic result is narrowed on assignment, so a wrong view class fails here
      // rather than later when the field is used.
      LeanTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_service_original_price;
      TextView tvServiceOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_service_price;
      TextView tvServicePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePrice == null) {
        break missingId;
      }

      id = R.id.tv_service_type;
      TextView tvServiceType = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found. A root of another type
      // throws ClassCastException, not the missing-view exception.
      return new PurchaseServiceItemCardLayoutBinding((LinearLayout) rootView, cardServiceItem,
          frameItemLayout, linearLeftTop, servicePriceLayout, tvAverage, tvDiscount,
          tvServiceOriginalPrice, tvServicePrice, tvServiceType);
    }
    // id is the ID of the first lookup that returned null, and its resource name forms the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
