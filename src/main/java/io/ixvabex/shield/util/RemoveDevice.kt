/*
 * Removes a device through an RPC on the IO dispatcher, then reports to the callback as JSON: ec 0
 * with the response, or ec 5000 and a message on any exception.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun removeDevice(postCallback: PostCallback, device: String) {
    try {
        val d = withContext(Dispatchers.IO) { Requests.removeDeviceRpc(device) }
        val fl = d.optInt("force_logout", 0)
        // Only a force_logout of exactly 1 triggers logout; a missing key counts as 0.
        if (fl == 1)
            withContext(Dispatchers.IO) { Requests.forceLogoutDevice() }
        postCallback.onPostComplete(JSONObject().put("ec", 0).put("d", d).toString())
    } catch (e: Exception) {
        postCallback.onPostComplete(
            JSONObject().put("ec", 5000).put("em", e.message ?: "kick fail").toString(),
        )
    }
}
