/*
 * Binds the account_logo layout, a FrameLayout root holding an image view and a text view, and
 * exposes the two children as fields. inflate builds the view tree and hands it to bind. bind
 * finds each child by ID and either returns a binding or throws, naming the first missing ID.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.ixvabex.shield.R;

public final class AccountLogoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgUserIconState;

    @NonNull
    public final TextView tvUserCurrentLevel;

    private AccountLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgUserIconState,
            @NonNull TextView tvUserCurrentLevel) {
        this.rootView = rootView;
        this.imgUserIconState = imgUserIconState;
        this.tvUserCurrentLevel = tvUserCurrentLevel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountLogoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params are applied to the root and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here; parent only supplies layout params, and attaching is
        // left to the step below.
        View root = inflater.inflate(R.layout.account_logo, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountLogoBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported below.
        int id;
        // A break leaves this block with id still holding the ID that was not found; the code
        // after the block turns it into a resource name for the message.
        missingId: {
            id = R.id.img_user_icon_state;
            ImageView imgUserIconState = ViewBindings.findChildViewById(rootView, id);
            if (imgUserIconState == null) {
                break missingId;
            }

            id = R.id.tv_user_current_level;
            TextView tvUserCurrentLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvUserCurrentLevel == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast throws ClassCastException if the
            // root passed in is not a FrameLayout.
            return new AccountLogoBinding((FrameLayout) rootView, imgUserIconState, tvUserCurrentLevel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
