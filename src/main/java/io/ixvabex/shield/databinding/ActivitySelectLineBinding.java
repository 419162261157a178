/*
 * Binds the line-selection screen, with a toolbar, a RecyclerView inside a SwipeRefreshLayout, and
 * an included method-switch layout bound through StartMethodBinding. inflate builds
 * R.layout.activity_select_line, attaches it on request and calls bind. bind resolves the include
 * first, then the refresh layout, the list and the toolbar, and throws on the first missing view.
 * The root LinearLayout is exposed both through getRoot and as selectLineRootView.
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

public final class ActivitySelectLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included layout; its views are reached through its own fields.
   */
  @NonNull
  public final StartMethodBinding includeMethodSwitch;

  @NonNull
  public final SwipeRefreshLayout selectLineRefresh;

  @NonNull
  public final LinearLayout selectLineRootView;

  @NonNull
  public final RecyclerView selectLineRv;

  @NonNull
  public final Toolbar selectLineToolbar;

  private ActivitySelectLineBinding(@NonNull LinearLayout rootView,
      @NonNull StartMethodBinding includeMethodSwitch,
      @NonNull SwipeRefreshLayout selectLineRefresh, @NonNull LinearLayout selectLineRootView,
      @NonNull RecyclerView selectLineRv, @NonNull Toolbar selectLineToolbar) {
    this.rootView = rootView;
    this.includeMethodSwitch = includeMethodSwitch;
    this.selectLineRefresh = selectLineRefresh;
    this.selectLineRootView = selectLineRootView;
    this.selectLineRv = selectLineRv;
    this.selectLineToolbar = selectLineToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the root comes back as the layout's root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_select_line, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLineBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception can name the view that is absent.
    int id;
    missingId: {
      id = R.id.include_method_switch;
      View includeMethodSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeMethodSwitch == null) {
        break missingId;
      }
      // Binding the include here means a broken included layout fails before the refresh, list and
      // toolbar are checked.
      StartMethodBinding includeMethodSwitchBinding = StartMethodBinding.bind(includeMethodSwitch);

      id = R.id.select_line_refresh;
      // Found by id below the root; it is not assumed to be the direct parent of selectLineRv.
      SwipeRefreshLayout selectLineRefresh = ViewBindings.findChildViewById(rootView, id);
      if (selectLineRefresh == null) {
        break missingId;
      }

      // Taken from the root, so this view can never be the missing one.
      LinearLayout selectLineRootView = (LinearLayout) rootView;

      id = R.id.select_line_rv;
      // Only the view is found here; no adapter or layout manager is set.
      RecyclerView selectLineRv = ViewBindings.findChildViewById(rootView, id);
      if (selectLineRv == null) {
        break missingId;
      }

      id = R.id.select_line_toolbar;
      Toolbar selectLineToolbar = ViewBindings.findChildViewById(rootView, id);
      if (selectLineToolbar == null) {
        break missingId;
      }

      return new ActivitySelectLineBinding((LinearLayout) rootView, includeMethodSwitchBinding,
          selectLineRefresh, selectLineRootView, selectLineRv, selectLineToolbar);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
