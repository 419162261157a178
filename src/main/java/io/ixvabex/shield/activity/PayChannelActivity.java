/*
 * Lets the user pick a payment channel for a membership item and place the order. The channel list
 * is built from the codes that Requests reports as enabled: once at start, and again when Requests
 * refreshes the switches, with the chosen code kept in type. The confirm button checks for a
 * channel and then for a login. pay() then asks the server for an order, opens its pay address
 * outside the app and calls queryOrder(), whose dialog lets the user ask the server for the order
 * status. Failures in ordering lead to a dialog that offers the OnlineActivity support screen.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.ixvabex.shield.R;
import io.ixvabex.shield.adapter.PayChannelAdapter;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.bean.PayChannel;
import io.ixvabex.shield.ui.ProgressDialogFragment;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.PaymentSuccessEvent;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayChannelActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<PayChannel> payChannelList;
    private PayChannelAdapter adapter;
    private TextView textPayPrice;
    private TextView textPayType;

    private boolean isSuperVip;
    /**
     * Code of the selected channel, such as "alipay". Empty means no channel is available, and the
     * confirm button then shows an error instead of ordering.
     */
    private String type = "";
    /**
     * Set by a successful pay() and read by queryOrder() when the user reports having paid.
     */
    private String orderNumber = null;
    private String payPrice = "";
    /**
     * Index of the item being bought, sent to payOrder; it is -1 when the intent carries none.
     */
    private int itemIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pay_channel);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.pay_channel_order_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });

        setLightStatus();

        Toolbar toolbar = findViewById(R.id.tool_bar_pay_channels);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.post(() -> {
            View navIcon = toolbar.getChildAt(1);
            if (navIcon != null) {
                TooltipCompat.setTooltipText(navIcon, "转到上一层级");
            }
        });

        textPayType = findViewById(R.id.text_pay_type);
        textPayPrice = findViewById(R.id.text_pay_price);
        recyclerView = findViewById(R.id.recycler_pay_channel_list);
        // A missing extra defaults to true, which selects the platinum color and label below.
        isSuperVip = getIntent().getBooleanExtra("isSuperVip", true);
        payPrice = getIntent().getStringExtra("PayPrice");
        itemIndex = getIntent().getIntExtra("itemIndex", -1);
        textPayPrice.setText(payPrice);

        if (isSuperVip) {
            textPayPrice.setTextColor(ContextCompat.getColor(this, R.color.platinum));
            textPayType.setText(getString(R.string.user_lvl_platinum) + "-" + getIntent().getStringExtra("PayType"));
        } else {
            textPayPrice.setTextColor(ContextCompat.getColor(this, R.color.dialog_left_btn_color));
            textPayType.setText(getString(R.string.user_lvl_standard) + "-" + getIntent().getStringExtra("PayType"));
        }

        initPayChannelList();
        // The list is built once now from whatever Requests already holds, then rebuilt when the
        // refresh calls back, so the screen can be used before the refresh finishes.
        Requests.INSTANCE.refreshPaySwitches(this, this::initPayChannelList);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_channel);
        // Swiping only runs a one-second spinner; it does not reload the channels.
        swipeRefreshLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000));

        Button btnConfirmPay = findViewById(R.id.btn_confirm_pay);
        btnConfirmPay.setOnClickListener(v -> {
            // Checks run in order: a channel first, then login. Only when both pass is the
            // progress dialog shown and the order placed. A user who is not logged in is offered
            // the login screen with action "pay", and this screen stays open.
            if (type.isEmpty()) {
                payErrorTip("当前暂无可用的支付方式，请联系客服");
                return;
            }

            if (!Utils.INSTANCE.getLoginStatus()) {
                Utils.INSTANCE.showDialog(
                        this,
                        "提示",
                        "请先登录账号后再购买，以免丢失账户！",
                        "登录",
                        v1 -> {
                            Intent intent = new Intent(this, UserLoginActivity.class);
                            intent.putExtra("action", "pay");
                            startActivity(intent);
                        });
                return;
            }

            showProgressDialog();
            pay();
        });

        TextView tvPayContactUs = findViewById(R.id.tv_pay_tip_cs_connect);
        setupPayText(
                tvPayContactUs,
                R.string.any_question_connect,
                R.string.menu_cs_intercom,
                R.color.home_bottom_bg,
                this::openOnline
        );
    }

    /**
     * Parses the server reply. ec 0 means success, with data under "d"; the message falls back
     * from "em" to "msg" to "error". On success, pay_url is opened and queryOrder's dialog
     * follows; any other ec shows the message. A parse failure, such as a missing "d" or
     * "pay_url", lands in the catch, which hides the progress dialog and shows the exception
     * message.
     */
    private void pay() {
        Requests.INSTANCE.payOrder(this, itemIndex, type, result -> {
            OgLog.d("下单接口请求结果: " + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                // ec defaults to -1 when absent, so a reply without it counts as a failure.
                int ec = jsonObject.optInt("ec", -1);
                String msg = jsonObject.optString("em", jsonObject.optString("msg", "error"));

                if (ec == 0) {
                    JSONObject data = jsonObject.getJSONObject("d");

                    String payUrl = data.getString("pay_url");
                    orderNumber = data.getString("order_number");

                    // Channels other than alipay, and alipay when its app is not installed, open
                    // pay_url directly through Utils.openUri.
                    if (!"alipay".equals(type)) {
                        Utils.INSTANCE.openUri(this, payUrl);
                    } else {
                        boolean hasAlipay = isAppInstalled("com.eg.android.AlipayGphone");

                        if (!hasAlipay) {
                            Utils.INSTANCE.openUri(this, payUrl);
                        } else {
                            // Open the pay page inside the Alipay app, returning to this app afterwards
                            try {
                                // The pay address and the return address are URL-encoded because
                                // they travel as query values inside the app-scheme URI. The same
                                // return address is sent under three parameter names. If encoding
                                // throws, pay_url is opened as it is.
                                String backUrl = "ogpay://callback";
                                String encodedBackUrl = URLEncoder.encode(backUrl, "UTF-8");
                                String encodedPayUrl = URLEncoder.encode(payUrl, "UTF-8");

                                String alipayScheme =
                                        "alipays://platformapi/startapp?appId=20000067&url=" +
                                        encodedPayUrl +
                                        "&backURL=" +
                                        encodedBackUrl +
                                        "&backSCAppScheme=" +
                                        encodedBackUrl +
                                        "&return_url=" +
                                        encodedBackUrl;

                                Utils.INSTANCE.openUri(this, alipayScheme);
                            } catch (Exception e) {
                                Utils.INSTANCE.openUri(this, payUrl);
                            }
                        }
                    }

                    // The status dialog opens right after the pay address is launched, so it is
                    // already waiting when the user comes back.
                    queryOrder();
                } else {
                    payErrorTip(msg);
                }

                // Hides the dialog after both the success and failure branches; the catch below
                // hides it too, because an exception skips this line.
                hideProgressDialog();
            } catch (Exception e) {
                OgLog.d("下单接口解析报错: " + e.getMessage());
                hideProgressDialog();
                payErrorTip(e.getMessage());
            }
        });
    }

    /**
     * Shows a two-button dialog, and only the paid button queries the server with orderNumber.
     * order_status 2 posts PaymentSuccessEvent and offers a return home. Status 1 also posts the
     * event and offers to return or wait. Any other status shows nothing, and parse errors are
     * only logged.
     */
    private void queryOrder() {
        Utils.INSTANCE.showDialog(
                this,
                "支付订单",
                "请完成支付；\n如果未跳转支付请联系客服；",
                "未支付",
                "已支付",
                v -> {},
                v -> Requests.INSTANCE.getOrderResult(this, orderNumber, result -> {
                    try {
                        JSONObject payResult = new JSONObject(result);
                        JSONObject data = payResult.getJSONObject("d");
                        int orderStatus = data.getInt("order_status");

                        if (orderStatus == 2) {
                            EventBus.getDefault().post(new PaymentSuccessEvent());

                            Utils.INSTANCE.showDialog(
                                    this,
                                    "购买成功",
                                    "您购买的会员已到账，快去享受自由的互联网吧！",
                                    "知道了",
                                    v1 -> {
                                        Intent intent = new Intent(this, HomeShellActivity.class);
                                        // CLEAR_TOP with SINGLE_TOP brings back an existing
                                        // HomeShellActivity and closes the activities above it,
                                        // instead of stacking a new copy.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        );
                                        startActivity(intent);
                                    }
                            );
                        } else if (orderStatus == 1) {
                            EventBus.getDefault().post(new PaymentSuccessEvent());

                            Utils.INSTANCE.showDialog(
                                    this,
                                    "正在查询",
                                    "购买后到账可能存在1-2分钟的延迟；\n请等待1分钟返回主页或重启APP\n如果支付遇到问题请联系在线客服；",
                                    "返回主页",
                                    "等待",
                                    v2 -> {
                                        Intent intent = new Intent(this, HomeShellActivity.class);
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        );
                                        startActivity(intent);
                                    },
                                    v2 -> {}
                            );
                        }
                    } catch (Exception e) {
                        OgLog.d("查询订单报错: " + e.getMessage());
                    }
                })
        );
    }

    private void payErrorTip(String errorMsg) {
        Utils.INSTANCE.showDialog(
                this,
                "支付异常",
                errorMsg,
                "取消",
                "联系客服",
                v -> {},
                v -> openOnline()
        );
    }

    /**
     * Builds a new list and adapter each time, so it can run again on refresh without appending
     * duplicates. The previous selection is kept if its code is still enabled; otherwise the first
     * channel is chosen, and an empty list leaves type empty. E.g. previous "wxpay" with codes
     * usdt, wxpay gives type wxpay at position 1; previous "wxpay" with only usdt gives type usdt
     * at position 0.
     */
    private void initPayChannelList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        String prev = type;
        payChannelList = new ArrayList<>();

        // payItem returns null for unknown codes and those are skipped, so only usdt, alipay and
        // wxpay can appear.
        for (String code : Requests.INSTANCE.enabledPayCodes()) {
            PayChannel payChannel = payItem(code);
            if (payChannel != null) {
                payChannelList.add(payChannel);
            }
        }

        // type is cleared before the search, so a code that is no longer enabled does not stay
        // selected.
        type = "";
        int selectedPosition = 0;

        // Keep the previously chosen channel selected if it is still available
        for (int i = 0; i < payChannelList.size(); i++) {
            if (payChannelList.get(i).getCode().equals(prev)) {
                type = prev;
                selectedPosition = i;
                break;
            }
        }

        if (type.isEmpty() && !payChannelList.isEmpty()) {
            type = payChannelList.get(0).getCode();
        }

        adapter = new PayChannelAdapter(payChannelList);
        adapter.setSelectedPosition(selectedPosition);
        adapter.setOnItemClickListener(position -> {
            // Positions outside the current list are ignored and leave type unchanged.
            if (position < 0 || position >= payChannelList.size()) {
                return;
            }

            type = payChannelList.get(position).getCode();
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps a server code to its display name and icon, passing isSuperVip to each channel. Any
     * other code gives null.
     */
    private PayChannel payItem(String code) {
        switch (code) {
            case "usdt":
                return new PayChannel(
                        "usdt",
                        "USDT",
                        R.drawable.pay_crypto_icon,
                        isSuperVip
                );

            case "alipay":
                return new PayChannel(
                        "alipay",
                        "支付宝",
                        R.drawable.pay_alipay_icon,
                        isSuperVip
                );

            case "wxpay":
                return new PayChannel(
                        "wxpay",
                        "微信支付",
                        R.drawable.icon_wx_pay,
                        isSuperVip
                );

            default:
                return null;
        }
    }

    private void openOnline() {
        Intent intent = new Intent(this, OnlineActivity.class);
        startActivity(intent);
    }

    /**
     * Joins two strings and colors only the second; e.g. a 10-character prefix and a 4-character
     * suffix give a span from 10 to 14. The prefix resource is formatted with one fixed argument.
     * Tapping anywhere on the view, not just the colored part, runs the action.
     */
    private void setupPayText(
            TextView textView,
            int prefixRes,
            int suffixRes,
            int colorRes,
            Runnable clickAction
    ) {
        String prefix = getString(prefixRes, "123456789");
        String suffix = getString(suffixRes);
        String fullText = prefix + suffix;

        SpannableString spannableString = new SpannableString(fullText);

        int start = prefix.length();
        int end = start + suffix.length();

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(this, colorRes)
        );
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setOnClickListener(v -> clickAction.run());
    }

    private void showProgressDialog() {
        // Shown under the tag that hideProgressDialog looks up, which is the only link between the
        // two methods.
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
        progressDialog.show(getSupportFragmentManager(), "ProgressDialog");
    }

    /**
     * Finds the dialog by tag instead of keeping a reference to it, and does nothing if none is
     * found, so a second call has no effect.
     */
    private void hideProgressDialog() {
        ProgressDialogFragment progressDialog = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("ProgressDialog");

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private boolean isAppInstalled(String packageName) {
        // Looking up application info throws when the package is absent, and any exception is
        // taken to mean the app is not installed.
        try {
            getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
