/*
 * Binds the fragment_recommend_list layout, whose root is a FrameLayout, to fields for its scroll
 * container, recycler list and two other views. The inflate overloads create the layout and pass
 * it to bind. bind fails on the first required child it cannot find and otherwise returns a
 * binding with all four fields set.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class FragmentRecommendListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearNoRecommend;

  @NonNull
  public final NestedScrollView nestedScrollRecommendList;

  /**
   * Only the RecyclerView reference is kept here; no adapter or layout manager is set by this
   * class.
   */
  @NonNull
  public final RecyclerView rcvRecommendedList;

  @NonNull
  public final TextView tvShowTenLine;

  private FragmentRecommendListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearNoRecommend, @NonNull NestedScrollView nestedScrollRecommendList,
      @NonNull RecyclerView rcvRecommendedList, @NonNull TextView tvShowTenLine) {
    this.rootView = rootView;
    this.linearNoRecommend = linearNoRecommend;
    this.nestedScrollRecommendList = nestedScrollRecommendList;
    this.rcvRecommendedList = rcvRecommendedList;
    this.tvShowTenLine = tvShowTenLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams for the root. Attaching is done by
    // addView, so bind always receives the FrameLayout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_recommend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups go in a fixed order and stop at the first null: if rcv_recommended_list is absent,
    // id is left at R.id.rcv_recommended_list and tv_show_ten_line is never searched for.
    missingId: {
      id = R.id.linear_no_recommend;
      LinearLayout linearNoRecommend = ViewBindings.findChildViewById(rootView, id);
      if (linearNoRecommend == null) {
        break missingId;
      }

      id = R.id.nested_scroll_recommend_list;
      NestedScrollView nestedScrollRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollRecommendList == null) {
        break missingId;
      }

      id = R.id.rcv_recommended_list;
      RecyclerView rcvRecommendedList = ViewBindings.findChildViewById(rootView, id);
      if (rcvRecommendedList == null) {
        break missingId;
      }

      id = R.id.tv_show_ten_line;
      TextView tvShowTenLine = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTenLine == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws a ClassCastException.
      return new FragmentRecommendListBinding((FrameLayout) rootView, linearNoRecommend,
          nestedScrollRecommendList, rcvRecommendedList, tvShowTenLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
