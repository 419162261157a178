/*
 * Binds the recommend screen, whose root LinearLayout is exposed both through getRoot and as
 * recommendRoot. inflate builds R.layout.activity_recommend without attaching, optionally adds it
 * to the parent, and then calls bind. bind checks the included member layout, the toolbar and the
 * rule text in that order, and wraps the include in its own binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReceivingMemberLayoutBinding includeMember;

  @NonNull
  public final Toolbar recommendPageToolbar;

  @NonNull
  public final LinearLayout recommendRoot;

  @NonNull
  public final TextView tvActivityRule;

  private ActivityRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull ReceivingMemberLayoutBinding includeMember,
      @NonNull Toolbar recommendPageToolbar, @NonNull LinearLayout recommendRoot,
      @NonNull TextView tvActivityRule) {
    this.rootView = rootView;
    this.includeMember = includeMember;
    this.recommendPageToolbar = recommendPageToolbar;
    this.recommendRoot = recommendRoot;
    this.tvActivityRule = tvActivityRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, so the cast in bind
    // applies to it.
    View root = inflater.inflate(R.layout.activity_recommend, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup for the error message.
    int id;
    missingId: {
      id = R.id.include_member;
      // The include is first found as a plain View, then handed to its own binding class.
      View includeMember = ViewBindings.findChildViewById(rootView, id);
      if (includeMember == null) {
        break missingId;
      }
      // This nested bind runs before the toolbar lookup, so a failure inside the included layout
      // surfaces before any missing toolbar.
      ReceivingMemberLayoutBinding includeMemberBinding = ReceivingMemberLayoutBinding.bind(includeMember);

      id = R.id.recommend_page_toolbar;
      Toolbar recommendPageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (recommendPageToolbar == null) {
        break missingId;
      }

      // The root itself is used here, so no lookup or null check is needed.
      LinearLayout recommendRoot = (LinearLayout) rootView;

      id = R.id.tv_activity_rule;
      TextView tvActivityRule = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityRule == null) {
        break missingId;
      }

      return new ActivityRecommendBinding((LinearLayout) rootView, includeMemberBinding,
          recommendPageToolbar, recommendRoot, tvActivityRule);
    }
    // Resolves the id that triggered the break into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
