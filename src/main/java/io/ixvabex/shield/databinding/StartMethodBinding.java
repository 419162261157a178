/*
 * Binds the start_method layout, a CardView root with two TextViews and an included sub-layout
 * that gets its own ModeSwitchingBinding. bind finds each child by id in order. For the included
 * view, it passes that view to ModeSwitchingBinding.bind, so the nested holder exists before this
 * one is built. The first id not found stops the lookups and throws with that id's resource name.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class StartMethodBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView globalSpeed;

  /**
   * A nested holder rather than a raw View, so the included children are reached through its own
   * fields.
   */
  @NonNull
  public final ModeSwitchingBinding includeModeSwitching;

  @NonNull
  public final TextView smartStream;

  private StartMethodBinding(@NonNull CardView rootView, @NonNull TextView globalSpeed,
      @NonNull ModeSwitchingBinding includeModeSwitching, @NonNull TextView smartStream) {
    this.rootView = rootView;
    this.globalSpeed = globalSpeed;
    this.includeModeSwitching = includeModeSwitching;
    this.smartStream = smartStream;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StartMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attaching is requested, addView does it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.start_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.global_speed;
      TextView globalSpeed = ViewBindings.findChildViewById(rootView, id);
      if (globalSpeed == null) {
        break missingId;
      }

      id = R.id.include_mode_switching;
      View includeModeSwitching = ViewBindings.findChildViewById(rootView, id);
      if (includeModeSwitching == null) {
        break missingId;
      }
      // Runs only once the included view is known to exist. If this call throws, the exception
      // leaves bind before smart_stream is checked.
      ModeSwitchingBinding binding_includeModeSwitching = ModeSwitchingBinding.bind(includeModeSwitching);

      id = R.id.smart_stream;
      TextView smartStream = ViewBindings.findChildViewById(rootView, id);
      if (smartStream == null) {
        break missingId;
      }

      return new StartMethodBinding((CardView) rootView, globalSpeed, binding_includeModeSwitching,
          smartStream);
    }
    // id is the last one assigned before the break, for example R.id.smart_stream when only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
