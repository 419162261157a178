package io.ixvabex.shield.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.ixvabex.shield.handler.V2RayServiceManager
import io.ixvabex.shield.service.ShieldVpnService
import io.ixvabex.shield.util.LogoutEvent
import java.io.File
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页的 VPN 状态：由 ShieldVpnService 的本地广播驱动
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    val isRunning = MutableLiveData<Boolean>()
    val startFailedAction = MutableLiveData<Unit>()
    private val isLoggedOut = MutableLiveData<Boolean>()
    private var listening = false

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(ShieldVpnService.EXTRA_STATE, 0)) {
                ShieldVpnService.STATE_STARTED -> isRunning.value = true
                ShieldVpnService.STATE_FAILED -> {
                    isRunning.value = false
                    startFailedAction.value = Unit
                }
                ShieldVpnService.STATE_STOPPED -> isRunning.value = false
            }
        }
    }

    init {
        EventBus.getDefault().register(this)
    }

    fun getIsLoggedOut(): LiveData<Boolean> = isLoggedOut

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        isLoggedOut.value = true
    }

    /** Registers once; the current state is published first. */
    fun startListenBroadcast() {
        if (listening) return
        listening = true
        isRunning.value = V2RayServiceManager.isRunning()
        LocalBroadcastManager.getInstance(getApplication())
            .registerReceiver(stateReceiver, IntentFilter(ShieldVpnService.ACTION_STATE))
    }

    /** 把核心用的规则文件（assets 下的 .dat）复制到 files 目录，已有则跳过 */
    fun initAssets(assets: AssetManager) {
        val dir = getApplication<Application>().filesDir
        thread(name = "init-assets") {
            try {
                for (name in assets.list("").orEmpty().filter { it.endsWith(".dat") }) {
                    val target = File(dir, name)
                    if (!target.exists()) assets.open(name).use { input -> target.outputStream().use { input.copyTo(it) } }
                }
            } catch (_: Exception) {}
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        if (listening) LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(stateReceiver)
        super.onCleared()
    }
}
