/*
 * Runs one contender in a node-fetch race through NodeFetchDiag.fetchNodesPlatform. On a zero ec
 * it completes the shared winner with the reply's d object. Any exception is stored in lastErr and
 * logged rather than rethrown.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.gate.NodeFetchDiag
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal fun runHucNodeJob(
    url: String,
    body: JSONObject,
    raceStart: Long,
    winner: CompletableDeferred<JSONObject>,
    lastErr: Ref.ObjectRef<Exception>,
) {
    try {
        val resp = NodeFetchDiag.fetchNodesPlatform(url, body, 8_000L)
        val ec = resp.optInt("ec", -1)
        // A reply without ec reads as -1, so it fails with em or the "huc rpc error" text.
        if (ec != 0) throw IllegalStateException(resp.optString("em", "huc rpc error"))
        val d = resp.optJSONObject("d") ?: JSONObject()
        NodeFetchDiag.log(
            "HUC job WIN items=${d.optJSONArray("items")?.length() ?: -1} +${System.currentTimeMillis() - raceStart}ms",
        )
        winner.complete(d)
    } catch (e: Exception) {
        lastErr.element = e
        NodeFetchDiag.log(
            "HUC job FAIL ${e.javaClass.simpleName}: ${e.message} +${System.currentTimeMillis() - raceStart}ms",
        )
        OgLog.w("huc nodes: ${e.message}")
    }
}
