/*
 * Binds the line_country_item layout, rooted in a CardView, to a checkbox, a name text and two
 * images. inflate builds the layout and calls bind, which resolves each child by id in a fixed
 * order and throws a NullPointerException naming the first missing one. countryItemCardView is not
 * looked up as a child: bind reuses the root for it, so that field and getRoot return the same
 * view.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class LineCountryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkCurrentLine;

  @NonNull
  public final CardView countryItemCardView;

  @NonNull
  public final TextView countryLineName;

  @NonNull
  public final ImageView lockCurrentLine;

  @NonNull
  public final ImageView nationalFlag;

  private LineCountryItemBinding(@NonNull CardView rootView, @NonNull CheckBox checkCurrentLine,
      @NonNull CardView countryItemCardView, @NonNull TextView countryLineName,
      @NonNull ImageView lockCurrentLine, @NonNull ImageView nationalFlag) {
    this.rootView = rootView;
    this.checkCurrentLine = checkCurrentLine;
    this.countryItemCardView = countryItemCardView;
    this.countryLineName = countryLineName;
    this.lockCurrentLine = lockCurrentLine;
    this.nationalFlag = nationalFlag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LineCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the addView below does that instead, so
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.line_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineCountryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the message when several views are absent: if check_current_line and
      // national_flag are both missing, only check_current_line is named.
      id = R.id.check_current_line;
      CheckBox checkCurrentLine = ViewBindings.findChildViewById(rootView, id);
      if (checkCurrentLine == null) {
        break missingId;
      }

      // Taken by casting the root rather than by lookup, so it can never be reported missing; a
      // root that is not a CardView fails here with ClassCastException before country_line_name is
      // searched.
      CardView countryItemCardView = (CardView) rootView;

      id = R.id.country_line_name;
      TextView countryLineName = ViewBindings.findChildViewById(rootView, id);
      if (countryLineName == null) {
        break missingId;
      }

      id = R.id.lock_current_line;
      ImageView lockCurrentLine = ViewBindings.findChildViewById(rootView, id);
      if (lockCurrentLine == null) {
        break missingId;
      }

      id = R.id.national_flag;
      ImageView nationalFlag = ViewBindings.findChildViewById(rootView, id);
      if (nationalFlag == null) {
        break missingId;
      }

      return new LineCountryItemBinding((CardView) rootView, checkCurrentLine, countryItemCardView,
          countryLineName, lockCurrentLine, nationalFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
