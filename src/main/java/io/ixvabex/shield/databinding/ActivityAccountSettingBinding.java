/*
 * Binds the activity_account_setting layout and exposes its LinearLayout root, a toolbar, three
 * FrameLayout rows for delete, logout and password update, and the image and text views for delete
 * and logout. inflate creates the tree and passes it to bind. bind looks up ten children by ID in
 * a fixed order and either builds the binding or throws NullPointerException naming the first
 * absent ID.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class ActivityAccountSettingBinding implements ViewBinding {
    /**
     * The layout root returned by getRoot; accountSettingRoot refers to this same view.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up by ID: bind assigns it straight from rootView.
     */
    @NonNull
    public final LinearLayout accountSettingRoot;

    @NonNull
    public final FrameLayout frameDeleteAccount;

    @NonNull
    public final FrameLayout frameLogoutAccount;

    @NonNull
    public final FrameLayout frameUpdatePassword;

    @NonNull
    public final ImageView imgDeleteAccount;

    @NonNull
    public final ImageView imgLogOut;

    @NonNull
    public final Toolbar toolbarAccountSetting;

    @NonNull
    public final TextView tvAccountDeleteTip;

    @NonNull
    public final TextView tvAccountLogoutTip;

    @NonNull
    public final TextView tvDeleteAccount;

    @NonNull
    public final TextView tvLogOut;

    private ActivityAccountSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accountSettingRoot,
            @NonNull FrameLayout frameDeleteAccount, @NonNull FrameLayout frameLogoutAccount,
            @NonNull FrameLayout frameUpdatePassword, @NonNull ImageView imgDeleteAccount,
            @NonNull ImageView imgLogOut, @NonNull Toolbar toolbarAccountSetting,
            @NonNull TextView tvAccountDeleteTip, @NonNull TextView tvAccountLogoutTip, @NonNull TextView tvDeleteAccount,
            @NonNull TextView tvLogOut) {
        this.rootView = rootView;
        this.accountSettingRoot = accountSettingRoot;
        this.frameDeleteAccount = frameDeleteAccount;
        this.frameLogoutAccount = frameLogoutAccount;
        this.frameUpdatePassword = frameUpdatePassword;
        this.imgDeleteAccount = imgDeleteAccount;
        this.imgLogOut = imgLogOut;
        this.toolbarAccountSetting = toolbarAccountSetting;
        this.tvAccountDeleteTip = tvAccountDeleteTip;
        this.tvAccountLogoutTip = tvAccountLogoutTip;
        this.tvDeleteAccount = tvDeleteAccount;
        this.tvLogOut = tvLogOut;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view that was handed to bind.
        return rootView;
    }

    @NonNull
    public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent layout params are applied to the root and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; parent only supplies layout params here, and attaching is
        // left to the step below.
        View root = inflater.inflate(R.layout.activity_account_setting, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; with a null parent addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountSettingBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported below.
        int id;
        // Every null lookup breaks out with id naming that child and skips the constructor. For
        // example, if frame_logout_account and tv_log_out are both absent, id holds
        // frame_logout_account's ID at the break, because that one is checked first.
        missingId: {
            // Taken from rootView before any lookup, so it never triggers the missing-view path;
            // the cast throws ClassCastException if the root is not a LinearLayout.
            LinearLayout accountSettingRoot = (LinearLayout) rootView;

            id = R.id.frame_delete_account;
            FrameLayout frameDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (frameDeleteAccount == null) {
                break missingId;
            }

            id = R.id.frame_logout_account;
            FrameLayout frameLogoutAccount = ViewBindings.findChildViewById(rootView, id);
            if (frameLogoutAccount == null) {
                break missingId;
            }

            id = R.id.frame_update_password;
            FrameLayout frameUpdatePassword = ViewBindings.findChildViewById(rootView, id);
            if (frameUpdatePassword == null) {
                break missingId;
            }

            id = R.id.img_delete_account;
            ImageView imgDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (imgDeleteAccount == null) {
                break missingId;
            }

            id = R.id.img_log_out;
            ImageView imgLogOut = ViewBindings.findChildViewById(rootView, id);
            if (imgLogOut == null) {
                break missingId;
            }

            id = R.id.toolbar_account_setting;
            Toolbar toolbarAccountSetting = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAccountSetting == null) {
                break missingId;
            }

            id = R.id.tv_account_delete_tip;
            TextView tvAccountDeleteTip = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountDeleteTip == null) {
                break missingId;
            }

            id = R.id.tv_account_logout_tip;
            TextView tvAccountLogoutTip = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountLogoutTip == null) {
                break missingId;
            }

            id = R.id.tv_delete_account;
            TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteAccount == null) {
                break missingId;
            }

            id = R.id.tv_log_out;
            TextView tvLogOut = ViewBindings.findChildViewById(rootView, id);
            if (tvLogOut == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; rootView and accountSettingRoot are
            // passed in as the same object.
            return new ActivityAccountSettingBinding((LinearLayout) rootView, accountSettingRoot, frameDeleteAccount,
                    frameLogoutAccount, frameUpdatePassword, imgDeleteAccount, imgLogOut, toolbarAccountSetting,
                    tvAccountDeleteTip, tvAccountLogoutTip, tvDeleteAccount, tvLogOut);
        }
        // id still holds the ID from the lookup that broke out, and its resource name becomes the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
