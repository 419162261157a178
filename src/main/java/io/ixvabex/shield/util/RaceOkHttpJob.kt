/*
 * Runs one node fetch over HTTP with ct and 8000. When the reply has ec 0, it completes the shared
 * winner deferred with the reply's d object. Failures are never rethrown: a null ct, a non-zero ec
 * or a call error is stored in lastErr, overwriting any earlier error, and logged with the time
 * elapsed since raceStart.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.gate.GateClient
import io.ixvabex.shield.gate.NodeFetchDiag
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref
import org.json.JSONObject

private suspend fun runOkHttpNodeJob(
    ct: String?,
    raceStart: Long,
    winner: CompletableDeferred<JSONObject>,
    lastErr: Ref.ObjectRef<Exception>
) {
    try {
        val r = GateClient.fetchNodesHttp(ct!!, 8000)
        val ec = r.optInt("ec", -1)
        if (ec != 0) throw IllegalStateException(r.optString("em", "http rpc error"))
        val d = r.optJSONObject("d") ?: JSONObject()
        NodeFetchDiag.log(
            "OKHTTP job WIN items=${d.optJSONArray("items")?.length() ?: -1} +${System.currentTimeMillis() - raceStart}ms"
        )
        winner.complete(d)
    } catch (e: Exception) {
        lastErr.element = e
        NodeFetchDiag.log("OKHTTP job FAIL ${e.javaClass.simpleName}: ${e.message} +${System.currentTimeMillis() - raceStart}ms")
        OgLog.w("http nodes: ${e.message}")
    }
}
