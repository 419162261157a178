/*
 * Deletes the logged-in account after the user retypes the password and confirms a dialog. A focus
 * listener and a text watcher share passwordState and inputPasswordFinish. The watcher colours the
 * helper line and enables the button only while Utils.isInputValid accepts the text. The focus
 * listener swaps the leading icon and restores the matching colour. Confirming the dialog shows
 * progress and sends the request with the typed password. On code 1000 the stored user data is
 * cleared, stopVService and restartWebSocket are called, and HomeShellActivity is brought to the
 * front.
 */
package io.ixvabex.shield.activity.accountmanager;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.textfield.TextInputLayout;

import io.ixvabex.shield.R;
import io.ixvabex.shield.activity.HomeShellActivity;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.handler.V2RayServiceManager;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import org.json.JSONObject;

public class AccountDeleteActivity extends BaseActivity {
    private TextInputLayout deleteAccountTilLoginPassword;
    private AppCompatEditText deleteAccountTieLoginPassword;
    private TextView btnDeleteAccount;
    /**
     * passwordState records whether the password text passes isInputValid, and is true
     * while the text is empty. The focus listener uses it to restore the colour.
     * inputPasswordFinish records whether the button may be enabled.
     */
    private boolean passwordState = true;
    private boolean inputPasswordFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_account_delete);
        // Top padding is forced to 0 so content sits under the status bar, while the side and
        // bottom system-bar insets are kept.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_delete_account), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setNightStatus();
        ImageButton imLoginBack = findViewById(R.id.im_login_back_icon);
        imLoginBack.setOnClickListener((v) -> finish());

        TextView tvAccountName = findViewById(R.id.tv_account_name);
        // Shows the stored username so the user can see which account will be removed.
        tvAccountName.setText(Utils.INSTANCE.getUsername());

        deleteAccountTilLoginPassword = findViewById(R.id.delete_account_til_login_password);
        deleteAccountTieLoginPassword = findViewById(R.id.delete_account_tie_login_password);
        btnDeleteAccount = findViewById(R.id.btn_delete_account);

        // A single-space error reserves the error line, so the format requirement set on focus
        // does not shift the layout.
        deleteAccountTilLoginPassword.setError(" ");
        // Posted so focus is requested once the view hierarchy is attached, after onCreate
        // returns.
        deleteAccountTilLoginPassword.post(() -> deleteAccountTilLoginPassword.requestFocus());
        deleteAccountTieLoginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus swaps in the focused password icon and shows the format requirement,
                    // coloured by passwordState: #2686ea for empty or valid text, #ff0000 for text
                    // isInputValid rejected.
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_password);
                    deleteAccountTieLoginPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                    deleteAccountTilLoginPassword.setError(getString(R.string.input_format_requirement_normal));

                    if (passwordState) {
                        deleteAccountTilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                    } else {
                        deleteAccountTilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                    }
                } else {
                    // Losing focus only swaps the icon back; the error text and its colour stay as
                    // they were.
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_password_un_focus);
                    deleteAccountTieLoginPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                }
            }
        });

        deleteAccountTieLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as not-invalid (passwordState true) but still disables the
                // button; rejected text turns the line #ff0000 and disables it; accepted text sets
                // inputPasswordFinish true. Example: typing then deleting every character leaves
                // the line #2686ea and the button off.
                String input = s.toString();
                if (input.isEmpty()) {
                    passwordState = true;
                    deleteAccountTilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                    inputPasswordFinish = false;
                    btnDeleteAccount.setEnabled(false);
                } else {
                    if (!Utils.INSTANCE.isInputValid(input)) {
                        passwordState = false;
                        deleteAccountTilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                        inputPasswordFinish = false;
                        btnDeleteAccount.setEnabled(false);
                    } else {
                        passwordState = true;
                        deleteAccountTilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                        inputPasswordFinish = true;
                    }
                }
                // The only place the button is enabled, so it is on exactly when the latest edit
                // passed isInputValid.
                if (inputPasswordFinish) {
                    btnDeleteAccount.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnDeleteAccount.setOnClickListener((v) -> {
            hideKeyboard(v);
            // String.valueOf turns a null Editable into "null" rather than throwing.
            String password = String.valueOf(deleteAccountTieLoginPassword.getText());
            deleteDialog(password);
        });
    }

    /**
     * Unlike the logout dialog in AccountSettingActivity, the confirming callback here is the
     * first lambda; the second does nothing and just closes the dialog.
     */
    private void deleteDialog(String password) {
        Utils.INSTANCE.showDialog(this,
            getString(R.string.dialog_account_delete_title),
            getString(R.string.dialog_account_delete_body),
            "确定",
            "取消",
            (dialog) -> {
                // Progress is shown here, before the request, and is hidden inside the response
                // callback.
                showProgress();
                deleteAccount(password);
            },
            (dialog) -> { }
        );
    }

    private void deleteAccount(String password) {
        // The reply is JSON with code and msg; a missing key or unparsable body throws into the
        // catch, which only logs, so no toast appears.
        Requests.INSTANCE.deleteAccount(this, password, result -> {
            try {
                // Logs the raw server reply before parsing, so failed parses can still be
                // inspected.
                OgLog.d("注销账户结果: " + result);
                hideProgress();
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code"); // 1000=注销成功
                String msg = jsonObject.getString("msg");
                // The toast is shown for every parsed reply, so a failure code still shows the
                // server's msg and leaves the screen open.
                Utils.INSTANCE.showCustomToast(this, msg, 3000L);
                // 注销成功后执行
                if (code == 1000) {
                    // 1.清除用户数据
                    Utils.INSTANCE.clearUserInform();
                    // 2.停止正在运行的节点
                    V2RayServiceManager.INSTANCE.stopVService(this);
                    // 3.重新连接长连接
                    restartWebSocket();
                    // 4.跳转主页面
                    Intent intent = new Intent(this, HomeShellActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a HomeShellActivity already on the back
                    // stack and removes the activities above it, this one included, instead of
                    // stacking a new home screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Parse or callback errors are only logged; progress has already been hidden at
                // this point.
                OgLog.d("注销账号报错: " + e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any custom toast still tied to this activity when it is destroyed.
        Utils.INSTANCE.cleanToast(this);
    }
}
