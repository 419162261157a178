/*
 * Wraps an inflated pay_channel_list_layout tree so callers reach its RecyclerView and ScrollView
 * through typed fields instead of repeated lookups. Either inflate overload builds the tree and
 * hands it to bind, or a caller passes a root inflated elsewhere straight to bind. bind looks up
 * each required child by ID and fails with a NullPointerException naming the first ID it cannot
 * find. The root RelativeLayout is exposed twice, through getRoot() and through layout2.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class PayChannelListLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself rather than looking up
   * a child.
   */
  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final RecyclerView recyclerPayChannelList;

  @NonNull
  public final ScrollView scrollView;

  private PayChannelListLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout2, @NonNull RecyclerView recyclerPayChannelList,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.layout2 = layout2;
    this.recyclerPayChannelList = recyclerPayChannelList;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayChannelListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayChannelListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false keeps the
    // root detached. Attaching is done by hand below, so both cases share one path.
    View root = inflater.inflate(R.layout.pay_channel_list_layout, parent, false);
    // If attachToParent is true with a null parent, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayChannelListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID tried, so a break out of this block lets the code after it name
    // exactly the view that was absent.
    missingId: {
      // This is a cast, not a lookup, so a root of any other type throws ClassCastException before
      // any ID is checked.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.recycler_pay_channel_list;
      RecyclerView recyclerPayChannelList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPayChannelList == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new PayChannelListLayoutBinding((RelativeLayout) rootView, layout2,
          recyclerPayChannelList, scrollView);
    }
    // This line is reached only through a break. The resource name of id becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
