/*
 * Binds the activity_online layout: a LinearLayout root containing a toolbar, a
 * LottieAnimationView and a WebView. Both inflate methods end in bind, which casts the root, looks
 * up the three children by ID and returns an immutable holder. It throws with the resource name of
 * the first child it cannot find.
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

import com.airbnb.lottie.LottieAnimationView;

import io.ixvabex.shield.R;

public final class ActivityOnlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one root.
   */
  @NonNull
  public final LinearLayout onlineRoot;

  @NonNull
  public final Toolbar onlineToolbar;

  @NonNull
  public final LottieAnimationView serverLoading;

  @NonNull
  public final WebView webview;

  private ActivityOnlineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout onlineRoot,
      @NonNull Toolbar onlineToolbar, @NonNull LottieAnimationView serverLoading,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.onlineRoot = onlineRoot;
    this.onlineToolbar = onlineToolbar;
    this.serverLoading = serverLoading;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout parameters; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first in this file, so a root that is not a LinearLayout fails with
      // ClassCastException before any ID is checked. id is still unassigned here, which is fine
      // because no break can occur before its first assignment.
      LinearLayout onlineRoot = (LinearLayout) rootView;

      id = R.id.online_toolbar;
      Toolbar onlineToolbar = ViewBindings.findChildViewById(rootView, id);
      if (onlineToolbar == null) {
        break missingId;
      }

      id = R.id.server_loading;
      LottieAnimationView serverLoading = ViewBindings.findChildViewById(rootView, id);
      if (serverLoading == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityOnlineBinding((LinearLayout) rootView, onlineRoot, onlineToolbar,
          serverLoading, webview);
    }
    // id holds the first child whose lookup returned null, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
