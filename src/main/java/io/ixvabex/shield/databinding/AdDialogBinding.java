/*
 * Binds the ad dialog layout, which has a LinearLayout root holding a close image and a QR image.
 * inflate passes the inflated root to bind. bind finds both images by id and builds the binding,
 * or throws a NullPointerException naming the first id it cannot find.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class AdDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ImageView qrSaveImg;

  private AdDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImageView,
      @NonNull ImageView qrSaveImg) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.qrSaveImg = qrSaveImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always gets the dialog's own root. A non-null parent only
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.ad_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    missingId: {
      // Lookups run in this order, so when both images are missing, only closeImageView is
      // reported.
      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.qr_save_img;
      ImageView qrSaveImg = ViewBindings.findChildViewById(rootView, id);
      if (qrSaveImg == null) {
        break missingId;
      }

      // The root cast is unchecked. A layout whose top element is not a LinearLayout fails with
      // ClassCastException, and only after both lookups succeed.
      return new AdDialogBinding((LinearLayout) rootView, closeImageView, qrSaveImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
