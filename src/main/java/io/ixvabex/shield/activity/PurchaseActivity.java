/*
 * Lists membership plans in a two-column grid and opens PayChannelActivity for the plan tapped.
 * The list is built first from the JSON cached in MMKV under "vip_list", then rebuilt whenever
 * Requests.getVipList calls back, since initVipList re-reads storage each time and installs a
 * fresh adapter. Info rows open explanation dialogs, a text link opens OnlineActivity, and an
 * event banner appears when Utils.isStartNewEvent reports an active event.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.adapter.VipAdapter;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.bean.VipItem;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity implements VipAdapter.VipOnclickListener {

    private MMKV mmkv = MMKV.defaultMMKV();
    private VipAdapter adapter;
    private RecyclerView recyclerPurchaseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_purchase);
        setLightStatus();
        // Top padding stays 0 so content can reach under the status bar, while the sides and
        // bottom are padded clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cl_plan_b_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        Toolbar toolbar = findViewById(R.id.toolbar_purchase);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Runs after the toolbar has laid out its children. Child 1 is taken as the navigation
        // button, and the tooltip is skipped if it is missing.
        toolbar.post(() -> {
            View navView = toolbar.getChildAt(1);
            if (navView != null) {
                TooltipCompat.setTooltipText(navView, "转到上一层级");
            }
        });
        recyclerPurchaseList = findViewById(R.id.recycler_purchase_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerPurchaseList.setLayoutManager(layoutManager);

        LinearLayout dialogPlatinum = findViewById(R.id.linear_platinum_dialog);
        // Both info rows share one dialog shape: the first button opens the help page through
        // Utils.openHelpUrl, and the second has an empty action.
        dialogPlatinum.setOnClickListener(v -> Utils.INSTANCE.showDialog(this,
                getString(R.string.user_lvl_platinum),
                getString(R.string.dailog_desc_platinum_detail),
                getString(R.string.dialog_btn_detail),
                getString(R.string.dialog_btn_got),
                listener -> Utils.INSTANCE.openHelpUrl(this),
                listener -> {
                }));

        LinearLayout dialogStandard = findViewById(R.id.linear_standard_dialog);
        dialogStandard.setOnClickListener(v -> Utils.INSTANCE.showDialog(this,
                getString(R.string.user_lvl_standard),
                getString(R.string.dialog_desc_standard_detail),
                getString(R.string.dialog_btn_detail),
                getString(R.string.dialog_btn_got),
                listener -> Utils.INSTANCE.openHelpUrl(this),
                listener -> {
                }));

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_purchase_list);
        // Pulling to refresh reloads nothing; it only stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //这个handler延迟1秒的时间，通过handler执行run方法中的runnable对象
            new Handler().postDelayed(() -> {
                //1s后设置刷新动画为false
                swipeRefreshLayout.setRefreshing(false);
            }, 1000);
        });
        setupPayText(findViewById(R.id.tv_services_conn_cs),
                R.string.any_question_connect,
                R.string.menu_cs_intercom,
                R.color.home_bottom_bg,
                this::openOnline);

        // Building from the cache first means the grid isn't empty while the request is pending,
        // as long as a list was stored earlier.
        initVipList();
        //从请求中获取最新的会员列表
        Requests.INSTANCE.getVipList(this, this::initVipList);

        initNewEvent();
    }

    private void initNewEvent() {
        // The banner text is read even when hidden. The card is shown only while
        // Utils.isStartNewEvent returns true; otherwise it is removed from layout with GONE.
        CardView topEventLayout = findViewById(R.id.purchase_top_event_layout);
        TextView topEventTv = findViewById(R.id.purchase_event_tv);
        String newEventMsg = mmkv.decodeString("new_event_message");
        if (Utils.INSTANCE.isStartNewEvent()) {
            topEventLayout.setVisibility(View.VISIBLE);
            topEventTv.setText(newEventMsg);
        } else {
            topEventLayout.setVisibility(View.GONE);
        }
    }

    private void openUrlForIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    private void openOnline() {
        startActivity(new Intent(this, OnlineActivity.class));
    }

    /**
     * Each array element must carry every key read below. A missing key, a bad type, or a missing
     * or malformed "vip_list" throws and ends the loop but keeps the plans parsed before it, so a
     * failure at element 3 leaves elements 0 to 2. The adapter is then replaced even when the list
     * is empty.
     */
    private void initVipList() {
        List<VipItem> dataSet = new ArrayList<>();
        try {
            String vipListStr = mmkv.decodeString("vip_list");
            JSONArray vipArray = new JSONArray(vipListStr);
            for (int i = 0; i < vipArray.length(); i++) {
                JSONObject item = vipArray.getJSONObject(i);
                int itemIndex = item.getInt("itemIndex");
                String serviceFlag = item.getString("serviceFlag");
                String discount = item.getString("discount");
                String serviceType = item.getString("serviceType");
                String servicePrice = item.getString("servicePrice");
                // The discounted price shown for a plan comes from the "usdtCurPrice" key.
                String serviceDiscountPrice = item.getString("usdtCurPrice");
                String average = item.getString("average");
                boolean isSuperVip = item.getBoolean("isSuperVip");
                VipItem vipItem = new VipItem(itemIndex, serviceFlag, discount, serviceType, servicePrice, serviceDiscountPrice, average, isSuperVip);
                dataSet.add(vipItem);
            }
        } catch (Exception e) {
            OgLog.d("会员列表报错: " + e.getMessage());
        }
        // A new adapter replaces the old one on each call, so repeated calls don't duplicate
        // items.
        adapter = new VipAdapter(this, dataSet);
        adapter.setVipOnclickListener(this);
        recyclerPurchaseList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(VipItem vipItem) {
        // The discounted price and other display fields aren't passed; the payment screen gets
        // just these four values.
        Intent intent = new Intent(this, PayChannelActivity.class);
        intent.putExtra("itemIndex", vipItem.getItemIndex());
        intent.putExtra("PayType", vipItem.getServiceType());
        intent.putExtra("PayPrice", vipItem.getServicePrice());
        intent.putExtra("isSuperVip", vipItem.isSuperVip());
        startActivity(intent);
    }

    // 统一配置文本
    private void setupPayText(TextView textView, int beforeResId, int tagResId, int colorResId, Runnable clickAction) {
        // "123456789" is passed as the format argument for the lead text resource. The span colors
        // only the tag text appended after it: a 10-character lead and a 4-character tag give a
        // colored range from 10 to 14. The whole TextView, not only the tag, responds to taps.
        String beforeText = getString(beforeResId, "123456789");
        String tagText = getString(tagResId);
        String text = beforeText + tagText;
        SpannableString ss = new SpannableString(text);
        int start = beforeText.length();
        int end = text.length();
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, colorResId)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setOnClickListener(v -> clickAction.run());
    }

}
