/*
 * Holds typed references into play2_place_holder_layout, a FrameLayout with an image, a tip text,
 * a Button and a cancel control. inflate creates the tree, optionally attaches it, and passes it
 * to bind. bind resolves the four children by ID in declaration order, and the first absent ID
 * aborts binding with a NullPointerException carrying its resource name. placeHolderLayout is
 * never looked up, because it is the root itself.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class Play2PlaceHolderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is typed as TextView, not Button, so the view with ID button_cancel must be a TextView or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final Button buttonOperate;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final FrameLayout placeHolderLayout;

  @NonNull
  public final TextView textTip;

  private Play2PlaceHolderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonCancel, @NonNull Button buttonOperate, @NonNull ImageView imgShow,
      @NonNull FrameLayout placeHolderLayout, @NonNull TextView textTip) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOperate = buttonOperate;
    this.imgShow = imgShow;
    this.placeHolderLayout = placeHolderLayout;
    this.textTip = textTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Play2PlaceHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Play2PlaceHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but never attached by the
    // inflater itself.
    View root = inflater.inflate(R.layout.play2_place_holder_layout, parent, false);
    // attachToParent true with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Play2PlaceHolderLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out with id still set to that view's ID. For example, if
    // img_show is absent, button_cancel and button_operate are found first, and the error names
    // img_show.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_operate;
      Button buttonOperate = ViewBindings.findChildViewById(rootView, id);
      if (buttonOperate == null) {
        break missingId;
      }

      id = R.id.img_show;
      ImageView imgShow = ViewBindings.findChildViewById(rootView, id);
      if (imgShow == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup. A root of another type throws ClassCastException
      // rather than the missing-view exception.
      FrameLayout placeHolderLayout = (FrameLayout) rootView;

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      return new Play2PlaceHolderLayoutBinding((FrameLayout) rootView, buttonCancel, buttonOperate,
          imgShow, placeHolderLayout, textTip);
    }
    // The resource name of the failed id becomes the message, which makes the absent view
    // identifiable in a crash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
