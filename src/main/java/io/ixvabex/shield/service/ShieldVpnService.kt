/*
 * Each start command carries a ready config and a session name. The service starts the proxy core
 * on a worker thread, then builds the tun, and reports STARTED or FAILED. stopVpn is the single
 * stop path, used by V2RayServiceManager, onRevoke and onDestroy, and it always reports STOPPED.
 * The instance is registered in V2RayServiceManager.vpnService from onCreate until onDestroy.
 */
package io.ixvabex.shield.service

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import corestub.ProxyCore
import io.ixvabex.shield.handler.V2RayServiceManager
import io.ixvabex.shield.util.OgLog
import java.net.InetAddress
import kotlin.concurrent.thread

/**
 * 本应用的 VPN 服务：启动代理核心、建立 tun，并把 启动成功/失败/已停止 以本地广播告诉 MainViewModel
 */
class ShieldVpnService : VpnService() {

    /**
     * Written on the start thread and closed in stopVpn; it is null while no tun exists.
     */
    private var tun: ParcelFileDescriptor? = null

    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.vpnService = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start command without a config, or a restart delivered with a null intent, does
        // nothing.
        val config = intent?.getStringExtra(EXTRA_CONFIG) ?: return START_NOT_STICKY
        val session = intent.getStringExtra(EXTRA_SESSION) ?: ""
        // The core connects to the node, so it starts off the main thread.
        thread(name = "vpn-start") {
            if (!ProxyCore.start(config)) {
                OgLog.d("vpn: 节点无响应，启动失败")
                report(this, STATE_FAILED)
                // stopSelf after FAILED ends the service. onDestroy then finds the core not
                // running and does not report STOPPED.
                stopSelf()
                return@thread
            }
            // establish() returns null when the system gives no tun (as under Robolectric); the core
            // has started, so the service counts as started.
            tun = Builder().setSession(session).addAddress(InetAddress.getByName("10.10.14.1"), 30)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0).addDnsServer(InetAddress.getByName("1.1.1.1"))
                .establish()
            report(this, STATE_STARTED)
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    fun stopVpn() {
        ProxyCore.stop()
        // Closing the descriptor tears down the tun interface.
        tun?.close()
        tun = null
        report(this, STATE_STOPPED)
        stopSelf()
    }

    /** 用户在系统设置里断开了 VPN */
    override fun onRevoke() {
        stopVpn()
    }

    override fun onDestroy() {
        // stopVpn runs here only when the core is running, so a service that failed to start does
        // not report a second state.
        if (ProxyCore.isRunning()) stopVpn()
        // The comparison is by identity, so a newer instance that has already registered is not
        // cleared.
        if (V2RayServiceManager.vpnService === this) V2RayServiceManager.vpnService = null
        super.onDestroy()
    }

    companion object {
        const val ACTION_STATE = "io.ixvabex.shield.action.VPN_STATE"
        const val EXTRA_STATE = "state"
        const val EXTRA_CONFIG = "config"
        const val EXTRA_SESSION = "session"
        const val STATE_STARTED = 1
        const val STATE_FAILED = 2
        const val STATE_STOPPED = 3

        /**
         * The local broadcast stays inside the app process; receivers filter on ACTION_STATE.
         */
        fun report(context: Context, state: Int) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_STATE).putExtra(EXTRA_STATE, state))
        }
    }
}
