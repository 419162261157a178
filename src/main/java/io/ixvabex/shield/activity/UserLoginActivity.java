/*
 * Runs a screen that holds a login form and a registration form, shows one of them and hides the
 * other, and sends the chosen form to the server through Requests. Each of the four input fields
 * has a focus listener, which swaps its leading icon and shows the format hint. Each also has a
 * text watcher, which checks the input with Utils.isInputValid, colors the hint blue or red, and
 * keeps a per-field state flag and a finish flag. A submit button is enabled only while both
 * finish flags of its form are true. A successful registration goes straight into login, and a
 * successful login stores the account data in MMKV and Utils, restarts the web socket and then
 * leaves the screen.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.ShieldConfig;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.handler.PostCallback;
import io.ixvabex.shield.ui.ProgressDialogFragment;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import org.json.JSONObject;

/**
 * The listeners in onCreate, the layout switchers and the two request callbacks all read and write
 * the same view references and flags held in the fields below.
 */
public class UserLoginActivity extends BaseActivity {

    /**
     * Shown or hidden together with registerLayout; showLoginLayout and showRegisterLayout always
     * leave exactly one of the two visible.
     */
    View loginLayout;

    private TextInputEditText tieLoginUsername;

    private AppCompatEditText tieLoginPassword;

    private TextInputLayout tilLoginPassword;

    private TextInputLayout tilLoginName;

    private TextView btnLogin;

    private TextView btnRegister;

    View registerLayout;

    private AppCompatEditText tieRegisterUsername;

    private AppCompatEditText tieRegisterPassword;

    private TextInputLayout tilRegisterPassword;

    private TextInputLayout tilRegisterName;

    /**
     * Each of these four state flags is true while its field is empty or valid, and false while it
     * holds invalid text. The focus listeners read them to pick the hint color when a field gains
     * focus, because the watchers only recolor while the user types.
     */
    private boolean usernameState = true;

    private boolean userPasswordState = true;

    private boolean registerUsernameState = true;

    private boolean registerUserPasswordState = true;

    //记录输入格式是否正确，确认能否点击提交
    //登录
    private boolean loginInputUsernameFinish = false;
    /**
     * All four finish flags start false, so a submit button can only be enabled after the user has
     * typed valid text into both fields of that form.
     */
    private boolean loginInputPasswordFinish = false;
    //注册
    private boolean registerInputUsernameFinish = false;
    private boolean registerInputPasswordFinish = false;

    /**
     * The default MMKV instance; a successful login writes the keys "username", "vip_grade",
     * "expire_state" and "phase" into it.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the window draws behind the system bars; the insets
        // listener below then adds back the padding that is needed.
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_user_login);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.frag_login_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Padding comes from the system bar insets on the left, right and bottom only; the top
            // stays 0, so the content reaches up under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setNightStatus();

        ImageButton imLoginBack = findViewById(R.id.im_login_back_icon);
        imLoginBack.setOnClickListener(v -> finish());

        loginLayout = findViewById(R.id.include_user_login);
        registerLayout = findViewById(R.id.include_user_register);

        btnLogin = findViewById(R.id.btn_login);
        btnRegister = findViewById(R.id.btn_register);

        tilLoginName = findViewById(R.id.til_login_name);
        tieLoginUsername = findViewById(R.id.tie_login_username);

        tilLoginPassword = findViewById(R.id.til_login_password);
        tieLoginPassword = findViewById(R.id.tie_login_password);

        // Must run after the findViewById calls above, because it uses both login
        // TextInputLayouts; the blank error text is set before any field has focus.
        blankLoginErrors();

        // On gaining focus, this shows the format hint as the username error, colored from
        // usernameState. It also blanks the password hint when the password is valid, so only the
        // focused field shows a hint; an invalid password keeps its red hint. On losing focus,
        // only the icon changes.
        tieLoginUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_person_focus);
                    tieLoginUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);

                    tilLoginName.setError(getString(R.string.input_format_requirement_normal)); // 设置错误文本
                    if (usernameState) {
                        tilLoginName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    } else {
                        tilLoginName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    }

                    if (userPasswordState) {
                        // A single space keeps the error line in place but empty, so the password
                        // hint disappears without the layout changing height.
                        tilLoginPassword.setError(" ");
                    }
                } else {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_person_un_focus);
                    tieLoginUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                }
            }
        });

        // Only onTextChanged does any work. It sorts the input into empty, invalid or valid and
        // updates usernameState, the hint color and loginInputUsernameFinish, then decides whether
        // the button may be enabled.
        tieLoginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.isEmpty()) {
                    usernameState = true;
                    tilLoginName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    loginInputUsernameFinish = false;
                    // Disabling here also covers a button that was enabled earlier and is now
                    // cleared by the user.
                    btnLogin.setEnabled(false);
                } else if (!Utils.INSTANCE.isInputValid(input)) {
                    usernameState = false;
                    tilLoginName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    loginInputUsernameFinish = false;
                    btnLogin.setEnabled(false);
                } else {
                    usernameState = true;
                    tilLoginName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    loginInputUsernameFinish = true;
                }

                // The valid branch never enables the button on its own; it is enabled only when
                // the password flag is also true. For example, with a valid password already
                // typed, a valid username gives true && true and enables it.
                if (loginInputUsernameFinish && loginInputPasswordFinish) {
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Works like the username focus listener, with the roles of the two fields swapped and the
        // password icons used instead.
        tieLoginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_password);
                    tieLoginPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);

                    tilLoginPassword.setError(getString(R.string.input_format_requirement_normal));
                    if (userPasswordState) {
                        tilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    } else {
                        tilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    }

                    if (usernameState) {
                        tilLoginName.setError(" ");
                    }
                } else {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_password_un_focus);
                    tieLoginPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                }
            }
        });

        // Same three-way check as the username watcher, but for the password. For example, if both
        // fields are valid the button is enabled; deleting the whole password takes the empty
        // branch, which sets loginInputPasswordFinish to false and disables the button again.
        tieLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.isEmpty()) {
                    userPasswordState = true;
                    tilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    loginInputPasswordFinish = false;
                    btnLogin.setEnabled(false);
                } else if (!Utils.INSTANCE.isInputValid(input)) {
                    userPasswordState = false;
                    tilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    loginInputPasswordFinish = false;
                    btnLogin.setEnabled(false);
                } else {
                    userPasswordState = true;
                    tilLoginPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    loginInputPasswordFinish = true;
                }

                if (loginInputUsernameFinish && loginInputPasswordFinish) {
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The registration views are looked up here, before blankRegisterErrors, which uses both
        // registration TextInputLayouts.
        tilRegisterName = findViewById(R.id.til_register_name);
        tieRegisterUsername = findViewById(R.id.tie_register_username);

        tilRegisterPassword = findViewById(R.id.til_register_password);
        tieRegisterPassword = findViewById(R.id.tie_register_password);

        blankRegisterErrors();

        // Same focus behavior as the login username, driven by registerUsernameState and
        // registerUserPasswordState.
        tieRegisterUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_person_focus);
                    tieRegisterUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);

                    tilRegisterName.setError(getString(R.string.input_format_requirement_normal)); // 设置错误文本
                    if (registerUsernameState) {
                        tilRegisterName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    } else {
                        tilRegisterName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    }

                    if (registerUserPasswordState) {
                        tilRegisterPassword.setError(" ");
                    }
                } else {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_person_un_focus);
                    tieRegisterUsername.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                }
            }
        });

        // Same validation as the login username watcher, but it updates the registration flags and
        // btnRegister.
        tieRegisterUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.isEmpty()) {
                    registerUsernameState = true;
                    tilRegisterName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    registerInputUsernameFinish = false;
                    btnRegister.setEnabled(false);
                } else if (!Utils.INSTANCE.isInputValid(input)) {
                    registerUsernameState = false;
                    tilRegisterName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    registerInputUsernameFinish = false;
                    btnRegister.setEnabled(false);
                } else {
                    registerUsernameState = true;
                    tilRegisterName.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    registerInputUsernameFinish = true;
                }

                if (registerInputUsernameFinish && registerInputPasswordFinish) {
                    btnRegister.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same focus behavior as the login password, for the registration form.
        tieRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_password);
                    tieRegisterPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);

                    tilRegisterPassword.setError(getString(R.string.input_format_requirement_normal));
                    if (registerUserPasswordState) {
                        tilRegisterPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    } else {
                        tilRegisterPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    }

                    if (registerUsernameState) {
                        tilRegisterName.setError(" ");
                    }
                } else {
                    Drawable drawableStart = ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_password_un_focus);
                    tieRegisterPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null);
                }
            }
        });

        // Same validation as the login password watcher; btnRegister is enabled only when
        // registerInputUsernameFinish is also true.
        tieRegisterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.isEmpty()) {
                    registerUserPasswordState = true;
                    tilRegisterPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    registerInputPasswordFinish = false;
                    btnRegister.setEnabled(false);
                } else if (!Utils.INSTANCE.isInputValid(input)) {
                    registerUserPasswordState = false;
                    tilRegisterPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#ff0000"))); // 设置错误提示文本颜色为红色
                    registerInputPasswordFinish = false;
                    btnRegister.setEnabled(false);
                } else {
                    registerUserPasswordState = true;
                    tilRegisterPassword.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#2686ea"))); // 设置错误提示文本颜色为蓝色
                    registerInputPasswordFinish = true;
                }

                if (registerInputUsernameFinish && registerInputPasswordFinish) {
                    btnRegister.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The text is read when the button is clicked. The progress dialog is shown before the
        // request, and every path through login's callback hides it again.
        btnLogin.setOnClickListener(v -> {
            hideKeyboard(v);
            String account = String.valueOf(tieLoginUsername.getText());
            String password = String.valueOf(tieLoginPassword.getText());
            showProgressDialog();
            login(account, password);
        });

        // The progress dialog shown here stays open on success, because register hands over to
        // login, whose callback hides it.
        btnRegister.setOnClickListener(v -> {
            hideKeyboard(v);

            String account = String.valueOf(tieRegisterUsername.getText());
            String password = String.valueOf(tieRegisterPassword.getText());
            showProgressDialog();
            register(account, password);
        });

        // Each of these three TextViews shows a prompt followed by a colored action phrase, and
        // tapping anywhere on the view runs the given action.
        setupAccountSwitchText(findViewById(R.id.tv_register_account), R.string.text_no_account, R.string.login_tv_to_regist, R.color.home_bottom_bg, this::showRegisterLayout);
        setupAccountSwitchText(findViewById(R.id.tv_login_account), R.string.text_had_account, R.string.registered_to_login, R.color.home_bottom_bg, this::showLoginLayout);
        setupAccountSwitchText(findViewById(R.id.tv_register_agreement), R.string.registration_means_consent,
                R.string.registration_lets_protocol, R.color.home_bottom_bg, this::openServiceForIntent);

        // The "action" extra chooses the starting form. Any other value, including "pay", leaves
        // the layouts as they are; "pay" is checked again after a successful login.
        String action = getIntent().getStringExtra("action");
        if ("login".equals(action)) {
            showLoginLayout();
        } else if ("register".equals(action)) {
            showRegisterLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any custom toast still tied to this activity, so it does not outlive the screen.
        Utils.INSTANCE.cleanToast(UserLoginActivity.this);
    }

    /**
     * Joins the two strings and colors only the suffix. For example, a 5-character prefix and a
     * 3-character suffix color the range from 5 to 8.
     */
    private void setupAccountSwitchText(TextView textView, int prefixResId, int suffixResId, int colorResId, Runnable clickAction) {
        String prefix = getString(prefixResId);
        String suffix = getString(suffixResId);
        SpannableString spannableString = new SpannableString(prefix + suffix);

        int start = prefix.length();
        int end = suffix.length() + start;

        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not colored;
        // the span only sets the color and does not decide what is clickable.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, colorResId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setOnClickListener(v -> clickAction.run());
    }

    private void showLoginLayout() {
        loginLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);

        // Setting empty text runs the registration watchers' empty branch, which resets their
        // state flags to true and finish flags to false and disables btnRegister.
        tieRegisterUsername.setText("");
        tieRegisterPassword.setText("");

        // Runs after the text is cleared, so the hidden form is left with blank error lines and no
        // leftover hint.
        blankRegisterErrors();
    }

    private void showRegisterLayout() {
        loginLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);

        // Clearing the login fields runs their watchers' empty branch, which resets the login
        // flags and disables btnLogin.
        tieLoginUsername.setText("");
        tieLoginPassword.setText("");

        blankLoginErrors();
    }

    /**
     * A single space instead of no text keeps each error line in place, so the fields do not move
     * when a hint appears later on focus.
     */
    private void blankLoginErrors() {
        tilLoginPassword.setError(" "); // 设置错误文本
        tilLoginName.setError(" ");
    }

    private void blankRegisterErrors() {
        tilRegisterName.setError(" ");
        tilRegisterPassword.setError(" ");
    }

    /**
     * Opens the terms page with an ACTION_VIEW intent, which lets the system choose the app that
     * shows it.
     */
    private void openServiceForIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://terms.example/registerterm?_refluxos=a10");
        intent.setData(uri);
        startActivity(intent);
    }

    private void login(String email, String pwd) {

        // Besides the credentials, the request sends the device ID, the official channel constant,
        // a fixed "3.8" string, the IP from Utils and true; the result comes back as a raw string
        // through the PostCallback.
        Requests.INSTANCE.login(this, email, pwd, Utils.INSTANCE.getDeviceID(), ShieldConfig.OFFICIAL_CHANNEL,
                "3.8", Utils.INSTANCE.getIP(), true,
                new PostCallback() {
                    @Override
                    public void onPostComplete(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt and getString throw if "code" or "msg" is missing, and the
                            // catch block below handles that.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            // The server message is shown for every parsed response, whether it
                            // succeeded or not, before the code is checked.
                            Utils.INSTANCE.showCustomToast(UserLoginActivity.this, msg, 3000);

                            // Only code 1000 goes on to store session data; any other code just
                            // closes the dialog at the end.
                            if (code == 1000) {
                                // The payload is read from "data_plain" when that key exists,
                                // otherwise from "d". If neither gives an object, the thrown
                                // exception carries the server message to the catch block's toast.
                                JSONObject dataString = jsonObject.has("data_plain")
                                        ? jsonObject.getJSONObject("data_plain")
                                        : jsonObject.optJSONObject("d");
                                if (dataString == null) {
                                    throw new Exception(jsonObject.optString("msg", "login parse fail"));
                                }

                                // Each value is read under a primary key and, failing that, under
                                // a short fallback key. For example, the token comes from "token",
                                // otherwise from "tk", otherwise it is an empty string.
                                // excess_time falls back to the seconds that Utils works out from
                                // expireTime.
                                String token = dataString.optString("token", dataString.optString("tk"));
                                int vip = dataString.optInt("package_type", dataString.optInt("vip"));
                                String expireTime = Utils.INSTANCE.jsonExpire(dataString, "expired_time", "exp");
                                String email = dataString.optString("name", dataString.optString("acc"));
                                int excessTime = dataString.optInt("excess_time", Utils.INSTANCE.remainingSeconds(expireTime));
                                String phaseId = dataString.optString("phase");
                                boolean excessTimeState = excessTime > 0;

                                // 服务器未返回用户名时，使用输入框中的账号
                                if (email == null || email.isEmpty() || "null".equalsIgnoreCase(email)) {
                                    // The login input is preferred. The registration input is used
                                    // next, without a length check, so it can give an empty
                                    // string. After registration the login fields are usually
                                    // empty, because showRegisterLayout cleared them.
                                    if (tieLoginUsername != null && tieLoginUsername.getText() != null && tieLoginUsername.getText().length() > 0) {
                                        email = tieLoginUsername.getText().toString().trim();
                                    } else if (tieRegisterUsername != null && tieRegisterUsername.getText() != null) {
                                        email = tieRegisterUsername.getText().toString().trim();
                                    } else {
                                        email = "";
                                    }
                                }
                                mmkv.encode("username", email);

                                // The password is taken in the same order as the username, and is
                                // passed to Utils only when it is not empty.
                                String password = "";
                                if (tieLoginPassword != null && tieLoginPassword.getText() != null && tieLoginPassword.getText().length() > 0) {
                                    password = tieLoginPassword.getText().toString();
                                } else if (tieRegisterPassword != null && tieRegisterPassword.getText() != null) {
                                    password = tieRegisterPassword.getText().toString();
                                }
                                if (!password.isEmpty()) {
                                    Utils.INSTANCE.setPassword(password);
                                }
                                mmkv.encode("vip_grade", vip);
                                // The expiry is stored before isMembershipActive is called, so
                                // that check can see it; exp_ts defaults to 0 when absent.
                                Utils.INSTANCE.persistExpire(expireTime, dataString.optLong("exp_ts", 0L));
                                // The membership counts as active if the server gave positive
                                // excess time or if Utils reports it as active.
                                excessTimeState = excessTimeState || Utils.INSTANCE.isMembershipActive();
                                mmkv.encode("expire_state", excessTimeState);
                                // optString returns the text "null" for a JSON null value, so that
                                // case is skipped; an empty string from a missing key is still
                                // written.
                                if (!phaseId.equals("null")) {
                                    mmkv.encode("phase", phaseId);
                                }

                                // The login status and token are stored before restartWebSocket is
                                // called.
                                Utils.INSTANCE.setLoginStatus(true);
                                Utils.INSTANCE.setToken(token);

                                restartWebSocket();

                                // When opened for payment, the screen just finishes and returns to
                                // the caller. Otherwise HomeShellActivity is brought to the front
                                // with CLEAR_TOP and SINGLE_TOP, which closes the activities above
                                // it, and DeviceManagerActivity is then opened on top of it.
                                if ("pay".equals(getIntent().getStringExtra("action"))) {
                                    finish();
                                } else {
                                    Intent intent = new Intent(UserLoginActivity.this, HomeShellActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    Intent deviceManager = new Intent(UserLoginActivity.this, DeviceManagerActivity.class);
                                    startActivity(deviceManager);

                                }
                            }

                            // This runs for every parsed response, success or not, so the dialog
                            // never stays open once the JSON has been read.
                            hideProgressDialog();

                        } catch (Exception e) {
                            OgLog.d("登录报错: " + e.getMessage());

                            hideProgressDialog();

                            Utils.INSTANCE.showCustomToast(UserLoginActivity.this, e.getMessage(), 3000);
                        }

                    }
                });
    }

    private void register(String email, String password) {

        // The registration request sends only the credentials and the device ID; the response is
        // handled in the callback below.
        Requests.INSTANCE.register(this, email, password, Utils.INSTANCE.getDeviceID(),
                new PostCallback() {
                    @Override
                    public void onPostComplete(String result) {
                        try {
                            // The raw server response is logged before parsing.
                            OgLog.d("注册请求数据: " + result);

                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // On success it logs in with the same credentials and leaves the
                            // progress dialog open; any other code closes the dialog and shows the
                            // server message.
                            if (code == 1000) {
                                login(email, password);
                            } else {
                                hideProgressDialog();

                                String msg = jsonObject.getString("msg");
                                Utils.INSTANCE.showCustomToast(UserLoginActivity.this, msg, 3000);
                            }
                        } catch (Exception e) {
                            OgLog.d("注册报错: " + e.getMessage());

                            hideProgressDialog();

                            Utils.INSTANCE.showCustomToast(UserLoginActivity.this, e.getMessage(), 3000);
                        }

                    }
                });
    }

    /**
     * Each call creates a new fragment under the "ProgressDialog" tag; hideProgressDialog finds it
     * again by that same tag.
     */
    private void showProgressDialog() {
        ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance();
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialog");
    }

    private void hideProgressDialog() {
        // Looks up the fragment by tag, and does nothing if no fragment with that tag is found.
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

}
