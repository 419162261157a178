/*
 * Binds the views of the free-trial screen layout to typed, final fields, so callers can reach
 * them without repeated lookups. A caller can use either inflate method, and both end in bind, or
 * it can pass an already inflated view straight to bind. bind looks up each required child by id
 * in a fixed order and stops at the first one that is absent, throwing an exception that names
 * that id. Otherwise it builds one immutable instance that holds the root and every child.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityUserFreeTrialBinding implements ViewBinding {
  /**
   * The inflated layout's top view. It is held privately and handed out only through getRoot,
   * which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardBtnGetFreeTrial;

  @NonNull
  public final LinearLayout linearGiveAwayLayout;

  @NonNull
  public final LinearLayout llCardContent;

  @NonNull
  public final ProgressBar progressBarState;

  @NonNull
  public final Toolbar toolbarFreeTrialPage;

  @NonNull
  public final TextView tvFreeTrialDesc;

  @NonNull
  public final TextView tvFreeTrialState;

  @NonNull
  public final TextView tvFreeTrialSummary;

  @NonNull
  public final TextView tvMembershipNumber;

  @NonNull
  public final TextView tvMembershipTime;

  /**
   * Same LinearLayout object as rootView, because bind fills it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final LinearLayout userFreeRoot;

  /**
   * Private, so instances come only from bind, which has already checked that each looked-up view
   * is present.
   */
  private ActivityUserFreeTrialBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardBtnGetFreeTrial, @NonNull LinearLayout linearGiveAwayLayout,
      @NonNull LinearLayout llCardContent, @NonNull ProgressBar progressBarState,
      @NonNull Toolbar toolbarFreeTrialPage, @NonNull TextView tvFreeTrialDesc,
      @NonNull TextView tvFreeTrialState, @NonNull TextView tvFreeTrialSummary,
      @NonNull TextView tvMembershipNumber, @NonNull TextView tvMembershipTime,
      @NonNull LinearLayout userFreeRoot) {
    this.rootView = rootView;
    this.cardBtnGetFreeTrial = cardBtnGetFreeTrial;
    this.linearGiveAwayLayout = linearGiveAwayLayout;
    this.llCardContent = llCardContent;
    this.progressBarState = progressBarState;
    this.toolbarFreeTrialPage = toolbarFreeTrialPage;
    this.tvFreeTrialDesc = tvFreeTrialDesc;
    this.tvFreeTrialState = tvFreeTrialState;
    this.tvFreeTrialSummary = tvFreeTrialSummary;
    this.tvMembershipNumber = tvMembershipNumber;
    this.tvMembershipTime = tvMembershipTime;
    this.userFreeRoot = userFreeRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent is still passed so the root's layout parameters are generated for that
    // container type. When attachToParent is true, parent must not be null, or addView below fails
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_free_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFreeTrialBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // The labeled block gives every failed lookup one shared error path: break skips the
    // constructor call and lands on the throw below. For example, if card_btn_get_free_trial is
    // found but linear_give_away_layout is not, id still holds R.id.linear_give_away_layout when
    // break runs, so that is the name reported.
    missingId: {
      id = R.id.card_btn_get_free_trial;
      CardView cardBtnGetFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (cardBtnGetFreeTrial == null) {
        break missingId;
      }

      id = R.id.linear_give_away_layout;
      LinearLayout linearGiveAwayLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearGiveAwayLayout == null) {
        break missingId;
      }

      id = R.id.ll_card_content;
      LinearLayout llCardContent = ViewBindings.findChildViewById(rootView, id);
      if (llCardContent == null) {
        break missingId;
      }

      id = R.id.progress_bar_state;
      ProgressBar progressBarState = ViewBindings.findChildViewById(rootView, id);
      if (progressBarState == null) {
        break missingId;
      }

      id = R.id.toolbar_free_trial_page;
      Toolbar toolbarFreeTrialPage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFreeTrialPage == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_desc;
      TextView tvFreeTrialDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialDesc == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_state;
      TextView tvFreeTrialState = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialState == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_summary;
      TextView tvFreeTrialSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialSummary == null) {
        break missingId;
      }

      id = R.id.tv_membership_number;
      TextView tvMembershipNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipNumber == null) {
        break missingId;
      }

      id = R.id.tv_membership_time;
      TextView tvMembershipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipTime == null) {
        break missingId;
      }

      // This cast is not a lookup. If the layout's top element is not a LinearLayout, it throws
      // ClassCastException instead of the missing-view error.
      LinearLayout userFreeRoot = (LinearLayout) rootView;

      return new ActivityUserFreeTrialBinding((LinearLayout) rootView, cardBtnGetFreeTrial,
          linearGiveAwayLayout, llCardContent, progressBarState, toolbarFreeTrialPage,
          tvFreeTrialDesc, tvFreeTrialState, tvFreeTrialSummary, tvMembershipNumber,
          tvMembershipTime, userFreeRoot);
    }
    // getResourceName returns the full package:type/entry form, so the message shows a readable id
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
