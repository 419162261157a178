/*
 * Runs the referral page: a rule line with the user's share code and the reward rate in red, the
 * referral count and awarded time read from MMKV with their numbers drawn larger, and buttons to
 * share by text, share by QR code or open the referral list. onCreate draws both text blocks from
 * stored values at once. It then calls Requests.refreshProfile and redraws them on the UI thread
 * when that calls back.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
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
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

public class RecommendActivity extends BaseActivity {

    /**
     * Shared MMKV store; "recommend_sum", "recommend_hours" and "recommend_text" are re-read from
     * it on every redraw or dialog open, not cached.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Scale for the leading number of each stat line, which is drawn twice as large as its unit
     * text.
     */
    private static final float NUMBER_MAGNIFICATION = 2.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_recommend);

        // Pads by the system-bar insets on the left, right and bottom but not the top, so the page
        // draws under the status bar while content clears the side and bottom bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.recommend_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();

        Toolbar toolbar = findViewById(R.id.recommend_page_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Posted so it runs after the toolbar has laid out its children; the child at index 1 is
        // taken as the navigation button for the tooltip, and it is skipped if absent.
        toolbar.post(() -> {
            View navIcon = toolbar.getChildAt(1);
            if (navIcon != null) {
                TooltipCompat.setTooltipText(navIcon, "转到上一层级");
            }
        });

        TextView tvActivityRule = findViewById(R.id.tv_activity_rule);
        tvActivityRule.setOnClickListener(v -> ruleDialog());

        initRecommendRuleTV();
        Button btnShareByUrl = findViewById(R.id.btn_share_by_url);
        btnShareByUrl.setOnClickListener(v -> shareByUrlDialog());

        Button btnShareByQrCode = findViewById(R.id.btn_share_by_qr_code);
        btnShareByQrCode.setOnClickListener(v -> {
            Intent intent = new Intent(this, QrLocalSaveActivity.class);
            intent.putExtra("autoSave", true);
            startActivity(intent);
        });

        CardView cardView = findViewById(R.id.card_recommend_list);
        cardView.setOnClickListener(v -> startActivity(new Intent(this, RecommendListActivity.class)));

        initRecommendData();
        // runOnUiThread is used because both redraws touch views; the result itself is not read,
        // only the stored values.
        Requests.INSTANCE.refreshProfile(this, (result) -> {
            runOnUiThread(() -> {
                initRecommendRuleTV();
                initRecommendData();
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.INSTANCE.cleanToast(this);
    }

    /**
     * Formats the rule resource with the code in parentheses and the fixed "20%", then colours
     * each in red where indexOf finds it. Only the first match is coloured, and a value absent
     * from the formatted text gives -1, so its span is skipped.
     */
    private void initRecommendRuleTV() {
        TextView tvRecommendRules = findViewById(R.id.tv_recommend_rules);
        String code = "(" + Utils.INSTANCE.getReferrerShareId() + ")";
        String reward = "20%";
        String description = getString(R.string.recommend_tv_rule, code, reward);
        SpannableString recommendRules = new SpannableString(description);

        int startIndex = description.indexOf(code);
        int endIndex = description.indexOf(reward);

        if (startIndex != -1) {
            recommendRules.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    startIndex,
                    startIndex + code.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        if (endIndex != -1) {
            recommendRules.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    endIndex,
                    endIndex + reward.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        tvRecommendRules.setText(recommendRules);
    }

    /**
     * Fills both stat lines from MMKV, with "0" for absent keys. Awarded hours above 72 switch to
     * whole days: 100 hours gives 100 / 24 = 4 days, while 72 stays 72 with the hour unit. A value
     * that is not an integer, such as "1.5", makes parseInt throw and is shown as-is with the hour
     * unit. Each span covers only the number's leading characters.
     */
    private void initRecommendData() {
        String recommendCount = mmkv.decodeString("recommend_sum", "0");
        String recommendAwardHours = mmkv.decodeString("recommend_hours", "0");

        TextView tvRecommendedNumber = findViewById(R.id.tv_recommended_number);
        SpannableString recommendedNumber = new SpannableString(recommendCount + getString(R.string.recommend_refer_people));
        recommendedNumber.setSpan(new RelativeSizeSpan(NUMBER_MAGNIFICATION), 0, recommendCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRecommendedNumber.setText(recommendedNumber);

        TextView tvGivenDays = findViewById(R.id.tv_given_days);
        try {
            int awardHours = Integer.parseInt(recommendAwardHours);
            String days;
            String unitDesc;
            if (awardHours > 72) {    // 72 小时转化为天的判断标准
                int convertDays = awardHours / 24;
                days = String.valueOf(convertDays);
                unitDesc = getString(R.string.time_unit_day);
            } else {
                days = recommendAwardHours;
                unitDesc = getString(R.string.time_unit_hour);
            }
            SpannableString awardDaySpan = new SpannableString(days + unitDesc);
            awardDaySpan.setSpan(new RelativeSizeSpan(NUMBER_MAGNIFICATION), 0, days.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvGivenDays.setText(awardDaySpan);
        } catch (NumberFormatException e) {
            SpannableString recommendedHours = new SpannableString(recommendAwardHours + getString(R.string.time_unit_hour));
            recommendedHours.setSpan(new RelativeSizeSpan(NUMBER_MAGNIFICATION), 0, recommendAwardHours.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvGivenDays.setText(recommendedHours);
        }

    }

    /**
     * Shows the activity rules in a one-button dialog whose listener adds no action.
     */
    private void ruleDialog() {
        Utils.INSTANCE.showDialog(
                this,
                getString(R.string.recommend_tv_activity_rule),
                getString(R.string.dialog_content_rule_desc),
                "知道了",
                v -> {});
    }

    /**
     * The share text is read when the dialog opens, empty if none is stored. One button copies it
     * and shows a 3000 ms toast; the other sends it as plain text through the system chooser.
     */
    private void shareByUrlDialog() {
        String recommendText = mmkv.decodeString("recommend_text", "");
        Utils.INSTANCE.showDialog(
                this,
                getString(R.string.dialog_recommend_title),
                recommendText,
                getString(R.string.dialog_btn_copy_recommend_Text),
                getString(R.string.recommend_btn_share_right_now),
                btnSystem -> {
                    Utils.INSTANCE.copyToClipboard(this, recommendText);
                    Utils.INSTANCE.showCustomToast(this, getString(R.string.toast_copy_text_success), 3000);
                },
                btnCustomize -> {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, recommendText);
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                });
    }
}
