/*
 * Handles one node's ping result and shares the pingSuccess and hasTimedOut flags with
 * TimeoutRunnable. The first reachable result that arrives before the timeout stores the node's
 * host and country, saves its nid to mmkv and starts the V2Ray service with that node's config.
 */
package io.ixvabex.shield.ui

import io.ixvabex.shield.handler.PingCallBack
import io.ixvabex.shield.handler.V2RayServiceManager
import io.ixvabex.shield.util.OgLog
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class NodePingCallback(
    private val pingSuccess: Ref.BooleanRef,
    private val hasTimedOut: Ref.BooleanRef,
    private val nodeNid: Int,
    private val data: JSONObject,
    private val fragment: MainFragment,
    private val nodeHost: String?,
    private val country: Ref.ObjectRef<String>,
    private val nodeCountry: String?,
    private val nodeContent: String?,
    private val nodeProxy: String?
) : PingCallBack {

    override fun onPostComplete(pingResult: Long) {
        // 仅在真正连通（pingResult != -1）且未超时/未成功时才连接
        if (pingResult != -1L && !pingSuccess.element && !hasTimedOut.element) {
            OgLog.d("真连接ping值: $pingResult nid=${nodeNid} ou=${data.optInt("ou")}")
            // Set before the service starts, so any callback or TimeoutRunnable that reads this
            // shared flag afterwards skips connecting.
            pingSuccess.element = true
            fragment.host = nodeHost!!
            country.element = nodeCountry!!
            // 记录实际连接的节点
            if (nodeNid > 0) fragment.mmkv.encode("current_nid", nodeNid)
            V2RayServiceManager.startVService(fragment.requireContext(), nodeContent!!, nodeCountry!!, nodeProxy!!, "", false)
            fragment.autoCountry = nodeCountry!!
        }
    }
}
