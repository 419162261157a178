/*
 * Binds the home_middle_content layout, rooted in a RelativeLayout, to seven child views: four
 * HomeImageView items, the rl_dis_conn RelativeLayout and two TextViews. Callers get an instance
 * through inflate, which creates the tree, or through bind for a tree that already exists; both
 * end in the same lookup sequence. bind resolves the children in a fixed order and fails fast with
 * a NullPointerException at the first id it cannot find, so a partly bound instance is never
 * produced.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;
import io.ixvabex.shield.ui.HomeImageView;

public final class HomeMiddleContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HomeImageView iv1;

  @NonNull
  public final HomeImageView iv2;

  @NonNull
  public final HomeImageView iv3;

  @NonNull
  public final HomeImageView iv4;

  @NonNull
  public final RelativeLayout rlDisConn;

  @NonNull
  public final TextView tvShowVpnState;

  @NonNull
  public final TextView tvVpnConnCount;

  private HomeMiddleContentBinding(@NonNull RelativeLayout rootView, @NonNull HomeImageView iv1,
      @NonNull HomeImageView iv2, @NonNull HomeImageView iv3, @NonNull HomeImageView iv4,
      @NonNull RelativeLayout rlDisConn, @NonNull TextView tvShowVpnState,
      @NonNull TextView tvVpnConnCount) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.rlDisConn = rlDisConn;
    this.tvShowVpnState = tvShowVpnState;
    this.tvVpnConnCount = tvVpnConnCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMiddleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMiddleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView after inflation rather than by the inflater, so the
    // binding is built from the same root in both cases.
    View root = inflater.inflate(R.layout.home_middle_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMiddleContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records the id before searching, which lets the shared error path below report
      // the right view.
      id = R.id.iv1;
      HomeImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      HomeImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      HomeImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      HomeImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.rl_dis_conn;
      RelativeLayout rlDisConn = ViewBindings.findChildViewById(rootView, id);
      if (rlDisConn == null) {
        break missingId;
      }

      id = R.id.tv_show_vpn_state;
      TextView tvShowVpnState = ViewBindings.findChildViewById(rootView, id);
      if (tvShowVpnState == null) {
        break missingId;
      }

      id = R.id.tv_vpn_conn_count;
      TextView tvVpnConnCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVpnConnCount == null) {
        break missingId;
      }

      // Reaching this return means all seven lookups succeeded; the only failure left is a
      // ClassCastException when the root is not a RelativeLayout.
      return new HomeMiddleContentBinding((RelativeLayout) rootView, iv1, iv2, iv3, iv4, rlDisConn,
          tvShowVpnState, tvVpnConnCount);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, a
    // missing iv3 after iv1 and iv2 were found yields a name ending in id/iv3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
