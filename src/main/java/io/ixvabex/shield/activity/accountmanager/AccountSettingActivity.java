/*
 * Account settings menu with three rows: change password, log out and delete account. The delete
 * row depends on device_number, read from the default MMKV store once in onCreate. When it equals
 * 2 the row is greyed out, and tapping it shows an explanatory dialog instead of opening
 * AccountDeleteActivity. Logging out goes through a confirmation dialog and then Requests.logOut.
 * On success it stops the service, calls restartWebSocket and returns to HomeShellActivity with
 * refresh_account set.
 */
package io.ixvabex.shield.activity.accountmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.activity.HomeShellActivity;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.handler.PostCallback;
import io.ixvabex.shield.handler.V2RayServiceManager;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import org.json.JSONObject;

public class AccountSettingActivity extends BaseActivity {
    private MMKV mmkv = MMKV.defaultMMKV();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_account_setting);
        // Only side and bottom insets are applied; top padding stays 0 so the toolbar area extends
        // under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.account_setting_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();
        Toolbar toolbar = findViewById(R.id.toolbar_account_setting);
        toolbar.setNavigationOnClickListener((v) -> finish());
        // Posted so it runs after the toolbar has laid out its children; the tooltip goes to the
        // child at index 1 only if such a child exists.
        toolbar.post(() -> {
            View navigationButton = toolbar.getChildAt(1);

            if (navigationButton != null) {
                TooltipCompat.setTooltipText(navigationButton, "转到上一层级");
            }
        });

        FrameLayout frameUpdatePassword = findViewById(R.id.frame_update_password);
        frameUpdatePassword.setOnClickListener((v) -> {
            startActivity(new Intent(this, UpdatePasswordActivity.class));
        });

        FrameLayout frameLogoutAccount = findViewById(R.id.frame_logout_account);
        frameLogoutAccount.setOnClickListener((v) -> {
            logout();
        });

        // Read once here and captured by the click listener below, so a change to device_number
        // while this screen is open is not seen until it is recreated. MMKV returns 0 for a
        // missing key.
        int deviceNumber = mmkv.decodeInt("device_number");

        FrameLayout frameDeleteAccount = findViewById(R.id.frame_delete_account);
        frameDeleteAccount.setOnClickListener((v) -> {
            // With device_number 2 the first button just closes the dialog and the second finishes
            // this screen, returning to the previous one.
            if (deviceNumber == 2) {
                Utils.INSTANCE.showDialog(this,
                    "无法注销",
                    getString(R.string.delete_account_disable_dialog_body),
                    "知道了",
                    "去移除",
                    v1 -> {},
                    v1 -> { finish(); });
            } else {
                startActivity(new Intent(this, AccountDeleteActivity.class));
            }
        });

        TextView tvDeleteAccount = findViewById(R.id.tv_delete_account);
        TextView tvAccountDeleteTip = findViewById(R.id.tv_account_delete_tip);
        ImageView imgDeleteAccount = findViewById(R.id.img_delete_account);
        // Only the look changes here; the row stays clickable and its listener above decides what
        // a tap does.
        if (deviceNumber == 2) {
            tvAccountDeleteTip.setText(R.string.un_delete_account_tip);
            tvDeleteAccount.setTextColor(Color.parseColor("#FFA2A2A2"));
            imgDeleteAccount.setImageResource(R.drawable.delete_account_disabled);
        }
    }

    private void logout() {
        Utils.INSTANCE.showDialog(
            this,
            "退出登录",
            "退出前请牢记账号密码，避免丢失",
            "取消",
            "确定",
            (dialog) -> { },
            (dialog) -> {
                // Progress is shown only after the user confirms (the second callback), and
                // hideProgress runs first in the response callback.
                showProgress();
                Requests.INSTANCE.logOut(this, new PostCallback() {
                    @Override
                    public void onPostComplete(String result) {
                        OgLog.d("onPostComplete: " + result);
                        try {
                            hideProgress();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // optInt with a -1 default means a missing ec never counts as success;
                            // code is read with getInt, so a reply without code throws into the
                            // catch.
                            int ec = jsonObject.optInt("ec", -1);
                            // Either code 1000 or ec 0 counts as success. Example:
                            // {"code":1001,"msg":"x","ec":0} still logs out.
                            if (code == 1000 || ec == 0) {
                                V2RayServiceManager.INSTANCE.stopVService(AccountSettingActivity.this);
                                restartWebSocket();
                                Intent intent = new Intent(AccountSettingActivity.this, HomeShellActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // refresh_account is passed so HomeShellActivity receives the
                                // flag; CLEAR_TOP with SINGLE_TOP reuses an existing instance
                                // rather than creating a new one.
                                intent.putExtra("refresh_account", true);
                                startActivity(intent);
                                finish();
                            }

                            // The server msg is toasted whether or not logout succeeded, so
                            // failures also show the server's explanation.
                            Utils.INSTANCE.showCustomToast(AccountSettingActivity.this, msg, 3000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any custom toast left for this activity once it is destroyed.
        Utils.INSTANCE.cleanToast(this);
    }
}
