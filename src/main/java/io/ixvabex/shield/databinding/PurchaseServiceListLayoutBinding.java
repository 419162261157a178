/*
 * Binds purchase_service_list_layout: a FrameLayout root holding a SwipeRefreshLayout, an included
 * purchase list, activity banner views, two dialog rows, a discount row and an online
 * customer-service row. inflate creates the tree and delegates to bind, which resolves ten direct
 * IDs plus one included layout in field order. The included list is bound through
 * PurchaseListLayoutBinding.bind, so its RecyclerView is reached as
 * includePurchaseRecycler.recyclerPurchaseList. Any absent view ends binding with a
 * NullPointerException naming its resource ID.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;
import io.ixvabex.shield.ui.HorizontalScrollTextView;

public final class PurchaseServiceListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgActivityType;

  /**
   * This is a nested binding whose root is the view with ID include_purchase_recycler, a
   * NestedScrollView.
   */
  @NonNull
  public final PurchaseListLayoutBinding includePurchaseRecycler;

  @NonNull
  public final LinearLayout linearCardDiscount;

  @NonNull
  public final LinearLayout linearOnlineCustomService;

  @NonNull
  public final LinearLayout linearPlatinumDialog;

  @NonNull
  public final LinearLayout linearStandardDialog;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshPurchaseList;

  /**
   * This is typed as the app's HorizontalScrollTextView, so text_activity_desc must be that class
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final HorizontalScrollTextView textActivityDesc;

  @NonNull
  public final TextView tvPlatinumDialog;

  @NonNull
  public final TextView tvServicesConnCs;

  @NonNull
  public final TextView tvStandardDialog;

  private PurchaseServiceListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgActivityType,
      @NonNull PurchaseListLayoutBinding includePurchaseRecycler,
      @NonNull LinearLayout linearCardDiscount,
      @NonNull LinearLayout linearOnlineCustomService,
      @NonNull LinearLayout linearPlatinumDialog,
      @NonNull LinearLayout linearStandardDialog,
      @NonNull SwipeRefreshLayout swipeRefreshPurchaseList,
      @NonNull HorizontalScrollTextView textActivityDesc,
      @NonNull TextView tvPlatinumDialog,
      @NonNull TextView tvServicesConnCs,
      @NonNull TextView tvStandardDialog) {
    this.rootView = rootView;
    this.imgActivityType = imgActivityType;
    this.includePurchaseRecycler = includePurchaseRecycler;
    this.linearCardDiscount = linearCardDiscount;
    this.linearOnlineCustomService = linearOnlineCustomService;
    this.linearPlatinumDialog = linearPlatinumDialog;
    this.linearStandardDialog = linearStandardDialog;
    this.swipeRefreshPurchaseList = swipeRefreshPurchaseList;
    this.textActivityDesc = textActivityDesc;
    this.tvPlatinumDialog = tvPlatinumDialog;
    this.tvServicesConnCs = tvServicesConnCs;
    this.tvStandardDialog = tvStandardDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseServiceListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseServiceListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root matching layout params without attaching it. Attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.purchase_service_list_layout, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseServiceListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for errors. The first absent view, counting from img_activity_type, is
    // the one reported, and the views after it are never checked.
    missingId: {
      id = R.id.img_activity_type;
      ImageView imgActivityType = ViewBindings.findChildViewById(rootView, id);
      if (imgActivityType == null) {
        break missingId;
      }

      id = R.id.include_purchase_recycler;
      // The included root is fetched as a plain View. Its type is checked only by the cast inside
      // the nested bind.
      View includePurchaseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (includePurchaseRecycler == null) {
        break missingId;
      }
      // If the included layout lacks recycler_purchase_list, the nested bind throws with that ID,
      // and the lookups that follow here never run.
      PurchaseListLayoutBinding binding_includePurchaseRecycler = PurchaseListLayoutBinding.bind(includePurchaseRecycler);

      id = R.id.linear_card_discount;
      LinearLayout linearCardDiscount = ViewBindings.findChildViewById(rootView, id);
      if (linearCardDiscount == null) {
        break missingId;
      }

      id = R.id.linear_online_custom_service;
      LinearLayout linearOnlineCustomService = ViewBindings.findChildViewById(rootView, id);
      if (linearOnlineCustomService == null) {
        break missingId;
      }

      id = R.id.linear_platinum_dialog;
      LinearLayout linearPlatinumDialog = ViewBindings.findChildViewById(rootView, id);
      if (linearPlatinumDialog == null) {
        break missingId;
      }

      id = R.id.linear_standard_dialog;
      LinearLayout linearStandardDialog = ViewBindings.findChildViewById(rootView, id);
      if (linearStandardDialog == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_purchase_list;
      SwipeRefreshLayout swipeRefreshPurchaseList = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshPurchaseList == null) {
        break missingId;
      }

      id = R.id.text_activity_desc;
      // The lookup result is narrowed to the app class on assignment, so a mismatched view class
      // fails here.
      HorizontalScrollTextView textActivityDesc = ViewBindings.findChildViewById(rootView, id);
      if (textActivityDesc == null) {
        break missingId;
      }

      id = R.id.tv_platinum_dialog;
      TextView tvPlatinumDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatinumDialog == null) {
        break missingId;
      }

      id = R.id.tv_services_conn_cs;
      TextView tvServicesConnCs = ViewBindings.findChildViewById(rootView, id);
      if (tvServicesConnCs == null) {
        break missingId;
      }

      id = R.id.tv_standard_dialog;
      TextView tvStandardDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvStandardDialog == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. It runs only after all eleven children and the
      // nested binding succeed.
      return new PurchaseServiceListLayoutBinding((FrameLayout) rootView, imgActivityType,
          binding_includePurchaseRecycler, linearCardDiscount, linearOnlineCustomService,
          linearPlatinumDialog, linearStandardDialog, swipeRefreshPurchaseList, textActivityDesc,
          tvPlatinumDialog, tvServicesConnCs, tvStandardDialog);
    }
    // id holds the ID whose direct lookup returned null. Nested failures throw from
    // PurchaseListLayoutBinding.bind instead of reaching this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
