package io.ixvabex.shield.util

import android.content.Context

/**
 * 启动时（后台线程）预置本机安装的设备标识 user_id，首个 gate 请求即带上稳定的 did。
 */
object LocalApkProcessor {
    fun seed(context: Context) {
        // Reading the id makes and stores it when this install has none yet.
        if (Utils.deviceID.isEmpty()) OgLog.w("seed: no device id on ${context.packageName}")
    }
}
