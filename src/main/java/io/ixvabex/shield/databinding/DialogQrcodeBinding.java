/*
 * Binds the dialog_qrcode layout, a FrameLayout root holding two ImageViews, to typed fields.
 * inflate creates the tree, and bind checks that both children exist before the private
 * constructor stores them.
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

public final class DialogQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFullQrcode;

  @NonNull
  public final ImageView tvClose;

  private DialogQrcodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFullQrcode,
      @NonNull ImageView tvClose) {
    this.rootView = rootView;
    this.ivFullQrcode = ivFullQrcode;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below, and only when
    // asked.
    View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, iv_full_qrcode first and then tv_close. If tv_close is absent,
    // id still holds R.id.tv_close at the break, so the exception names it.
    missingId: {
      id = R.id.iv_full_qrcode;
      ImageView ivFullQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivFullQrcode == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even after both
      // lookups have succeeded.
      return new DialogQrcodeBinding((FrameLayout) rootView, ivFullQrcode, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
