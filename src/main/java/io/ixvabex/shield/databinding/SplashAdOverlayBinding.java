/*
 * Binds the splash_ad_overlay layout, a FrameLayout root holding an ImageView and a skip TextView,
 * and exposes them as fields. Both inflate overloads end in bind, which checks each required child
 * and throws with the name of the first id it cannot find.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class SplashAdOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashAdImage;

  @NonNull
  public final FrameLayout splashAdRoot;

  @NonNull
  public final TextView splashAdSkip;

  private SplashAdOverlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashAdImage,
      @NonNull FrameLayout splashAdRoot, @NonNull TextView splashAdSkip) {
    this.rootView = rootView;
    this.splashAdImage = splashAdImage;
    this.splashAdRoot = splashAdRoot;
    this.splashAdSkip = splashAdSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashAdOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashAdOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to addView below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.splash_ad_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashAdOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.splash_ad_image;
      ImageView splashAdImage = ViewBindings.findChildViewById(rootView, id);
      if (splashAdImage == null) {
        break missingId;
      }

      // No lookup happens here, so splashAdRoot is the root itself and getRoot() returns the same
      // FrameLayout. id is left unchanged because this step cannot fail on a missing view.
      FrameLayout splashAdRoot = (FrameLayout) rootView;

      id = R.id.splash_ad_skip;
      TextView splashAdSkip = ViewBindings.findChildViewById(rootView, id);
      if (splashAdSkip == null) {
        break missingId;
      }

      return new SplashAdOverlayBinding((FrameLayout) rootView, splashAdImage, splashAdRoot,
          splashAdSkip);
    }
    // id still holds whichever lookup failed. For example, it is R.id.splash_ad_skip when the
    // image was found but the skip text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
