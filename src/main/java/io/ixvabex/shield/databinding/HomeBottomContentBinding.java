/*
 * Binds the home_bottom_content layout, whose root must be a CardView, to two typed child
 * references: the go_purchase LinearLayout and the user_account_info TextView. inflate builds the
 * view tree and delegates to bind, which finds both children by id and throws a
 * NullPointerException naming the first absent one.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class HomeBottomContentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout goPurchase;

  @NonNull
  public final TextView userAccountInfo;

  private HomeBottomContentBinding(@NonNull CardView rootView, @NonNull LinearLayout goPurchase,
      @NonNull TextView userAccountInfo) {
    this.rootView = rootView;
    this.goPurchase = goPurchase;
    this.userAccountInfo = userAccountInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBottomContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBottomContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attachment is done by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_bottom_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBottomContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // go_purchase is checked first, so if both ids are missing the exception names go_purchase.
      id = R.id.go_purchase;
      LinearLayout goPurchase = ViewBindings.findChildViewById(rootView, id);
      if (goPurchase == null) {
        break missingId;
      }

      id = R.id.user_account_info;
      TextView userAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (userAccountInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, even when both children
      // were found.
      return new HomeBottomContentBinding((CardView) rootView, goPurchase, userAccountInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
