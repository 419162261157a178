/*
 * Lets a logged-in user type a referrer ID and submit it to the server. A focus listener and a
 * text watcher share idState and inputIdFinish. The watcher colours the TextInputLayout's error
 * line and enables the button only while Utils.isNumericOnly accepts the text. The focus listener
 * reads idState to pick the colour again when focus returns. Login status is checked when the
 * screen opens, when the button is tapped and again in verifyID. A logged-out user gets a dialog
 * that either closes the screen or opens registration.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import org.json.JSONObject;

public class VerifyReferrerIdActivity extends BaseActivity {
    private TextInputLayout idInputTip;
    private AppCompatEditText editTextInputId;
    private Button btnVerifyInputText;
    /**
     * idState records whether the current text is acceptable, and is true while the
     * text is empty. The focus listener uses it to restore the matching colour.
     * inputIdFinish records whether the text may be submitted.
     */
    private boolean idState = true;
    private boolean inputIdFinish = false;
    /**
     * Default MMKV store; verifyID writes newUser = 0 here once a binding succeeds.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_verify_referrer_id);
        // Only left, right and bottom insets are applied and top padding is forced to 0, so the
        // layout draws under the status bar after EdgeToEdge.enable.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.verify_input_id_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setNightStatus();
        ImageView imLoginBack = findViewById(R.id.img_back);
        imLoginBack.setOnClickListener((v) -> finish());
        idInputTip = findViewById(R.id.id_input_tip);
        editTextInputId = findViewById(R.id.edit_text_input_id);
        btnVerifyInputText = findViewById(R.id.btn_verify_input_text);
        // A single-space error makes the layout show its error line from the start, so the hint
        // set on focus appears without a layout jump.
        idInputTip.setError(" ");
        // Posted so the focus request runs after onCreate returns and the views are attached, not
        // during inflation.
        idInputTip.post(() -> idInputTip.requestFocus());
        editTextInputId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the error line shows the digits-only hint, coloured #2686ea when
                // idState is true (empty or accepted text) and #ff0000 otherwise, so refocusing
                // after invalid input keeps the red state.
                if (hasFocus) {
                    idInputTip.setError(getString(R.string.hint_text_only_digital));
                    if (idState) {
                        idInputTip.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                    } else {
                        idInputTip.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                    }
                } else {
                    // Losing focus keeps the hint text but fades it to home_line_color whatever
                    // idState holds.
                    idInputTip.setErrorTextColor(ColorStateList.valueOf(ContextCompat.getColor(VerifyReferrerIdActivity.this, R.color.home_line_color)));
                }
            }
        });
        editTextInputId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.isEmpty()) {
                    idState = true;
                    idInputTip.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                    inputIdFinish = false;
                    btnVerifyInputText.setEnabled(false);
                } else {
                    if (!Utils.INSTANCE.isNumericOnly(input)) {
                        idState = false;
                        idInputTip.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                        inputIdFinish = false;
                        btnVerifyInputText.setEnabled(false);
                    } else {
                        idState = true;
                        idInputTip.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                        inputIdFinish = true;
                    }
                }
                // Enabling happens only here, after the branches, so the button is on exactly when
                // the last edit left inputIdFinish true.
                if (inputIdFinish) {
                    btnVerifyInputText.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Login is rechecked on tap because the dialog shown in onCreate can be dismissed or the
        // session can change while the screen is open.
        btnVerifyInputText.setOnClickListener(v -> {
            hideKeyboard(v);
            if (!Utils.INSTANCE.getLoginStatus()) {
                promptRegisterFirst();
                return;
            }
            // String.valueOf turns a null Editable into the text "null" instead of throwing.
            final String id = String.valueOf(editTextInputId.getText());
            verifyID(id);
        });

        if (!Utils.INSTANCE.getLoginStatus()) {
            promptRegisterFirst();
        }
    }

    /**
     * Both dialog buttons finish this screen; the second first starts UserLoginActivity with
     * action = register.
     */
    private void promptRegisterFirst() {
        Utils.INSTANCE.showDialog(
            this,
            "提示",
            "请先注册账号后再填写推荐人 ID",
            "取消",
            "去注册",
            (view) -> {
                finish();
            },
            (view) -> {
                Intent intent = new Intent(this, UserLoginActivity.class);
                intent.putExtra("action", "register");
                startActivity(intent);
                finish();
            }
        );
    }

    /**
     * Repeats the login guard so any caller gets it, then shows progress and sends the ID; the
     * callback parses code and msg from the JSON reply.
     */
    private void verifyID(String id) {
        if (!Utils.INSTANCE.getLoginStatus()) {
            promptRegisterFirst();
            return;
        }

        showProgress();
        Requests.INSTANCE.referrerID(this, id, result -> {
            try {
                // hideProgress runs before parsing, so the spinner is cleared even when the reply
                // is not valid JSON.
                hideProgress();
                JSONObject jsonObject = new JSONObject(result);
                // getInt and getString throw when a key is missing; the catch below then only
                // logs, and no toast or dialog appears.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if (code == 1000) {
                    mmkv.encode("newUser", 0);
                    // An empty or missing msg falls back to the fixed success text, so the dialog
                    // never shows a blank body.
                    String message = (msg == null || msg.isEmpty()) ? "推荐绑定成功，好友获得会员时您可获 20% 时长" : msg;
                    Utils.INSTANCE.showDialog(this, "绑定成功", message, "知道了", (view) -> finish());
                } else {
                    // Any code other than 1000 shows the server's msg for 3000 ms and leaves the
                    // screen open for another try.
                    Utils.INSTANCE.showCustomToast(this, msg, 3000L);
                }
            } catch (Exception e) {
                OgLog.d("推荐ID报错: " + e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any custom toast still tied to this activity so it is not left behind after the
        // screen is destroyed.
        Utils.INSTANCE.cleanToast(this);
    }
}
