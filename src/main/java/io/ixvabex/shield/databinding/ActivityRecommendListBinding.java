/*
 * Binds the recommend-list screen, which holds a toolbar and an included member list whose views
 * sit in a nested FragmentRecommendListBinding. inflate builds R.layout.activity_recommend_list
 * unattached and passes the root to bind, which looks up the two children in order and throws on
 * the first missing one.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityRecommendListBinding implements ViewBinding {
  /**
   * Is the same LinearLayout object as recommendListRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Gives access to the included list's views through that layout's own binding.
   */
  @NonNull
  public final FragmentRecommendListBinding includeMemberList;

  @NonNull
  public final LinearLayout recommendListRoot;

  @NonNull
  public final Toolbar recommendListToolbar;

  private ActivityRecommendListBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentRecommendListBinding includeMemberList,
      @NonNull LinearLayout recommendListRoot, @NonNull Toolbar recommendListToolbar) {
    this.rootView = rootView;
    this.includeMemberList = includeMemberList;
    this.recommendListRoot = recommendListRoot;
    this.recommendListToolbar = recommendListToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that bind gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_recommend_list, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block, and id still holds the value that failed.
    missingId: {
      id = R.id.include_member_list;
      View includeMemberList = ViewBindings.findChildViewById(rootView, id);
      if (includeMemberList == null) {
        break missingId;
      }
      // The nested bind can throw for views missing inside the included layout.
      FragmentRecommendListBinding includeMemberListBinding = FragmentRecommendListBinding.bind(includeMemberList);

      // Cast directly from the root; a root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout recommendListRoot = (LinearLayout) rootView;

      id = R.id.recommend_list_toolbar;
      Toolbar recommendListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (recommendListToolbar == null) {
        break missingId;
      }

      return new ActivityRecommendListBinding((LinearLayout) rootView, includeMemberListBinding,
          recommendListRoot, recommendListToolbar);
    }
    // The missing id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
