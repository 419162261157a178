/*
 * Runs the free-trial page: a claim card that is locked by a countdown after each claim, and
 * counters for people served and hours given that are kept in MMKV. On create it draws from stored
 * state, then calls Requests.freeTrialInfo and applies the server's counters and any active
 * cooldown. A claim calls Requests.freeTrial, shows a success or state dialog and starts the
 * countdown until the server's "next" time. A handler refreshes the countdown text once a second,
 * only between onResume and onPause.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.ui.FreeTrialDialog;
import io.ixvabex.shield.util.CountdownManager;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import org.json.JSONObject;

public class UserFreeTrialActivity extends BaseActivity {

    private CountdownManager countdownManager;
    /**
     * Created on the thread that constructs the activity, so its posts run on that looper and may
     * touch views.
     */
    private Handler handler = new Handler();
    /**
     * The pending tick, kept so stopCountdownTimer can remove it; it is null when no chain runs.
     */
    private Runnable countdownRunnable;
    private LinearLayout llCardContent;
    private ProgressBar progressState;
    private TextView tvFreeState, tvMembershipNumber, tvMembershipTime;
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_user_free_trial);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.user_free_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();

        Toolbar toolbar = findViewById(R.id.toolbar_free_trial_page);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.post(() -> {
            View navIcon = toolbar.getChildAt(1);
            if (navIcon != null) {
                TooltipCompat.setTooltipText(navIcon, "转到上一层级");
            }
        });

        countdownManager = new CountdownManager(this);
        llCardContent = findViewById(R.id.ll_card_content);
        progressState = findViewById(R.id.progress_bar_state);
        tvFreeState = findViewById(R.id.tv_free_trial_state);
        tvMembershipNumber = findViewById(R.id.tv_membership_number);
        tvMembershipTime = findViewById(R.id.tv_membership_time);

        CardView cardGetFreeTrial = findViewById(R.id.card_btn_get_free_trial);
        cardGetFreeTrial.setOnClickListener(v -> getFreeTrial());

        updateCountdownUI();
        initFreeTrialData();

        // Only code 1000 with a "d" object updates the counters or the countdown; bad JSON is
        // ignored, and the counters are redrawn in every case.
        Requests.INSTANCE.freeTrialInfo(this, result -> {
            runOnUiThread(() -> {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("code") == 1000) {
                        JSONObject data = obj.optJSONObject("d");
                        if (data != null) {
                            applyTrialInfo(data);
                        }
                    }
                } catch (Exception ignored) {
                }
                initFreeTrialData();
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the text at once, then restarts the tick chain if a countdown is still
        // running; onPause stops it again.
        updateCountdownUI();
        startCountdownTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCountdownTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdownTimer();
        Utils.INSTANCE.cleanToast(this);
    }

    /**
     * While the countdown runs, only the cooldown dialog opens and no request is sent.
     */
    private void getFreeTrial() {
        if (!countdownManager.isCountdownFinished()) {
            stateDialog(getString(R.string.free_trial_dialog_title), getString(R.string.free_trial_dialog_body));
            return;
        }
        progressState.setVisibility(View.VISIBLE);
        tvFreeState.setText(getString(R.string.free_trial_btn_delivering));

        Requests.INSTANCE.freeTrial(this, result -> {
            try {
                // Hidden before parsing, so the bar goes away even when the reply is not valid
                // JSON.
                progressState.setVisibility(View.GONE);
                JSONObject obj = new JSONObject(result);
                int code = obj.getInt("code");
                String msg = obj.getString("msg");
                if (code == 1000) {
                    JSONObject data = null;
                    // Uses "data_plain" when present, otherwise "d", and falls back to an empty
                    // object so each optInt and optLong below gets its default.
                    if (obj.has("data_plain")) {
                        data = obj.getJSONObject("data_plain");
                    } else {
                        data = obj.optJSONObject("d");
                    }
                    if (data == null) {
                        data = new JSONObject();
                    }
                    applyTrialInfo(data);
                    int win = data.optInt("win", 0);
                    int minutes = data.optInt("minutes", 0);
                    // Either flag counts as a win: win 0 with minutes 30 gives the body naming 30
                    // minutes, win 1 with minutes 0 gives the body without a count, and both 0
                    // opens the failure dialog.
                    boolean awarded = win == 1 || minutes > 0;
                    if (awarded) {
                        String body = minutes > 0
                                ? "免费会员已到账（" + minutes + "分钟），快去享受自由的互联网吧!"
                                : "免费会员已到账，快去享受自由的互联网吧!";
                        Utils.INSTANCE.showDialog(this, "免费会员派送成功", body, "马上试试", v -> finish());
                    } else {
                        stateDialog(
                                getString(R.string.free_trial_error_dialog_title),
                                getString(R.string.free_trial_error_dialog_body)
                        );
                    }
                    // Runs after wins and losses alike; a missing "next" passes 0.
                    long nextTimestamp = data.optLong("next", 0);
                    countdownManager.startCountdownUntil(nextTimestamp);
                    updateCountdownUI();
                    startCountdownTimer();
                    initFreeTrialData();
                } else {
                    // This exact message selects the cooldown dialog; any other message is shown
                    // as a 3000 ms toast.
                    if (msg.equals("领取冷却中")) {
                        stateDialog(getString(R.string.free_trial_dialog_title), getString(R.string.free_trial_dialog_body));
                    } else {
                        Utils.INSTANCE.showCustomToast(this, msg, 3000);
                    }
                }
            } catch (Exception e) {
                // A missing "code" or "msg", or bad JSON, lands here; redrawing the countdown
                // replaces the delivering text.
                updateCountdownUI();
                OgLog.d("领会员报错: " + e.getMessage());
            }
        });
    }

    /**
     * The click listener sits on the outer card, so getFreeTrial repeats this finished check
     * itself.
     */
    private void updateCountdownUI() {
        if (countdownManager.isCountdownFinished()) {
            llCardContent.setEnabled(true);
            tvFreeState.setText(getString(R.string.free_trial_btn_try_luck));
        } else {
            llCardContent.setEnabled(false);
            String remainingTime = countdownManager.formatRemainingTime();
            String countdownText = getString(R.string.free_trial_btn_next_start, remainingTime);
            tvFreeState.setText(countdownText);
        }
    }
    
    /**
     * Stops any earlier chain first, so at most one runnable ticks. The first tick posts at once
     * and each one reposts itself 1000 ms later. The chain keeps running after the countdown ends,
     * showing the finished text, until stopCountdownTimer removes it.
     */
    private void startCountdownTimer() {
        stopCountdownTimer();
        if (!countdownManager.isCountdownFinished()) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    updateCountdownUI();
                    handler.postDelayed(this, 1000);
                }
            };
            handler.post(countdownRunnable);
        }
    }
    
    private void stopCountdownTimer() {
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
    }

    /**
     * The dialog cannot be closed by back or by an outside touch; its buttons open the referral
     * page and the purchase page, and the third listener adds no action.
     */
    private void stateDialog(String title, String content) {
        FreeTrialDialog freeTrialDialog = new FreeTrialDialog(this, R.style.CustomAlertDialogBackground);
        freeTrialDialog.setTitle(title);
        freeTrialDialog.setContent(content);
        freeTrialDialog.setTopButtonText(getString(R.string.free_trial_error_dialog_btn_first));
        freeTrialDialog.setCenterButtonText(getString(R.string.free_trial_error_dialog_btn_second));
        freeTrialDialog.setBottomButtonText(getString(R.string.free_trial_error_dialog_btn_third));
        freeTrialDialog.setTopButtonClickListener(v -> {
            startActivity(new Intent(this, RecommendActivity.class));
        });
        freeTrialDialog.setCenterButtonClickListener(v -> {
            startActivity(new Intent(this, PurchaseActivity.class));
        });
        freeTrialDialog.setBottomButtonClickListener(v -> {

        });
        freeTrialDialog.setCancelable(false);
        freeTrialDialog.setCanceledOnTouchOutside(false);
        freeTrialDialog.showDialog();
    }

    /**
     * Stores the people and hours counters, 0 when missing, and starts the countdown until "next"
     * only when "claimed" is 1. It does not redraw the counters; both callers follow it with
     * initFreeTrialData.
     */
    private void applyTrialInfo(JSONObject data) {
        int people = data.optInt("people", 0);
        int hours = data.optInt("hours", 0);
        mmkv.encode("free_trial_number", people);
        mmkv.encode("free_trial_timer", hours);
        int claimed = data.optInt("claimed", 0);
        if (claimed == 1) {
            long nextTimestamp = data.optLong("next", 0);
            countdownManager.startCountdownUntil(nextTimestamp);
            updateCountdownUI();
            startCountdownTimer();
        }
    }

    /**
     * Counters never stored read as 0. The span length comes from the int's own digits: 125 gives
     * "125人" with its first three characters doubled, and a negative value also enlarges its minus
     * sign.
     */
    private void initFreeTrialData() {
        int postCountSum = mmkv.decodeInt("free_trial_number");
        int postTimeSum = mmkv.decodeInt("free_trial_timer");
        SpannableString postCountNumber = new SpannableString(postCountSum + "人");
        postCountNumber.setSpan(new RelativeSizeSpan(2f), 0, String.valueOf(postCountSum).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMembershipNumber.setText(postCountNumber);

        SpannableString postHourNumber = new SpannableString(postTimeSum + "小时");
        postHourNumber.setSpan(new RelativeSizeSpan(2f), 0, String.valueOf(postTimeSum).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMembershipTime.setText(postHourNumber);
    }

}
