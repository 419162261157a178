/*
 * Binds the event_dialog_view layout, so the dialog's buttons, check box and texts are each looked
 * up once and kept in a final field. The inflate overloads create the layout and delegate to bind.
 * bind throws on the first required view it cannot find, so a returned binding always has every
 * field set.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class EventDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final CheckBox cbNoMoreToday;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private EventDialogViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull CheckBox cbNoMoreToday, @NonNull TextView content,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.cbNoMoreToday = cbNoMoreToday;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left detached and without parent-built
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.event_dialog_view, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDialogViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The lookups run in a fixed order, so when several views are absent only the first is
    // reported: a layout lacking both btn_right and title fails on R.id.btn_right.
    missingId: {
      id = R.id.btn_left;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.cb_no_more_today;
      CheckBox cbNoMoreToday = ViewBindings.findChildViewById(rootView, id);
      if (cbNoMoreToday == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new EventDialogViewBinding((LinearLayout) rootView, btnLeft, btnRight, cbNoMoreToday,
          content, title);
    }
    // Only a break reaches here, with id still holding the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
