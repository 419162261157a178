/*
 * Sends a node heartbeat RPC on the IO dispatcher with the node ID, device ID and host, printing
 * any exception.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun uploadNodeData(host: String) {
    try {
        withContext(Dispatchers.IO) {
            // Uses 0 when no current_nid is stored.
            val nid = Requests.mmkv.decodeInt("current_nid", 0)
            Requests.rpc("node.heartbeat", JSONObject().put("nid", nid).put("did", Utils.deviceID).put("host", host))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
