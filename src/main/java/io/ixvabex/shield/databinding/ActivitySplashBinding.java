/*
 * Looks up the splash layout's one required view by id and keeps it in a final field beside the
 * root. inflate inflates the layout and passes the root to bind. bind finds splash_logo below the
 * root, and throws NullPointerException naming the id when it is absent.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

/**
 * Typed handles to the views of the splash layout, whose root must be a FrameLayout.
 * ActivityMainBinding binds it from the include that carries the splash_layout id.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashLogo;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashLogo) {
    this.rootView = rootView;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does, so bind receives the inflated root. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every missing view to one error path; with a single required view
    // there is a single break.
    missingId: {
      id = R.id.splash_logo;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new ActivitySplashBinding((FrameLayout) rootView, splashLogo);
    }
    // Reached only by a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/name form of the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
