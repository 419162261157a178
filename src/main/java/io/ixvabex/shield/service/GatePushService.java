/*
 * Keeps a Gate push connection alive in the background and reacts to pushed commands. onCreate
 * starts a worker HandlerThread that runs a keep-alive loop every 25 seconds: reconnect if needed,
 * send a sys.ping RPC, then check membership. Push payloads from GateClient are forwarded to the
 * main thread, where logout, package and user updates can stop the VPN and post EventBus events.
 * Bound clients obtain the instance through WebSocketBinder to request a reconnect, and onDestroy
 * stops the loop, unregisters the listener and quits the worker thread.
 */
package io.ixvabex.shield.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import io.ixvabex.shield.gate.GateClient;
import io.ixvabex.shield.handler.V2RayServiceManager;
import io.ixvabex.shield.util.LogoutEvent;
import io.ixvabex.shield.util.OgLog;
import io.ixvabex.shield.util.PaymentSuccessEvent;
import io.ixvabex.shield.util.Requests;
import io.ixvabex.shield.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Gate WebSocket 推送服务：后台保活连接并处理服务端推送。
 */
public class GatePushService extends Service {
    private final IBinder binder = new WebSocketBinder();
    /**
     * Main-thread handler; push handling and VPN stops run here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workerThread;
    /**
     * Worker handler; connect and ping calls run here, off the main thread and one at a time.
     */
    private Handler workerHandler;
    private final MMKV mmkv = MMKV.defaultMMKV();

    /**
     * Self-rescheduling task: each run re-posts itself 25 seconds later whether the ping
     * succeeded, failed or threw, so the loop ends only when onDestroy removes it.
     */
    private final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            try {
                if (!GateClient.INSTANCE.ensureConnected(8000)) {
                    OgLog.w("gate push: reconnect failed");
                } else {
                    // 用 sys.ping 保活。
                    GateClient.INSTANCE.rpc("sys.ping", new JSONObject(), 5000);
                }
            } catch (Exception e) {
                OgLog.w("gate push ping: " + e.getMessage());
            }
            // 每次保活周期校验会员：过期立刻停 VPN。
            checkMembershipAndStopVpn();
            if (workerHandler != null) {
                workerHandler.postDelayed(this, 25_000);
            }
        }
    };

    /**
     * Called on whatever thread GateClient uses; the payload is handed to the main thread so
     * handlePush never runs concurrently with itself.
     */
    private final GateClient.PushListener pushListener = payload -> {
        mainHandler.post(() -> handlePush(payload));
    };

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new HandlerThread("gate-push-worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // Paired with removePushListener in onDestroy.
        GateClient.addPushListener(pushListener);
        workerHandler.post(keepAlive);
        OgLog.d("GatePushService created (bg keepAlive)");
    }

    private void handlePush(@NonNull JSONObject jsonObject) {
        try {
            // The command name is read from action, falling back to op; a payload with neither
            // gets an empty name and is ignored.
            String action = jsonObject.optString("action", jsonObject.optString("op", ""));
            if ("logout".equals(action)) {
                V2RayServiceManager.INSTANCE.stopVService(this);
                // The VPN is stopped first; the logout and refresh events are posted only from the
                // callback, after the switch to the device account completes.
                Requests.INSTANCE.switchToDeviceAccountAsync(this, () -> {
                    EventBus.getDefault().post(new LogoutEvent());
                    EventBus.getDefault().post(new PaymentSuccessEvent());
                });
            } else if ("package_info".equals(action)) {
                // msg holds a nested JSON object as a string; a malformed one throws
                // JSONException, which the outer catch logs.
                String msgStr = jsonObject.optString("msg", "{}");
                JSONObject msg = new JSONObject(msgStr);
                if (msg.optBoolean("exp", false)) {
                    V2RayServiceManager.INSTANCE.stopVService(this);
                }
            } else if ("user_update".equals(action)) {
                String msgStr = jsonObject.optString("msg", "{}");
                JSONObject msg = new JSONObject(msgStr);
                Requests.INSTANCE.applyPushedSession(msg);
                // 会员刷新后已失效且 VPN 运行中则立即停 VPN。
                if (!Utils.INSTANCE.isMembershipActive() && V2RayServiceManager.INSTANCE.isRunning()) {
                    // expire_state is written false before stopping, the same as in the periodic
                    // membership check.
                    mmkv.encode("expire_state", false);
                    V2RayServiceManager.INSTANCE.stopVService(this);
                }
                // Posted for every user_update, whether or not the VPN was stopped.
                EventBus.getDefault().post(new PaymentSuccessEvent());
            }
        } catch (Exception e) {
            OgLog.e("push handle error", e);
        }
    }

    /**
     * VPN 运行中且会员已过期时，在主线程再次确认后停止 VPN。
     */
    private void checkMembershipAndStopVpn() {
        try {
            // This first check runs on the worker thread; returning early avoids a main-thread
            // post while the VPN is off or membership is active.
            if (!V2RayServiceManager.INSTANCE.isRunning()) return;
            boolean active = Utils.INSTANCE.isMembershipActive();
            if (active) return;
            // Both conditions are read again on the main thread because a push handled there may
            // have stopped the VPN or renewed membership after the first check.
            mainHandler.post(() -> {
                if (!V2RayServiceManager.INSTANCE.isRunning()) return;
                if (Utils.INSTANCE.isMembershipActive()) return;
                mmkv.encode("expire_state", false);
                OgLog.d("membership expired, stop vpn");
                V2RayServiceManager.INSTANCE.stopVService(this);
                EventBus.getDefault().post(new PaymentSuccessEvent());
            });
        } catch (Exception e) {
            OgLog.w("checkMembership: " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // possibly null then, is not read.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class WebSocketBinder extends Binder {
        public GatePushService getService() {
            return GatePushService.this;
        }
    }

    /**
     * Posts a connect attempt to the worker thread, so it queues behind any keep-alive run instead
     * of racing it; the caller does not wait for the result.
     */
    public void restartWebSocket() {
        if (workerHandler != null) {
            workerHandler.post(() -> {
                try {
                    GateClient.INSTANCE.ensureConnected(8000);
                } catch (Exception e) {
                    OgLog.w("restartWebSocket: " + e.getMessage());
                }
            });
        }
    }

    public void closeWebSocket() {
        // 不关闭长连接，保持后台存活。
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workerHandler != null) {
            // Removes the pending keep-alive so no further ping runs; quitSafely below then lets
            // the worker finish only messages already due.
            workerHandler.removeCallbacks(keepAlive);
        }
        GateClient.removePushListener(pushListener);
        if (workerThread != null) {
            workerThread.quitSafely();
            workerThread = null;
        }
        OgLog.d("GatePushService destroyed");
    }
}
