/*
 * Gives typed, final references to the views of the purchase activity layout, so callers can reach
 * them without looking them up again. Either inflate method builds the tree from
 * R.layout.activity_purchase, adds it to the parent if asked, and hands the root to bind. bind
 * finds each required child by id and wraps the included list layout in its own binding. If any
 * required child is missing, bind throws rather than returning a partly filled object.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout object as clPlanBLayout, because bind passes the root view for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clPlanBLayout;

  /**
   * Holds a nested binding rather than a View, so the included layout's children are reached
   * through its own fields.
   */
  @NonNull
  public final PurchaseServiceListLayoutBinding includePurchaseData;

  @NonNull
  public final TextView purchaseEventTv;

  @NonNull
  public final CardView purchaseTopEventLayout;

  @NonNull
  public final Toolbar toolbarPurchase;

  private ActivityPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clPlanBLayout,
      @NonNull PurchaseServiceListLayoutBinding includePurchaseData,
      @NonNull TextView purchaseEventTv, @NonNull CardView purchaseTopEventLayout,
      @NonNull Toolbar toolbarPurchase) {
    this.rootView = rootView;
    this.clPlanBLayout = clPlanBLayout;
    this.includePurchaseData = includePurchaseData;
    this.purchaseEventTv = purchaseEventTv;
    this.purchaseTopEventLayout = purchaseTopEventLayout;
    this.toolbarPurchase = toolbarPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for the root, so the
    // caller must supply them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and attaching is done by hand, so bind always
    // receives the layout's own root; inflating with attach set to true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup, so that after a break the exception names the view
    // that was not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below; the only way to
    // leave normally is the return.
    missingId: {
      // The root itself is this view, so it is cast rather than looked up; a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout clPlanBLayout = (LinearLayout) rootView;

      id = R.id.include_purchase_data;
      View includePurchaseData = ViewBindings.findChildViewById(rootView, id);
      if (includePurchaseData == null) {
        break missingId;
      }
      // The included view gets its own binding, whose bind can throw for children missing inside
      // it.
      PurchaseServiceListLayoutBinding includePurchaseDataBinding = PurchaseServiceListLayoutBinding.bind(includePurchaseData);

      id = R.id.purchase_event_tv;
      TextView purchaseEventTv = ViewBindings.findChildViewById(rootView, id);
      if (purchaseEventTv == null) {
        break missingId;
      }

      id = R.id.purchase_top_event_layout;
      CardView purchaseTopEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTopEventLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_purchase;
      Toolbar toolbarPurchase = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPurchase == null) {
        break missingId;
      }

      return new ActivityPurchaseBinding((LinearLayout) rootView, clPlanBLayout,
          includePurchaseDataBinding, purchaseEventTv, purchaseTopEventLayout, toolbarPurchase);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
