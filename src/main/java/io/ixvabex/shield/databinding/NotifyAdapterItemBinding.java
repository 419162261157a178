/*
 * Binds the notify_adapter_item layout, whose root is a CardView, to two images, a LinearLayout
 * and two TextViews. Both inflate overloads end in bind, which casts the root, then finds each
 * child by id in a fixed order and hands the results to the private constructor. A missing child
 * stops binding with a NullPointerException that carries the resource name of the first absent id.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class NotifyAdapterItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same view as rootView; bind sets it from the root rather than finding it among the root's
   * children.
   */
  @NonNull
  public final CardView cardViewAdapterItem;

  @NonNull
  public final ImageView imNotifyType;

  @NonNull
  public final ImageView imgIsRead;

  @NonNull
  public final LinearLayout itemLinearLeft;

  @NonNull
  public final TextView tvNotifyContent;

  @NonNull
  public final TextView tvNotifyType;

  private NotifyAdapterItemBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewAdapterItem, @NonNull ImageView imNotifyType,
      @NonNull ImageView imgIsRead, @NonNull LinearLayout itemLinearLeft,
      @NonNull TextView tvNotifyContent, @NonNull TextView tvNotifyType) {
    this.rootView = rootView;
    this.cardViewAdapterItem = cardViewAdapterItem;
    this.imNotifyType = imNotifyType;
    this.imgIsRead = imgIsRead;
    this.itemLinearLeft = itemLinearLeft;
    this.tvNotifyContent = tvNotifyContent;
    this.tvNotifyType = tvNotifyType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attachment to the addView call below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notify_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyAdapterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view exception.
      CardView cardViewAdapterItem = (CardView) rootView;

      id = R.id.im_notify_type;
      ImageView imNotifyType = ViewBindings.findChildViewById(rootView, id);
      if (imNotifyType == null) {
        break missingId;
      }

      id = R.id.img_is_read;
      ImageView imgIsRead = ViewBindings.findChildViewById(rootView, id);
      if (imgIsRead == null) {
        break missingId;
      }

      // Example: if both images are found but item_linear_left is not, id still holds
      // R.id.item_linear_left when the break jumps out, and tv_notify_content and tv_notify_type
      // are not searched.
      id = R.id.item_linear_left;
      LinearLayout itemLinearLeft = ViewBindings.findChildViewById(rootView, id);
      if (itemLinearLeft == null) {
        break missingId;
      }

      id = R.id.tv_notify_content;
      TextView tvNotifyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyContent == null) {
        break missingId;
      }

      id = R.id.tv_notify_type;
      TextView tvNotifyType = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyType == null) {
        break missingId;
      }

      return new NotifyAdapterItemBinding((CardView) rootView, cardViewAdapterItem, imNotifyType,
          imgIsRead, itemLinearLeft, tvNotifyContent, tvNotifyType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
