/*
 * Binds one channel choice row: a checkbox, an icon and a name label inside a FrameLayout root.
 * The inflate methods create the row view and pass it to bind. bind resolves the three children by
 * id and returns a binding holding them together with the root, or throws a NullPointerException
 * naming the first missing id.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ChannelSelectItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbChannelOption;

  /**
   * Same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final FrameLayout frameItemLayout;

  @NonNull
  public final ImageView imgChannelIcon;

  @NonNull
  public final TextView tvChannelName;

  private ChannelSelectItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbChannelOption, @NonNull FrameLayout frameItemLayout,
      @NonNull ImageView imgChannelIcon, @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.cbChannelOption = cbChannelOption;
    this.frameItemLayout = frameItemLayout;
    this.imgChannelIcon = imgChannelIcon;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelSelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the row's root element are not turned into
    // layout parameters. The three-argument form with a parent applies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelSelectItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channel_select_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSelectItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      id = R.id.cb_channel_option;
      CheckBox cbChannelOption = ViewBindings.findChildViewById(rootView, id);
      if (cbChannelOption == null) {
        break missingId;
      }

      // This cast sits between two lookups but does no lookup itself, so it does not change which
      // id is reported. A root that is not a FrameLayout throws ClassCastException here, after the
      // checkbox has been found.
      FrameLayout frameItemLayout = (FrameLayout) rootView;

      id = R.id.img_channel_icon;
      ImageView imgChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgChannelIcon == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      return new ChannelSelectItemLayoutBinding((FrameLayout) rootView, cbChannelOption,
          frameItemLayout, imgChannelIcon, tvChannelName);
    }
    // id holds cb_channel_option, img_channel_icon or tv_channel_name, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
