/*
 * Creates a payment order through order.create on the IO dispatcher and returns the RPC's JSON
 * result; exceptions reach the caller.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.ShieldConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun fetchPayOrder(packageId: Int, pt: String): JSONObject = withContext(Dispatchers.IO) {
    // Runs before the body is built, so auth setup finishes before the order request.
    Requests.ensureAuthSync()
    val body = JSONObject()
        .put("pid", packageId)
        .put("pt", pt)
        .put("ch", ShieldConfig.OFFICIAL_CHANNEL)
        .put("ip", Utils.getIP())
    Requests.rpc("order.create", body)
}
