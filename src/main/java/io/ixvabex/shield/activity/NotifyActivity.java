/*
 * Lists stored notifications newest first and shows one in a dialog on request. initNotice
 * rebuilds the list from the JSON array stored under Messages in the default MMKV store. It runs
 * at creation, again after the getMessage request calls back, and two seconds after each
 * pull-to-refresh. A parse failure shows the empty-state view instead of the list.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.adapter.NotificationAdapter;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.bean.NotificationItem;
import io.ixvabex.shield.ui.NotifyDialog;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyActivity extends BaseActivity {
    private List<NotificationItem> notificationList;
    private NotificationAdapter adapter;
    private LinearLayout linearNoData;
    private RecyclerView recyclerView;
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_notify);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.notify_root_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();

        Toolbar toolbar = findViewById(R.id.notify_page_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.post(() -> {
            View navigationButton = toolbar.getChildAt(1);
            if (navigationButton != null) {
                TooltipCompat.setTooltipText(navigationButton, "转到上一层级");
            }
        });

        SwipeRefreshLayout refreshNotifyList = findViewById(R.id.refresh_notify_list);
        // The delayed task only rereads local storage and sends no request, then hides the
        // spinner.
        refreshNotifyList.setOnRefreshListener(() -> {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                initNotice();
                refreshNotifyList.setRefreshing(false);
            }, 2000);
        });

        linearNoData = findViewById(R.id.linear_no_data);
        recyclerView = findViewById(R.id.recyclerview_notify);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Shows whatever is already stored before the request completes.
        initNotice();

        Requests.INSTANCE.getMessage(this, result -> {
            // initNotice touches views, so it is posted to the main thread whatever thread runs
            // the callback.
            NotifyActivity.this.runOnUiThread(
                    this::initNotice);
        });
    }

    private void initNotice(){
        notificationList = new ArrayList<>();

        // A missing key defaults to an empty array, which builds an empty adapter and still shows
        // the list rather than the empty-state view.
        String data = mmkv.decodeString("Messages", "[]");

        try {
            JSONArray jsonArray = new JSONArray(data);

            // Newest messages are stored last, so walk the array backwards
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OgLog.d("initNotice: " + jsonObject);

                // Each field uses the long key when present, otherwise the short one: an object
                // with only id and title fills messageId and messageTitle, and optString returns
                // an empty string when both keys are missing.
                String messageId = jsonObject.has("message_id")
                        ? jsonObject.optString("message_id")
                        : jsonObject.optString("id");
                String messageTitle = jsonObject.has("message_title")
                        ? jsonObject.optString("message_title")
                        : jsonObject.optString("title");
                String messageContent = jsonObject.has("message_content")
                        ? jsonObject.optString("message_content")
                        : jsonObject.optString("content");
                String jumpLink = jsonObject.optString("jump_link", "");
                // The button text falls back to the default both when the key is missing and when
                // it holds an empty string.
                String topButtonText = jsonObject.optString("top_button_text", "知道了");
                if (topButtonText.isEmpty()) {
                    topButtonText = "知道了";
                }
                notificationList.add(new NotificationItem(
                        messageTitle,
                        messageContent,
                        topButtonText,
                        jumpLink,
                        messageId
                ));
            }
            adapter = new NotificationAdapter(notificationList, this);
            recyclerView.setAdapter(adapter);
            showNotifyItem();
        } catch (Exception e) {
            // Any failure, such as invalid JSON or a non-object entry, drops the whole list and
            // shows the empty-state view.
            OgLog.d("消息解析失败: " + e.getMessage());
            showNoNotifyData();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled by back or an outside touch; the top button opens
     * skipUrl with ACTION_VIEW only if it is non-blank after trimming.
     */
    public void showNotifyDialog(String title,
                                 String desc,
                                 String topButtonText,
                                 String skipUrl){
        NotifyDialog dialog = new NotifyDialog(this, R.style.CustomAlertDialogBackground);
        dialog.setTitle(title);
        dialog.setContent(desc);
        dialog.setTopButtonText(topButtonText);
        dialog.setBottomButtonText(getString(R.string.dialog_btn_close));

        dialog.setTopButtonClickListener(action -> {
            if (skipUrl != null && !skipUrl.trim().isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(skipUrl));
                startActivity(intent);
            }
        });
        // The close button is given a listener with no action of its own.
        dialog.setBottomButtonClickListener(action -> {

        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showDialog();
    }

    /**
     * These two helpers are the only places that switch between the list and the empty-state view.
     */
    private void showNotifyItem(){
        linearNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoNotifyData(){
        linearNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
