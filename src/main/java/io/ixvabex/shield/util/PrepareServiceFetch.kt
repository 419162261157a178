/*
 * Reconnects the gate client if needed and makes sure a token is set, then calls
 * Requests.raceNodeConnect for the chosen server. An auth failure gets one forced re-auth and one
 * retry, and other errors propagate. It returns the node object with its wrapped items as a
 * string, or null when the account is expired or no items came back.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.gate.GateClient
import io.ixvabex.shield.gate.NodeFetchDiag
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun prepareServiceFetch(selectServer: String?): Pair<JSONObject, String?> {
    NodeFetchDiag.dump("prepareService.begin")
    val healthyBefore = GateClient.reconnectIfUnhealthy()
    NodeFetchDiag.log("reconnectIfUnhealthy=$healthyBefore ${GateClient.debugState()}")
    NodeFetchDiag.dump("prepareService.afterReconnect")
    val stored = Utils.token
    // An empty stored token forces a synchronous re-auth before the node request.
    if (stored.isNotEmpty()) GateClient.token = stored else Requests.ensureAuthSync(true)
    val d = try {
        Requests.raceNodeConnect(selectServer)
    } catch (e: Exception) {
        // Retry once after re-authenticating when the token was rejected.
        if (Requests.isAuthFailure(e.message)) {
            Requests.ensureAuthSync(true)
            Requests.raceNodeConnect(selectServer)
        } else {
            throw e
        }
    }
    val items = d.optJSONArray("items") ?: JSONArray()
    val expired = d.optInt("expired", 0) == 1
    val wrappedJson = if (!expired && items.length() > 0) Requests.wrapNodeItems(items).toString() else null
    return d to wrappedJson
}
