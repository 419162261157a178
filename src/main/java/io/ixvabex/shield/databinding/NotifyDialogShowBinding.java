/*
 * Binds the notify_dialog_show layout, rooted in a CardView, to two buttons, an image and two
 * TextViews. inflate builds the tree and passes the root to bind, which resolves the children in
 * order and throws a NullPointerException naming the first one it cannot find. contentLayout is
 * the root itself, so it always matches getRoot.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class NotifyDialogShowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCloseNotify;

  @NonNull
  public final Button btnSkipUrl;

  @NonNull
  public final CardView contentLayout;

  @NonNull
  public final ImageView imgNotifyType;

  @NonNull
  public final TextView tvNotifyDesc;

  @NonNull
  public final TextView tvNotifyTitle;

  private NotifyDialogShowBinding(@NonNull CardView rootView, @NonNull Button btnCloseNotify,
      @NonNull Button btnSkipUrl, @NonNull CardView contentLayout, @NonNull ImageView imgNotifyType,
      @NonNull TextView tvNotifyDesc, @NonNull TextView tvNotifyTitle) {
    this.rootView = rootView;
    this.btnCloseNotify = btnCloseNotify;
    this.btnSkipUrl = btnSkipUrl;
    this.contentLayout = contentLayout;
    this.imgNotifyType = imgNotifyType;
    this.tvNotifyDesc = tvNotifyDesc;
    this.tvNotifyTitle = tvNotifyTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyDialogShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyDialogShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; when attachToParent is true the root is added
    // afterwards, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.notify_dialog_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyDialogShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both buttons are looked up before the root cast below, so a missing button is reported
      // even if the root has the wrong type.
      id = R.id.btn_close_notify;
      Button btnCloseNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseNotify == null) {
        break missingId;
      }

      id = R.id.btn_skip_url;
      Button btnSkipUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipUrl == null) {
        break missingId;
      }

      // Example: with both buttons present and a root that is not a CardView, this cast throws
      // ClassCastException and no further ids are checked.
      CardView contentLayout = (CardView) rootView;

      id = R.id.img_notify_type;
      ImageView imgNotifyType = ViewBindings.findChildViewById(rootView, id);
      if (imgNotifyType == null) {
        break missingId;
      }

      id = R.id.tv_notify_desc;
      TextView tvNotifyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyDesc == null) {
        break missingId;
      }

      id = R.id.tv_notify_title;
      TextView tvNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      return new NotifyDialogShowBinding((CardView) rootView, btnCloseNotify, btnSkipUrl,
          contentLayout, imgNotifyType, tvNotifyDesc, tvNotifyTitle);
    }
    // id holds whichever of the five lookups failed first; getResourceName expands it to the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
