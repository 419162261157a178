/*
 * Lets a signed-in user pick a new password and send it to the server. Each keystroke is checked
 * by Utils.isInputValid, which turns the confirm button on or off and sets the hint colour. The
 * hint colour is also kept in passwordState so the focus listener can reapply it. Tapping the
 * button hides the keyboard, shows progress and calls Requests.modifyPwd. On a success code the
 * new password is stored through Utils and the app returns to HomeShellActivity.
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
import android.widget.Button;
import android.widget.ImageView;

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
import io.ixvabex.shield.handler.PostCallback;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity {
    private TextInputLayout tilUpdatePassword;
    private AppCompatEditText inputNewPassword;
    private Button btnUpdatePasswordSure;
    //密码是否符合规则
    private boolean passwordState = true;
    /**
     * True only when the current text is non-empty and valid. passwordState only picks the
     * hint color: true is blue, false is red.
     */
    private boolean inputPasswordFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_update_password);
        // Only the sides and bottom get system-bar padding; the top is left at 0, so the layout
        // itself must handle the status-bar area.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.update_password_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setNightStatus();
        ImageView imLoginBack = findViewById(R.id.im_update_password_back);
        imLoginBack.setOnClickListener(v -> {
            finish();
        });
        tilUpdatePassword = findViewById(R.id.til_update_password);
        inputNewPassword = findViewById(R.id.input_new_password);
        btnUpdatePasswordSure = findViewById(R.id.btn_update_password_sure);

        // A single space makes the layout show its error area straight away, before there is any
        // real text to put in it. The focus listener later fills that area with the format
        // requirement, so it works as a coloured hint rather than an error.
        tilUpdatePassword.setError(" ");
        // Posting the request waits until the view has been laid out, so focus lands on the field
        // once it is on screen.
        tilUpdatePassword.post(tilUpdatePassword::requestFocus);
        inputNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the icon changes and the requirement text appears. The colour comes
                // from passwordState, so a field that lost focus while invalid turns red again
                // when it regains focus.
                if (hasFocus) {
                    // 获取一个新的 Drawable 对象
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_password);
                    inputNewPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                    tilUpdatePassword.setError(getString(R.string.input_format_requirement_normal));
                    //设置ErrorTextColor恢复初始蓝色
                    if (passwordState) {
                        tilUpdatePassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                    } else {
                        tilUpdatePassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                    }
                } else {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_password_un_focus);
                    inputNewPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                }
            }
        });
        inputNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change leads to one of three states. Empty text gives blue and a disabled
                // button. Text that fails isInputValid gives red and a disabled button. Valid text
                // gives blue and an enabled button. For example, clearing an invalid entry turns
                // the hint back to blue, and the button stays off until the text is valid.
                String input = s.toString();
                if (input.isEmpty()) {
                    passwordState = true;
                    tilUpdatePassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                    inputPasswordFinish = false;
                    btnUpdatePasswordSure.setEnabled(false);
                } else if (!Utils.INSTANCE.isInputValid(input)) {
                    passwordState = false;
                    tilUpdatePassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                    inputPasswordFinish = false;
                    btnUpdatePasswordSure.setEnabled(false);
                } else {
                    passwordState = true;
                    tilUpdatePassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea")));
                    inputPasswordFinish = true;
                }
                if (inputPasswordFinish) {
                    btnUpdatePasswordSure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnUpdatePasswordSure.setOnClickListener(v -> {
            hideKeyboard(v);
            // String.valueOf turns a null Editable into the text "null" instead of throwing.
            String password = String.valueOf(inputNewPassword.getText());
            modifyPwd(password);
        });

    }

    /**
     * hideProgress runs first in the callback, so the spinner clears even when parsing fails. The
     * toast shows the server's msg for every code. Only code 1000 saves the password locally and
     * navigates away. Any missing key or bad JSON is only logged, and the user stays on this
     * screen.
     */
    private void modifyPwd(String password) {
        showProgress();
        Requests.INSTANCE.modifyPwd(this, password, new PostCallback() {
            @Override
            public void onPostComplete(String result) {
                hideProgress();
                try {
                    OgLog.d("修改密码结果: " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    Utils.INSTANCE.showCustomToast(UpdatePasswordActivity.this, msg, 3000L);
                    if (code == 1000) {
                        Utils.INSTANCE.setPassword(password);
                        Intent intent = new Intent(UpdatePasswordActivity.this, HomeShellActivity.class);
                        // If HomeShellActivity is already in the task, CLEAR_TOP removes every
                        // activity above it. SINGLE_TOP then hands the intent to that same
                        // instance instead of making a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    OgLog.d("更新密码报错: " + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any custom toast still showing, such as the result message, is cleared when this screen
        // is destroyed.
        Utils.INSTANCE.cleanToast(this);
    }
}
