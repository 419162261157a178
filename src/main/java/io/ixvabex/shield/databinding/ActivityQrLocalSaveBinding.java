package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import io.ixvabex.shield.R;

/**
 * Binds the QR local-save screen, whose root is a ConstraintLayout that also serves as
 * qrSaveFragment.
 */
public final class ActivityQrLocalSaveBinding implements ViewBinding {
  /**
   * Is the same ConstraintLayout object as qrSaveFragment.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnQrImgSave;

  @NonNull
  public final ImageView imgFacebook;

  @NonNull
  public final ImageView imgInstagram;

  @NonNull
  public final ImageView imgQr;

  @NonNull
  public final ImageView imgTelegram;

  @NonNull
  public final ImageView imgTwitter;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView qrSaveContent;

  @NonNull
  public final ConstraintLayout qrSaveFragment;

  @NonNull
  public final TextView qrSaveTitle;

  @NonNull
  public final Toolbar qrSaveToolbar;

  @NonNull
  public final TextView textView7;

  private ActivityQrLocalSaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnQrImgSave,
      @NonNull ImageView imgFacebook, @NonNull ImageView imgInstagram, @NonNull ImageView imgQr,
      @NonNull ImageView imgTelegram, @NonNull ImageView imgTwitter,
      @NonNull LinearLayout linearLayout2, @NonNull TextView qrSaveContent,
      @NonNull ConstraintLayout qrSaveFragment, @NonNull TextView qrSaveTitle,
      @NonNull Toolbar qrSaveToolbar, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnQrImgSave = btnQrImgSave;
    this.imgFacebook = imgFacebook;
    this.imgInstagram = imgInstagram;
    this.imgQr = imgQr;
    this.imgTelegram = imgTelegram;
    this.imgTwitter = imgTwitter;
    this.linearLayout2 = linearLayout2;
    this.qrSaveContent = qrSaveContent;
    this.qrSaveFragment = qrSaveFragment;
    this.qrSaveTitle = qrSaveTitle;
    this.qrSaveToolbar = qrSaveToolbar;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrLocalSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrLocalSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root rather than the parent,
    // which bind needs in order to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_qr_local_save, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrLocalSaveBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception reports the exact id that failed.
    int id;
    // Lookups run in a fixed order and the first missing one ends the block, so only that one is
    // reported. For example, if both img_qr and img_twitter are absent, the message names img_qr,
    // because it is checked first.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById returns null instead of throwing when no view below rootView has this
      // id, which is what the null checks rely on.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_qr_img_save;
      // The lookup is typed by the variable it is assigned to; a view with this id but another
      // type would fail with a cast error, not a break.
      Button btnQrImgSave = ViewBindings.findChildViewById(rootView, id);
      if (btnQrImgSave == null) {
        break missingId;
      }

      id = R.id.img_facebook;
      ImageView imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.img_instagram;
      ImageView imgInstagram = ViewBindings.findChildViewById(rootView, id);
      if (imgInstagram == null) {
        break missingId;
      }

      id = R.id.img_qr;
      ImageView imgQr = ViewBindings.findChildViewById(rootView, id);
      if (imgQr == null) {
        break missingId;
      }

      id = R.id.img_telegram;
      ImageView imgTelegram = ViewBindings.findChildViewById(rootView, id);
      if (imgTelegram == null) {
        break missingId;
      }

      id = R.id.img_twitter;
      ImageView imgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgTwitter == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.qr_save_content;
      TextView qrSaveContent = ViewBindings.findChildViewById(rootView, id);
      if (qrSaveContent == null) {
        break missingId;
      }

      // The root is taken directly here and cannot be missing; a root of any other class throws
      // ClassCastException at this cast.
      ConstraintLayout qrSaveFragment = (ConstraintLayout) rootView;

      id = R.id.qr_save_title;
      TextView qrSaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrSaveTitle == null) {
        break missingId;
      }

      id = R.id.qr_save_toolbar;
      Toolbar qrSaveToolbar = ViewBindings.findChildViewById(rootView, id);
      if (qrSaveToolbar == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Argument order must match the constructor; rootView appears both as the root and as
      // qrSaveFragment.
      return new ActivityQrLocalSaveBinding((ConstraintLayout) rootView, appBarLayout,
          btnQrImgSave, imgFacebook, imgInstagram, imgQr, imgTelegram, imgTwitter, linearLayout2,
          qrSaveContent, qrSaveFragment, qrSaveTitle, qrSaveToolbar, textView7);
    }
    // The last id assigned before the break is the one that was not found, and it is resolved to
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
