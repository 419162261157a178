/*
 * Binds the activity_account_delete layout, whose root is a LinearLayout. It exposes a delete
 * button, a password edit text and its TextInputLayout, a back ImageButton and an account-name
 * TextView. inflate creates the tree and passes it to bind. bind resolves the children in a fixed
 * order and returns a binding when all are present; otherwise it throws with the resource name of
 * the first absent ID.
 */
package io.ixvabex.shield.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import io.ixvabex.shield.R;

public final class ActivityAccountDeleteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnDeleteAccount;

    @NonNull
    public final AppCompatEditText deleteAccountTieLoginPassword;

    @NonNull
    public final TextInputLayout deleteAccountTilLoginPassword;

    @NonNull
    public final ImageButton imLoginBackIcon;

    /**
     * Same object as the root view; bind assigns it from rootView instead of looking it up by ID.
     */
    @NonNull
    public final LinearLayout rootDeleteAccount;

    @NonNull
    public final TextView tvAccountName;

    private ActivityAccountDeleteBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDeleteAccount,
            @NonNull AppCompatEditText deleteAccountTieLoginPassword,
            @NonNull TextInputLayout deleteAccountTilLoginPassword, @NonNull ImageButton imLoginBackIcon,
            @NonNull LinearLayout rootDeleteAccount, @NonNull TextView tvAccountName) {
        this.rootView = rootView;
        this.btnDeleteAccount = btnDeleteAccount;
        this.deleteAccountTieLoginPassword = deleteAccountTieLoginPassword;
        this.deleteAccountTilLoginPassword = deleteAccountTilLoginPassword;
        this.imLoginBackIcon = imLoginBackIcon;
        this.rootDeleteAccount = rootDeleteAccount;
        this.tvAccountName = tvAccountName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no parent layout params are applied to the inflated root and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is passed as false here and handled below, so addView runs only after
        // inflation has finished.
        View root = inflater.inflate(R.layout.activity_account_delete, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountDeleteBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported below.
        int id;
        // Each failed lookup breaks out of this block with id set to that child's ID. The order of
        // checks decides which ID is named when several are absent: if both the button and the
        // name TextView are missing, the button's ID is reported.
        missingId: {
            id = R.id.btn_delete_account;
            TextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteAccount == null) {
                break missingId;
            }

            id = R.id.delete_account_tie_login_password;
            AppCompatEditText deleteAccountTieLoginPassword = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountTieLoginPassword == null) {
                break missingId;
            }

            id = R.id.delete_account_til_login_password;
            TextInputLayout deleteAccountTilLoginPassword = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountTilLoginPassword == null) {
                break missingId;
            }

            id = R.id.im_login_back_icon;
            ImageButton imLoginBackIcon = ViewBindings.findChildViewById(rootView, id);
            if (imLoginBackIcon == null) {
                break missingId;
            }

            // This step does no lookup and does not change id, so it can never be the one reported
            // missing; the cast throws ClassCastException if the root is not a LinearLayout.
            LinearLayout rootDeleteAccount = (LinearLayout) rootView;

            id = R.id.tv_account_name;
            TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountName == null) {
                break missingId;
            }

            return new ActivityAccountDeleteBinding((LinearLayout) rootView, btnDeleteAccount,
                    deleteAccountTieLoginPassword, deleteAccountTilLoginPassword, imLoginBackIcon, rootDeleteAccount,
                    tvAccountName);
        }
        // getResourceName turns the numeric ID left by the break into its full resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
