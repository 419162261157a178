/*
 * Binds the activity_device_manager layout, whose LinearLayout root holds a toolbar, a
 * UserProfileView, two image views, two LinearLayout rows, a SwipeRefreshLayout, a RecyclerView
 * and four TextViews. inflate creates the tree and passes it to bind. bind finds twelve children
 * by ID in a fixed order and returns a binding only if every one is present; otherwise it throws
 * NullPointerException naming the first absent ID.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;
import io.ixvabex.shield.ui.UserProfileView;

public final class ActivityDeviceManagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar deviceListToolbar;

    /**
     * The same view as rootView; bind takes it from the root instead of looking it up by ID.
     */
    @NonNull
    public final LinearLayout deviceManagerFragRoot;

    @NonNull
    public final UserProfileView imLevelIcon;

    @NonNull
    public final ImageView imPwShowHideIcon;

    @NonNull
    public final ImageView imgAccountSetting;

    @NonNull
    public final LinearLayout lyUserLeftTime;

    @NonNull
    public final LinearLayout lyUserLevel;

    @NonNull
    public final RecyclerView recyclerViewDeviceList;

    @NonNull
    public final SwipeRefreshLayout refreshDeviceList;

    @NonNull
    public final TextView tvPasswordShow;

    @NonNull
    public final TextView tvUserLeftTime;

    @NonNull
    public final TextView tvUserLevel;

    @NonNull
    public final TextView tvUserName;

    private ActivityDeviceManagerBinding(@NonNull LinearLayout rootView, @NonNull Toolbar deviceListToolbar,
            @NonNull LinearLayout deviceManagerFragRoot, @NonNull UserProfileView imLevelIcon,
            @NonNull ImageView imPwShowHideIcon, @NonNull ImageView imgAccountSetting,
            @NonNull LinearLayout lyUserLeftTime, @NonNull LinearLayout lyUserLevel,
            @NonNull RecyclerView recyclerViewDeviceList, @NonNull SwipeRefreshLayout refreshDeviceList,
            @NonNull TextView tvPasswordShow, @NonNull TextView tvUserLeftTime, @NonNull TextView tvUserLevel,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.deviceListToolbar = deviceListToolbar;
        this.deviceManagerFragRoot = deviceManagerFragRoot;
        this.imLevelIcon = imLevelIcon;
        this.imPwShowHideIcon = imPwShowHideIcon;
        this.imgAccountSetting = imgAccountSetting;
        this.lyUserLeftTime = lyUserLeftTime;
        this.lyUserLevel = lyUserLevel;
        this.recyclerViewDeviceList = recyclerViewDeviceList;
        this.refreshDeviceList = refreshDeviceList;
        this.tvPasswordShow = tvPasswordShow;
        this.tvUserLeftTime = tvUserLeftTime;
        this.tvUserLevel = tvUserLevel;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view passed to bind, the same object exposed as deviceManagerFragRoot.
        return rootView;
    }

    @NonNull
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflate: no parent layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent here only informs the root's layout params; attaching is done by the following
        // step, not by the inflater.
        View root = inflater.inflate(R.layout.activity_device_manager, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceManagerBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported below.
        int id;
        // Each null result breaks out with id set to that child's ID, and the later lookups never
        // run. For example, if both ly_user_level and tv_user_name are absent, ly_user_level is
        // reported because it is checked earlier.
        missingId: {
            id = R.id.device_list_toolbar;
            Toolbar deviceListToolbar = ViewBindings.findChildViewById(rootView, id);
            if (deviceListToolbar == null) {
                break missingId;
            }

            // Sits between lookups but does not change id, so a later missing view is still the
            // one named; the cast throws ClassCastException when the root is not a LinearLayout.
            LinearLayout deviceManagerFragRoot = (LinearLayout) rootView;

            id = R.id.im_level_icon;
            // The generic lookup result is cast to UserProfileView on assignment, so a different
            // class under im_level_icon fails with ClassCastException rather than the missing-view
            // error.
            UserProfileView imLevelIcon = ViewBindings.findChildViewById(rootView, id);
            if (imLevelIcon == null) {
                break missingId;
            }

            id = R.id.im_pw_show_hide_icon;
            ImageView imPwShowHideIcon = ViewBindings.findChildViewById(rootView, id);
            if (imPwShowHideIcon == null) {
                break missingId;
            }

            id = R.id.img_account_setting;
            ImageView imgAccountSetting = ViewBindings.findChildViewById(rootView, id);
            if (imgAccountSetting == null) {
                break missingId;
            }

            id = R.id.ly_user_left_time;
            LinearLayout lyUserLeftTime = ViewBindings.findChildViewById(rootView, id);
            if (lyUserLeftTime == null) {
                break missingId;
            }

            id = R.id.ly_user_level;
            LinearLayout lyUserLevel = ViewBindings.findChildViewById(rootView, id);
            if (lyUserLevel == null) {
                break missingId;
            }

            id = R.id.recycler_view_device_list;
            RecyclerView recyclerViewDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDeviceList == null) {
                break missingId;
            }

            id = R.id.refresh_device_list;
            SwipeRefreshLayout refreshDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (refreshDeviceList == null) {
                break missingId;
            }

            id = R.id.tv_password_show;
            TextView tvPasswordShow = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordShow == null) {
                break missingId;
            }

            id = R.id.tv_user_left_time;
            TextView tvUserLeftTime = ViewBindings.findChildViewById(rootView, id);
            if (tvUserLeftTime == null) {
                break missingId;
            }

            id = R.id.tv_user_level;
            TextView tvUserLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvUserLevel == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only if all twelve lookups succeeded; rootView and deviceManagerFragRoot go
            // in as the same object.
            return new ActivityDeviceManagerBinding((LinearLayout) rootView, deviceListToolbar, deviceManagerFragRoot,
                    imLevelIcon, imPwShowHideIcon, imgAccountSetting, lyUserLeftTime, lyUserLevel, recyclerViewDeviceList,
                    refreshDeviceList, tvPasswordShow, tvUserLeftTime, tvUserLevel, tvUserName);
        }
        // Converts the failing numeric ID into its resource name for the message; throwing here
        // means a caller never receives a partly bound object.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
