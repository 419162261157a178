/*
 * Shows the signed-in account's profile header and its device list, and lets a device be removed.
 * On each resume, initDeviceList asks the server for the profile and writes the membership grade,
 * expiry state and device count to the default MMKV store. It then builds DeviceItem rows with
 * this device's row first, adds placeholder rows up to the device limit, and hands them to a new
 * DeviceAdapter. initUserData draws the header only from stored values, so it has to run after the
 * store is written to show the fresh response. remove is public and, on success, either leaves for
 * the home screen or reloads the list.
 */
package io.ixvabex.shield.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.R;
import io.ixvabex.shield.activity.accountmanager.AccountSettingActivity;
import io.ixvabex.shield.adapter.DeviceAdapter;
import io.ixvabex.shield.base.BaseActivity;
import io.ixvabex.shield.bean.DeviceItem;
import io.ixvabex.shield.dto.RemainingTime;
import io.ixvabex.shield.ui.UserProfileView;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceManagerActivity extends BaseActivity {

    /**
     * Rows for the adapter; a new list replaces it on every load, so an adapter built earlier
     * keeps the old list.
     */
    private List<DeviceItem> deviceList;
    private UserProfileView imLevelIcon;
    private TextView tvUserName;
    private TextView tvPasswordShow;
    private ImageView imPwShowHideIcon;
    private TextView tvUserLevel;
    private TextView tvUserLeftTime;
    private SwipeRefreshLayout refreshDeviceList;
    private RecyclerView recyclerViewDeviceList;
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Whether the password text is currently shown; the click handler flips it after calling
     * hideOrShow, and initUserData resets it to false.
     */
    private Boolean isShow = false;

    private DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_device_manager);

        // Only the sides and bottom take the system bar insets; top padding stays 0, so under
        // edge-to-edge the top of the layout is not pushed below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.device_manager_frag_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            return insets;
        });
        setLightStatus();

        Toolbar toolbar = findViewById(R.id.device_list_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Posted so the tooltip is set after the toolbar has laid out its children; the child at
        // index 1 is taken as the back button, and nothing is set if it is absent.
        toolbar.post(() -> {
            View navigationButton = toolbar.getChildAt(1);
            if (navigationButton != null) {
                TooltipCompat.setTooltipText(navigationButton, "转到上一层级");
            }
        });

        imLevelIcon = findViewById(R.id.im_level_icon);
        tvUserName = findViewById(R.id.tv_user_name);
        tvPasswordShow = findViewById(R.id.tv_password_show);
        imPwShowHideIcon = findViewById(R.id.im_pw_show_hide_icon);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvUserLeftTime = findViewById(R.id.tv_user_left_time);
        refreshDeviceList = findViewById(R.id.refresh_device_list);
        recyclerViewDeviceList = findViewById(R.id.recycler_view_device_list);
        recyclerViewDeviceList.setLayoutManager(new LinearLayoutManager(this));

        // hideOrShow receives the new state before isShow flips, so each tap alternates between
        // hidden and shown.
        imPwShowHideIcon.setOnClickListener(v -> {
            hideOrShow(!isShow);
            isShow = !isShow;
        });

        ImageView imgAccountSetting = findViewById(R.id.img_account_setting);
        imgAccountSetting.setOnClickListener(v -> {
            Intent intent = new Intent(DeviceManagerActivity.this, AccountSettingActivity.class);
            startActivity(intent);
        });

        LinearLayout lyUserLevel = findViewById(R.id.ly_user_level);
        lyUserLevel.setOnClickListener(v -> {
            startActivity(new Intent(DeviceManagerActivity.this, PurchaseActivity.class));
        });

        LinearLayout lyUserLeftTime = findViewById(R.id.ly_user_left_time);
        lyUserLeftTime.setOnClickListener(v -> {
            startActivity(new Intent(DeviceManagerActivity.this, PurchaseActivity.class));
        });

        // Pull-to-refresh reruns the same server load that onResume uses.
        refreshDeviceList.setOnRefreshListener(this::initDeviceList);

        // Draws the header from values already stored by an earlier load; a successful server load
        // from onResume redraws it.
        initUserData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and after returning from any screen opened here, so changes made
        // there appear in the list.
        initDeviceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.INSTANCE.cleanToast(this);
    }

    /**
     * Shows the spinner, starts the profile request, and at the end of this method sets an adapter
     * over an empty list right away; the callback later replaces both the list and the adapter.
     * Every path of the callback ends with setRefreshing(false) and a new adapter.
     */
    private void initDeviceList(){
        refreshDeviceList.setRefreshing(true);

        deviceList = new ArrayList<>();

        Requests.INSTANCE.refreshProfile(DeviceManagerActivity.this, result -> {
            try {
                // Starts over from an empty list so rows from an earlier response are not kept.
                deviceList = new ArrayList<>();

                JSONObject jsonData = new JSONObject(result);
                int  code = jsonData.getInt("code");

                // Any code other than 1000 counts as failure: only this device's row is shown, and
                // the stored values and header are left as they were.
                if (code != 1000) {
                    addLocalDeviceRow();
                    refreshDeviceList.setRefreshing(false);
                    adapter = new DeviceAdapter(deviceList, this);
                    recyclerViewDeviceList.setAdapter(adapter);
                    return;
                }

                JSONObject dataString;
                // The payload is read from data_plain if present, else from d; the same pairing of
                // long and short keys recurs for every field below.
                if (jsonData.has("data_plain")) {
                    dataString = jsonData.getJSONObject("data_plain");
                } else {
                    dataString = jsonData.optJSONObject("d");
                }
                if (dataString == null) {
                    addLocalDeviceRow();
                    refreshDeviceList.setRefreshing(false);
                    adapter = new DeviceAdapter(deviceList, this);
                    recyclerViewDeviceList.setAdapter(adapter);
                    return;
                }

                // Each field tries its long key and falls back to the short key's value: with
                // package_type missing and vip = 1 the result is 1; with neither key, optInt
                // yields 0.
                int packageType = dataString.optInt("package_type", dataString.optInt("vip"));
                String expiredTime = Utils.INSTANCE.jsonExpire(
                        dataString, "expired_time", "exp");
                // True when excess_time is positive; if that key is missing, the seconds left
                // until expiredTime, as computed by Utils, are used instead.
                boolean isExpire = dataString.optInt("excess_time",
                        Utils.INSTANCE.remainingSeconds(expiredTime)) > 0;
                JSONArray jsonArray = dataString.optJSONArray("devices");
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                int deviceNumber = jsonArray.length();
                // Total row count the list aims for; 4 when the server gives no device_limit.
                int limit = dataString.optInt("device_limit", 4);
                mmkv.encode("vip_grade", packageType);
                Utils.INSTANCE.persistExpire(expiredTime,
                        dataString.optLong("exp_ts", 0));
                // The stored state is true if this response shows time left or Utils already
                // reports the membership as active, so either source is enough.
                mmkv.encode("expire_state", isExpire || Utils.INSTANCE.isMembershipActive());
                // deviceNumber counts every array entry, including ones skipped below for a blank
                // id.
                mmkv.encode("device_number", deviceNumber);

                String localDid = Utils.INSTANCE.getDeviceID();
                boolean localFound = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String deviceId = jsonObject.optString("device_id",
                            jsonObject.optString("did", ""));
                    String deviceName = jsonObject.optString("device_name",
                            jsonObject.optString("nm", ""));

                    // Entries without an id get no row.
                    if (deviceId.isEmpty()) {
                        continue;
                    }
                    boolean isLocal = deviceId.equals(localDid);
                    if (isLocal) {
                        localFound = true;
                    }
                    // A blank name gives the local-device label for this device and the raw id for
                    // others; a named local device becomes the local label, a separator dot and
                    // its name.
                    if (deviceName == null || deviceName.isEmpty()) {
                        deviceName = isLocal ? getString(
                                R.string.dm_tv_local_device) : deviceId;
                    } else if (isLocal) {
                        deviceName = getString(R.string.dm_tv_local_device)
                                + " · " + deviceName;
                    }

                    long duid = jsonObject.optLong("duid",
                            jsonObject.optLong("device_uid", 0));
                    // A positive duid is shown when present; otherwise this device uses the id
                    // from Utils and other devices show nothing.
                    String showId = duid > 0 ? String.valueOf(duid)
                            : (isLocal ? Utils.INSTANCE.getShowUserId() : "");
                    // The last flag is false only for this device's row, which goes first.
                    deviceList.add(isLocal ? 0 : deviceList.size(), new DeviceItem(
                            R.drawable.ic_phone_device,
                            getString(R.string.account_device_name, deviceName),
                            showId,
                            deviceId,
                            !isLocal
                    ));
                }

                // If the server did not list this device, a row for it is still inserted at the
                // top.
                if (!localFound) {
                    addLocalDeviceRow();
                }

                // Fill the remaining device slots up to the limit with "add device" placeholders
                int bound = Math.max(deviceNumber, localFound ? deviceNumber : deviceNumber + 1);
                // Example with limit 4: three devices listed including this one gives bound 3 and
                // one placeholder; two listed without this one also gives bound 3, since the added
                // local row counts, and one placeholder; a limit below bound gives none.
                int slotsLeft = Math.max(0, limit - bound);
                for (int i = 0; i < slotsLeft; i++) {
                    // Placeholders are appended after every device row, with an empty shown id and
                    // a false flag.
                    deviceList.add(new DeviceItem(
                            R.drawable.device_add_icon,
                            getString(R.string.account_device_name,
                                    getString(R.string.dm_tv_no_device_add)),
                            "",
                            false
                    ));
                }

                refreshDeviceList.setRefreshing(false);

                // Called after the store writes above so the header shows this response's grade
                // and time left.
                initUserData();

                adapter = new DeviceAdapter(deviceList, this);
                recyclerViewDeviceList.setAdapter(adapter);
            } catch (Exception e) {
                // On any parse error, the rows already added are kept and this device's row is put
                // first, unless the rows already hold it.
                OgLog.d("设备信息解析失败: " + e.getMessage());
                // Scans by hardware id so that a local row added before the failure is not added
                // twice.
                String localDid = Utils.INSTANCE.getDeviceID();
                boolean localListed = false;
                for (DeviceItem item : deviceList) {
                    localListed |= localDid.equals(item.getHardwareDid());
                }
                if (!localListed) {
                    addLocalDeviceRow();
                }
                refreshDeviceList.setRefreshing(false);
                adapter = new DeviceAdapter(deviceList, this);
                recyclerViewDeviceList.setAdapter(adapter);
            }
        });

        adapter = new DeviceAdapter(deviceList, this);
        recyclerViewDeviceList.setAdapter(adapter);
    }

    /**
     * Inserts this device's row at index 0 with the false flag used for the local row; creates the
     * list first if it is still null.
     */
    private void addLocalDeviceRow() {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        String did = Utils.INSTANCE.getDeviceID();
        String showId = Utils.INSTANCE.getShowUserId();
        deviceList.add(0, new DeviceItem(
                R.drawable.ic_phone_device,
                getString(R.string.account_device_name,
                        getString(R.string.dm_tv_local_device)),
                showId,
                did,
                false
        ));
    }

    /**
     * Redraws the header from the stored username, expire_state and vip_grade, and always sets the
     * password back to hidden.
     */
    private void initUserData(){
        tvUserName.setText(Utils.INSTANCE.getUsername());
        hideOrShow(false);
        isShow = false;

        // A missing expire_state decodes as false, so a store never written shows the expired
        // state with zero minutes.
        if (!mmkv.decodeBool("expire_state")) {
            tvUserLevel.setText(getString(R.string.user_lvl_expired));
            tvUserLeftTime.setText("0分钟");
            setImLevelIcon(imLevelIcon,
                    ContextCompat.getDrawable(this, R.drawable.login_expired),
                    "已过期",
                    ContextCompat.getColor(this, R.color.defaultColor));
        } else {
            RemainingTime remainingTime = Utils.INSTANCE.calculateRemainingTime(
                    Utils.INSTANCE.getExpireTime());

            // The label is the two parts of RemainingTime joined with no space.
            tvUserLeftTime.setText(remainingTime.component1() + remainingTime.component2());

            // Grade 1 shows platinum; any other value, including 0 when unset, shows standard.
            if (mmkv.decodeInt("vip_grade") == 1) {
                tvUserLevel.setText(getString(R.string.user_lvl_platinum));
                setImLevelIcon(imLevelIcon,
                        ContextCompat.getDrawable(this, R.drawable.login_platinum),
                        getString(R.string.user_lvl_platinum),
                        ContextCompat.getColor(this, R.color.platinum));
            } else {
                tvUserLevel.setText(getString(R.string.user_lvl_standard));
                setImLevelIcon(imLevelIcon,
                        ContextCompat.getDrawable(this, R.drawable.login_bronze),
                        getString(R.string.user_lvl_standard),
                        ContextCompat.getColor(this, R.color.dialog_button_color));
            }
        }
    }

    private void setImLevelIcon(UserProfileView userProfileView, Drawable drawable, String state, int color){
        userProfileView.setAccountLevelImage(drawable);
        userProfileView.setAccountState(state);
        userProfileView.setAccountStateColor(color);
    }

    /**
     * The shown state puts the password from Utils in the text view; the hidden state puts the
     * mask string back; each state swaps the icon to match.
     */
    private void hideOrShow(Boolean show){
        if(show){
            tvPasswordShow.setText(Utils.INSTANCE.getPassword());
            imPwShowHideIcon.setImageResource(R.drawable.password_show_icon);
        }else {
            tvPasswordShow.setText(getString(R.string.dm_tv_hide_password));
            imPwShowHideIcon.setImageResource(R.drawable.password_close_icon);
        }
    }

    public void showToast(String desc) {
        Utils.INSTANCE.showCustomToast(this, desc, 3000);
    }

    public void openHelpForIntent(){
        Utils.INSTANCE.openHelpUrl(this);
    }

    /**
     * Asks the server to remove the device with this id; this response uses ec, d and em keys,
     * unlike the profile response's code field.
     */
    public void remove(String device){
        refreshDeviceList.setRefreshing(true);

        Requests.INSTANCE.removeDevice(this, device, result -> {
            try {
                OgLog.d("remove: " + result);
                JSONObject jsonData = new JSONObject(result);
                int ec = jsonData.optInt("ec", -1);
                // ec 0 is success; a missing ec defaults to -1 and counts as failure.
                if (ec == 0) {
                    JSONObject d = jsonData.optJSONObject("d");
                    // force_logout is honoured only when d exists and holds 1.
                    boolean forceLogout = d != null && d.optInt("force_logout", 0) == 1;
                    showToast("已移除该设备");
                    if (forceLogout) {
                        // The removed device was this one: return to the home screen and reload the account
                        Intent intent = new Intent(this, HomeShellActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, activities above an existing home screen
                        // instance are cleared and that instance receives the intent instead of a
                        // new copy being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("refresh_account", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // Otherwise the list reloads, which also ends the spinner.
                        initDeviceList();
                    }
                } else {
                    refreshDeviceList.setRefreshing(false);
                    showToast("移除失败："
                            + jsonData.optString("em", "unknown"));
                }
            } catch (Exception e) {
                // Parse or request errors end the spinner and show the exception message.
                refreshDeviceList.setRefreshing(false);
                showToast("移除失败：" + e.getMessage());
                OgLog.d("移除账号报错: " + e.getMessage());
            }
        });
    }
}
