/*
 * Runs two HTTP probes at the same time on the IO dispatcher: a GET to baidu.com and a POST of the
 * node request body to the gate URL. It then writes a timestamped summary to the fragment's probe
 * text view, re-enables the probe button and logs the same text.
 */
package io.ixvabex.shield.ui

import io.ixvabex.shield.gate.GateClient
import io.ixvabex.shield.util.BaiduProbe
import io.ixvabex.shield.util.OgLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class RunNetProbeCoroutine(
    private val ct: String,
    private val whenText: String,
    private val vpnOn: Boolean,
    private val fragment: MainFragment
) {
    suspend fun run(scope: CoroutineScope) {
        val base = GateClient.nodesHttpUrl()
        val body = GateClient.nodesHttpBody(ct).toString()
        val baiduD = scope.async(Dispatchers.IO) { BaiduProbe.getSync("https://www.baidu.com/") }
        val nodesD = scope.async(Dispatchers.IO) { BaiduProbe.postSync(base, body) }
        // Both requests start before either is awaited, so the wait lasts about as long as the
        // slower one.
        val baidu = baiduD.await()
        val nodes = nodesD.await()
        val end = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())
        val line = "${whenText} → $end  vpn=${if (vpnOn) "开" else "关"}\n" +
            "百度 $baidu\n" + "节点 $nodes\n" + "url=$base"
        // These view writes run in the caller's coroutine context after the awaits, so run must be
        // called from the main thread.
        fragment.binding.tvNetProbe.text = line
        fragment.binding.btnNetProbe.isEnabled = true
        OgLog.i("net-probe " + line)
    }
}
