/*
 * Binds the device_info_item_layout view tree to typed fields: inflate builds the tree from the
 * layout resource, bind looks up each required child by ID, and the private constructor stores the
 * results. The root itself is also stored as lyDeviceInfo, so both fields hold the same CardView.
 * A binding fails fast with a NullPointerException that names the first missing child.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class DeviceInfoItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDeviceImg;

  @NonNull
  public final CardView lyDeviceInfo;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvGid;

  @NonNull
  public final TextView tvRemoveDevice;

  private DeviceInfoItemLayoutBinding(@NonNull CardView rootView, @NonNull ImageView ivDeviceImg,
      @NonNull CardView lyDeviceInfo, @NonNull TextView tvDeviceName, @NonNull TextView tvGid,
      @NonNull TextView tvRemoveDevice) {
    this.rootView = rootView;
    this.ivDeviceImg = ivDeviceImg;
    this.lyDeviceInfo = lyDeviceInfo;
    this.tvDeviceName = tvDeviceName;
    this.tvGid = tvGid;
    this.tvRemoveDevice = tvRemoveDevice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach the root, because attachment is decided below. The
    // parent is still passed so the root gets layout params generated for it.
    View root = inflater.inflate(R.layout.device_info_item_layout, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here, so
      // callers that attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. The first
    // missing child ends the search, and later missing ones are not reported.
    missingId: {
      id = R.id.iv_device_img;
      ImageView ivDeviceImg = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImg == null) {
        break missingId;
      }

      // The root itself serves as this field and is not looked up by ID. The cast throws
      // ClassCastException if the layout's root is not a CardView.
      CardView lyDeviceInfo = (CardView) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_gid;
      TextView tvGid = ViewBindings.findChildViewById(rootView, id);
      if (tvGid == null) {
        break missingId;
      }

      id = R.id.tv_remove_device;
      TextView tvRemoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveDevice == null) {
        break missingId;
      }

      return new DeviceInfoItemLayoutBinding((CardView) rootView, ivDeviceImg, lyDeviceInfo,
          tvDeviceName, tvGid, tvRemoveDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
