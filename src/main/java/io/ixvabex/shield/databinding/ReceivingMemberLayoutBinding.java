/*
 * Wraps the receiving_member_layout view tree, a LinearLayout root with two share buttons, a
 * CardView and three TextViews, and keeps a direct reference to each. Callers either inflate the
 * layout with an inflate overload or pass an existing root to bind. Both paths end in bind, which
 * looks up each child by id once and then either builds the holder or throws. Because the
 * references are final, callers read fields instead of repeating view lookups.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ReceivingMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShareByQrCode;

  @NonNull
  public final Button btnShareByUrl;

  @NonNull
  public final CardView cardRecommendList;

  @NonNull
  public final TextView tvGivenDays;

  @NonNull
  public final TextView tvRecommendRules;

  @NonNull
  public final TextView tvRecommendedNumber;

  /**
   * Private, so bind is the only way to construct one, and bind runs every null check before
   * calling here.
   */
  private ReceivingMemberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnShareByQrCode, @NonNull Button btnShareByUrl,
      @NonNull CardView cardRecommendList, @NonNull TextView tvGivenDays,
      @NonNull TextView tvRecommendRules, @NonNull TextView tvRecommendedNumber) {
    this.rootView = rootView;
    this.btnShareByQrCode = btnShareByQrCode;
    this.btnShareByUrl = btnShareByUrl;
    this.cardRecommendList = cardRecommendList;
    this.tvGivenDays = tvGivenDays;
    this.tvRecommendRules = tvRecommendRules;
    this.tvRecommendedNumber = tvRecommendedNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivingMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceivingMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent only supplies layout params and
    // addView below does the attaching. That means parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.receiving_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivingMemberLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that was not found.
    // For example, if only the url button is absent, id equals R.id.btn_share_by_url. Lookups stop
    // at the first absent view.
    missingId: {
      id = R.id.btn_share_by_qr_code;
      Button btnShareByQrCode = ViewBindings.findChildViewById(rootView, id);
      if (btnShareByQrCode == null) {
        break missingId;
      }

      id = R.id.btn_share_by_url;
      Button btnShareByUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnShareByUrl == null) {
        break missingId;
      }

      id = R.id.card_recommend_list;
      CardView cardRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (cardRecommendList == null) {
        break missingId;
      }

      id = R.id.tv_given_days;
      TextView tvGivenDays = ViewBindings.findChildViewById(rootView, id);
      if (tvGivenDays == null) {
        break missingId;
      }

      id = R.id.tv_recommend_rules;
      TextView tvRecommendRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendRules == null) {
        break missingId;
      }

      id = R.id.tv_recommended_number;
      TextView tvRecommendedNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ReceivingMemberLayoutBinding((LinearLayout) rootView, btnShareByQrCode,
          btnShareByUrl, cardRecommendList, tvGivenDays, tvRecommendRules, tvRecommendedNumber);
    }
    // Reached only through a break, and turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
