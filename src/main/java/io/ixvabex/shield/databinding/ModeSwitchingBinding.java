/*
 * Binds the mode_switching layout, a FrameLayout root holding a SwitchCompat with id
 * switch_button_select_mode. inflate creates the tree and calls bind, which needs only that single
 * child lookup; frameLayoutSwitch is the root itself.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ModeSwitchingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutSwitch;

  @NonNull
  public final SwitchCompat switchButtonSelectMode;

  private ModeSwitchingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayoutSwitch, @NonNull SwitchCompat switchButtonSelectMode) {
    this.rootView = rootView;
    this.frameLayoutSwitch = frameLayoutSwitch;
    this.switchButtonSelectMode = switchButtonSelectMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeSwitchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeSwitchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching so the root gets that parent's layout params;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.mode_switching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeSwitchingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root fills frameLayoutSwitch through a cast, so it is never searched for and never
      // appears in the missing-view message.
      FrameLayout frameLayoutSwitch = (FrameLayout) rootView;

      id = R.id.switch_button_select_mode;
      SwitchCompat switchButtonSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonSelectMode == null) {
        break missingId;
      }

      return new ModeSwitchingBinding((FrameLayout) rootView, frameLayoutSwitch,
          switchButtonSelectMode);
    }
    // Only the switch lookup can lead here, so the message always ends with the name of
    // switch_button_select_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
