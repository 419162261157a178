/*
 * Binds the activity_notify layout: a LinearLayout root holding a toolbar, a RecyclerView, a
 * SwipeRefreshLayout and a LinearLayout for the no-data state. inflate creates the view tree and
 * passes it to bind. bind looks the views up in field order, stops at the first absent ID and
 * throws with that ID's resource name, so a returned binding has no null fields.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearNoData;

  @NonNull
  public final Toolbar notifyPageToolbar;

  /**
   * The root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout notifyRootView;

  @NonNull
  public final RecyclerView recyclerviewNotify;

  @NonNull
  public final SwipeRefreshLayout refreshNotifyList;

  private ActivityNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearNoData, @NonNull Toolbar notifyPageToolbar,
      @NonNull LinearLayout notifyRootView, @NonNull RecyclerView recyclerviewNotify,
      @NonNull SwipeRefreshLayout refreshNotifyList) {
    this.rootView = rootView;
    this.linearNoData = linearNoData;
    this.notifyPageToolbar = notifyPageToolbar;
    this.notifyRootView = notifyRootView;
    this.recyclerviewNotify = recyclerviewNotify;
    this.refreshNotifyList = refreshNotifyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; attaching happens just below. A
    // true attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifyBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after a break the message can name the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.linear_no_data;
      LinearLayout linearNoData = ViewBindings.findChildViewById(rootView, id);
      if (linearNoData == null) {
        break missingId;
      }

      id = R.id.notify_page_toolbar;
      Toolbar notifyPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (notifyPageToolbar == null) {
        break missingId;
      }

      // Taken by casting the root, which must be a LinearLayout or a ClassCastException is thrown.
      // The cast sits between lookups, so it runs only after the first two views were found.
      LinearLayout notifyRootView = (LinearLayout) rootView;

      id = R.id.recyclerview_notify;
      RecyclerView recyclerviewNotify = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewNotify == null) {
        break missingId;
      }

      id = R.id.refresh_notify_list;
      SwipeRefreshLayout refreshNotifyList = ViewBindings.findChildViewById(rootView, id);
      if (refreshNotifyList == null) {
        break missingId;
      }

      return new ActivityNotifyBinding((LinearLayout) rootView, linearNoData, notifyPageToolbar,
          notifyRootView, recyclerviewNotify, refreshNotifyList);
    }
    // Converts the failing ID to its resource name and reports it as a NullPointerException
    // instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
