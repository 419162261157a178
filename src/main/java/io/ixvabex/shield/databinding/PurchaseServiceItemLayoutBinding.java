/*
 * Binds purchase_service_item_layout, a FrameLayout that includes the service card layout and
 * carries a MarqueeTextView flag. The included card becomes its own
 * PurchaseServiceItemCardLayoutBinding, so callers reach card views through includeServiceItemCard
 * rather than directly. serviceItemRoot and getRoot() return the same FrameLayout.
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
import io.ixvabex.shield.ui.MarqueeTextView;

public final class PurchaseServiceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding, not a View. Its getRoot() is the included view found under
   * include_service_item_card.
   */
  @NonNull
  public final PurchaseServiceItemCardLayoutBinding includeServiceItemCard;

  @NonNull
  public final FrameLayout serviceItemRoot;

  @NonNull
  public final MarqueeTextView tvServiceItemFlag;

  private PurchaseServiceItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PurchaseServiceItemCardLayoutBinding includeServiceItemCard,
      @NonNull FrameLayout serviceItemRoot, @NonNull MarqueeTextView tvServiceItemFlag) {
    this.rootView = rootView;
    this.includeServiceItemCard = includeServiceItemCard;
    this.serviceItemRoot = serviceItemRoot;
    this.tvServiceItemFlag = tvServiceItemFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseServiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseServiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching depends on attachToParent.
    View root = inflater.inflate(R.layout.purchase_service_item_layout, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseServiceItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include_service_item_card;
      // This is looked up as a plain View, because only its children are typed, by the nested
      // bind.
      View includeServiceItemCard = ViewBindings.findChildViewById(rootView, id);
      if (includeServiceItemCard == null) {
        break missingId;
      }
      // A missing view inside the card throws from the nested bind with that view's ID, not with
      // the id held here. Because this runs before the flag lookup, card failures are reported
      // ahead of a missing tv_service_item_flag.
      PurchaseServiceItemCardLayoutBinding binding_includeServiceItemCard = PurchaseServiceItemCardLayoutBinding.bind(includeServiceItemCard);

      // This is the root cast, not a lookup, so it is the same object passed as rootView below.
      FrameLayout serviceItemRoot = (FrameLayout) rootView;

      id = R.id.tv_service_item_flag;
      MarqueeTextView tvServiceItemFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceItemFlag == null) {
        break missingId;
      }

      return new PurchaseServiceItemLayoutBinding((FrameLayout) rootView,
          binding_includeServiceItemCard, serviceItemRoot, tvServiceItemFlag);
    }
    // This line is reached only when include_service_item_card or tv_service_item_flag is absent.
    // Failures inside the card never get here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
