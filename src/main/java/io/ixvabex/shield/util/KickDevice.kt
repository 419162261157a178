/*
 * Sends a user.kick RPC on the IO dispatcher, naming the target device and this device's own ID.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun kickDevice(device: String): JSONObject = withContext(Dispatchers.IO) {
    Requests.rpc("user.kick", JSONObject().put("did", device).put("current_did", Utils.deviceID))
}
