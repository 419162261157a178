/*
 * Binds the drawer_layout_center tree, a ScrollView root with sixteen required children: eight
 * LinearLayouts, six TextViews and two ImageViews. DrawerLayoutBinding binds it as its center
 * include, and inflate also lets it stand alone. bind walks the children in alphabetical ID order,
 * stopping at the first absent one and throwing a NullPointerException that names it. The private
 * constructor runs only when all sixteen are found, so every field is non-null. The fields are
 * final references into the inflated tree, set once and never replaced.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class DrawerLayoutCenterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView antiLostRemindRed;

  @NonNull
  public final LinearLayout customerOnline;

  @NonNull
  public final LinearLayout getFreeTrialMember;

  @NonNull
  public final ImageView imgLogIcon;

  @NonNull
  public final LinearLayout linearNotification;

  @NonNull
  public final LinearLayout linearUserPlay;

  @NonNull
  public final LinearLayout lyQrLocalSave;

  @NonNull
  public final ImageView menuCsIcon;

  @NonNull
  public final TextView menuCsStyle;

  @NonNull
  public final LinearLayout recommendedAwards;

  @NonNull
  public final TextView remindRed;

  @NonNull
  public final LinearLayout selectLine;

  @NonNull
  public final TextView tvNotifySize;

  @NonNull
  public final TextView tvUpLog;

  @NonNull
  public final LinearLayout uploadLog;

  @NonNull
  public final TextView userPlayTipIcon;

  /**
   * The parameters follow the same alphabetical order as the fields. Swapping two arguments of the
   * same type still compiles but wires the wrong widgets.
   */
  private DrawerLayoutCenterBinding(@NonNull ScrollView rootView,
      @NonNull TextView antiLostRemindRed, @NonNull LinearLayout customerOnline,
      @NonNull LinearLayout getFreeTrialMember, @NonNull ImageView imgLogIcon,
      @NonNull LinearLayout linearNotification, @NonNull LinearLayout linearUserPlay,
      @NonNull LinearLayout lyQrLocalSave, @NonNull ImageView menuCsIcon,
      @NonNull TextView menuCsStyle, @NonNull LinearLayout recommendedAwards,
      @NonNull TextView remindRed, @NonNull LinearLayout selectLine, @NonNull TextView tvNotifySize,
      @NonNull TextView tvUpLog, @NonNull LinearLayout uploadLog,
      @NonNull TextView userPlayTipIcon) {
    this.rootView = rootView;
    this.antiLostRemindRed = antiLostRemindRed;
    this.customerOnline = customerOnline;
    this.getFreeTrialMember = getFreeTrialMember;
    this.imgLogIcon = imgLogIcon;
    this.linearNotification = linearNotification;
    this.linearUserPlay = linearUserPlay;
    this.lyQrLocalSave = lyQrLocalSave;
    this.menuCsIcon = menuCsIcon;
    this.menuCsStyle = menuCsStyle;
    this.recommendedAwards = recommendedAwards;
    this.remindRed = remindRed;
    this.selectLine = selectLine;
    this.tvNotifySize = tvNotifySize;
    this.tvUpLog = tvUpLog;
    this.uploadLog = uploadLog;
    this.userPlayTipIcon = userPlayTipIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; callers add getRoot() to a container themselves or use the
    // three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. The parent, if given, only supplies layout params, and
    // attachment happens through addView below.
    View root = inflater.inflate(R.layout.drawer_layout_center, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutCenterBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a tree missing both tv_up_log and upload_log
    // reports only tv_up_log, the earlier of the two. Restoring it then exposes upload_log on the
    // next bind.
    missingId: {
      id = R.id.anti_lost_remind_red;
      // The lookup returns whatever view carries this ID. If that view is not a TextView, this
      // assignment throws ClassCastException instead of the missing-view error.
      TextView antiLostRemindRed = ViewBindings.findChildViewById(rootView, id);
      if (antiLostRemindRed == null) {
        break missingId;
      }

      id = R.id.customer_online;
      LinearLayout customerOnline = ViewBindings.findChildViewById(rootView, id);
      if (customerOnline == null) {
        break missingId;
      }

      id = R.id.get_free_trial_member;
      LinearLayout getFreeTrialMember = ViewBindings.findChildViewById(rootView, id);
      if (getFreeTrialMember == null) {
        break missingId;
      }

      id = R.id.img_log_icon;
      ImageView imgLogIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgLogIcon == null) {
        break missingId;
      }

      id = R.id.linear_notification;
      LinearLayout linearNotification = ViewBindings.findChildViewById(rootView, id);
      if (linearNotification == null) {
        break missingId;
      }

      id = R.id.linear_user_play;
      LinearLayout linearUserPlay = ViewBindings.findChildViewById(rootView, id);
      if (linearUserPlay == null) {
        break missingId;
      }

      id = R.id.ly_qr_local_save;
      LinearLayout lyQrLocalSave = ViewBindings.findChildViewById(rootView, id);
      if (lyQrLocalSave == null) {
        break missingId;
      }

      id = R.id.menu_cs_icon;
      ImageView menuCsIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuCsIcon == null) {
        break missingId;
      }

      id = R.id.menu_cs_style;
      TextView menuCsStyle = ViewBindings.findChildViewById(rootView, id);
      if (menuCsStyle == null) {
        break missingId;
      }

      id = R.id.recommended_awards;
      LinearLayout recommendedAwards = ViewBindings.findChildViewById(rootView, id);
      if (recommendedAwards == null) {
        break missingId;
      }

      id = R.id.remind_red;
      TextView remindRed = ViewBindings.findChildViewById(rootView, id);
      if (remindRed == null) {
        break missingId;
      }

      id = R.id.select_line;
      LinearLayout selectLine = ViewBindings.findChildViewById(rootView, id);
      if (selectLine == null) {
        break missingId;
      }

      id = R.id.tv_notify_size;
      TextView tvNotifySize = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifySize == null) {
        break missingId;
      }

      id = R.id.tv_up_log;
      TextView tvUpLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUpLog == null) {
        break missingId;
      }

      id = R.id.upload_log;
      LinearLayout uploadLog = ViewBindings.findChildViewById(rootView, id);
      if (uploadLog == null) {
        break missingId;
      }

      id = R.id.user_play_tip_icon;
      TextView userPlayTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (userPlayTipIcon == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a ScrollView, and that happens
      // only after all sixteen lookups have succeeded.
      return new DrawerLayoutCenterBinding((ScrollView) rootView, antiLostRemindRed, customerOnline,
          getFreeTrialMember, imgLogIcon, linearNotification, linearUserPlay, lyQrLocalSave,
          menuCsIcon, menuCsStyle, recommendedAwards, remindRed, selectLine, tvNotifySize, tvUpLog,
          uploadLog, userPlayTipIcon);
    }
    // The message carries the full resource name. For example, a missing select_line reads
    // "Missing required view with ID: io.ixvabex.shield:id/select_line".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
