/*
 * Wraps purchase_list_layout, whose NestedScrollView root holds one RecyclerView exposed as
 * recyclerPurchaseList. PurchaseServiceListLayoutBinding also calls bind on an included copy of
 * this layout, so the rules in bind govern that nested tree too.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class PurchaseListLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerPurchaseList;

  private PurchaseListLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerPurchaseList) {
    this.rootView = rootView;
    this.recyclerPurchaseList = recyclerPurchaseList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.purchase_list_layout, parent, false);
    // With a null parent, a true attachToParent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the only ID the error path can ever report is recycler_purchase_list.
    missingId: {
      id = R.id.recycler_purchase_list;
      RecyclerView recyclerPurchaseList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPurchaseList == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView, or it throws ClassCastException.
      return new PurchaseListLayoutBinding((NestedScrollView) rootView, recyclerPurchaseList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
