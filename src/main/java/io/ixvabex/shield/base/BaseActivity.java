/*
 * Gives every screen shared helpers: status-bar icon tone, keyboard hiding, a single progress mask
 * and a gate socket reconnect. The progress mask is a ProgressDialogFragment found by its tag, so
 * showProgress and hideProgress pair up across calls without keeping a field. restartWebSocket
 * reaches GatePushService through a one-shot binding that unbinds itself once the call has been
 * made.
 */
package io.ixvabex.shield.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.ixvabex.shield.service.GatePushService;
import io.ixvabex.shield.ui.ProgressDialogFragment;

/**
 * 所有页面的基类：状态栏图标明暗、收起键盘、进度遮罩、重连 gate 推送长连接。
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * This tag is the only link between showProgress and hideProgress.
     */
    private static final String PROGRESS_TAG = "ProgressDialog";

    /** 浅色页面：状态栏用深色图标 */
    public void setLightStatus() {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    }

    /** 深色页面：状态栏用浅色图标 */
    public void setNightStatus() {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is ignored, so a caller can pass a focus view that may be null.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showProgress() {
        FragmentManager fm = getSupportFragmentManager();
        // One mask at a time; a second call while it shows does nothing.
        if (fm.findFragmentByTag(PROGRESS_TAG) != null || fm.isStateSaved()) return;
        // The check above skips this after the state is saved, because show commits a fragment
        // transaction, and a commit at that point would throw IllegalStateException.
        ProgressDialogFragment.newInstance().show(fm, PROGRESS_TAG);
    }

    /** Safe when nothing shows, and after the state is saved (results can arrive late). */
    public void hideProgress() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(PROGRESS_TAG);
        if (f instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) f).dismissAllowingStateLoss();
        }
    }

    /**
     * Binds GatePushService (creating it if needed), asks it to reconnect the gate socket with the
     * session just changed, then unbinds. The reconnect itself runs on the service's worker.
     */
    public void restartWebSocket() {
        // Bound through the application, so a screen that finishes right after this call leaks
        // no connection.
        Context app = getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((GatePushService.WebSocketBinder) service).getService().restartWebSocket();
                // Unbinding right after the call makes each call a single binding. The service
                // then keeps running only if it was also started or is bound elsewhere;
                // HomeShellActivity starts it.
                app.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it does not exist yet. bindService returns at
        // once, and the reconnect happens later in onServiceConnected.
        app.bindService(new Intent(app, GatePushService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
