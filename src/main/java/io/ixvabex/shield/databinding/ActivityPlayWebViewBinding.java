/*
 * Binds the activity_play_web_view layout: a LinearLayout root holding a WebView and a toolbar.
 * Both inflate methods end in bind, which looks up the two children by ID, casts the root and
 * returns a holder with final fields. It throws with the resource name of the first child it
 * cannot find.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityPlayWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView play2WebViewLayout;

  @NonNull
  public final Toolbar toolbarWebview;

  /**
   * The root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout webViewRoot;

  private ActivityPlayWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView play2WebViewLayout, @NonNull Toolbar toolbarWebview,
      @NonNull LinearLayout webViewRoot) {
    this.rootView = rootView;
    this.play2WebViewLayout = play2WebViewLayout;
    this.toolbarWebview = toolbarWebview;
    this.webViewRoot = webViewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a non-null parent only supplies layout parameters; attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_play_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out on null, so the WebView is checked before the
    // toolbar and only the first missing one is reported.
    missingId: {
      id = R.id.play2_web_view_layout;
      WebView play2WebViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (play2WebViewLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_webview;
      Toolbar toolbarWebview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWebview == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      LinearLayout webViewRoot = (LinearLayout) rootView;

      return new ActivityPlayWebViewBinding((LinearLayout) rootView, play2WebViewLayout,
          toolbarWebview, webViewRoot);
    }
    // Turns the recorded ID into its resource name and throws instead of returning a binding with
    // null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
