/*
 * Binds the API error dialog layout: a title, a content text, three buttons and a LinearLayout
 * with the id top, all under a RelativeLayout root. Callers get an instance from either inflate
 * method or from bind on an already inflated view, and every route ends in bind. bind resolves the
 * six children by id in the order listed. It either returns the full binding or throws a
 * NullPointerException naming the first absent id.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ApiErrorDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogBtnFirst;

  @NonNull
  public final Button dialogBtnSecond;

  @NonNull
  public final Button dialogBtnThird;

  @NonNull
  public final TextView dialogTextContent;

  @NonNull
  public final TextView dialogTextTitle;

  /**
   * A child found by the id top, so this is a different object from rootView.
   */
  @NonNull
  public final LinearLayout top;

  private ApiErrorDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogBtnFirst, @NonNull Button dialogBtnSecond,
      @NonNull Button dialogBtnThird, @NonNull TextView dialogTextContent,
      @NonNull TextView dialogTextTitle, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.dialogBtnFirst = dialogBtnFirst;
    this.dialogBtnSecond = dialogBtnSecond;
    this.dialogBtnThird = dialogBtnThird;
    this.dialogTextContent = dialogTextContent;
    this.dialogTextTitle = dialogTextTitle;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApiErrorDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApiErrorDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching waits for the check below, so
    // bind always receives the layout root, never the parent.
    View root = inflater.inflate(R.layout.api_error_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApiErrorDialogLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // For example, if all three buttons are found but dialog_text_content is not, id holds
    // R.id.dialog_text_content at the break and the message names that entry. dialog_text_title
    // and top are never searched.
    missingId: {
      id = R.id.dialog_btn_first;
      Button dialogBtnFirst = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnFirst == null) {
        break missingId;
      }

      id = R.id.dialog_btn_second;
      Button dialogBtnSecond = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnSecond == null) {
        break missingId;
      }

      id = R.id.dialog_btn_third;
      Button dialogBtnThird = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnThird == null) {
        break missingId;
      }

      id = R.id.dialog_text_content;
      TextView dialogTextContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogTextContent == null) {
        break missingId;
      }

      id = R.id.dialog_text_title;
      TextView dialogTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTextTitle == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The RelativeLayout cast on the root is unchecked. A root of another type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new ApiErrorDialogLayoutBinding((RelativeLayout) rootView, dialogBtnFirst,
          dialogBtnSecond, dialogBtnThird, dialogTextContent, dialogTextTitle, top);
    }
    // Reached only through a break, so id is always the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
