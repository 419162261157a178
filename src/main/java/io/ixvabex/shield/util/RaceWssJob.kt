/*
 * Holds the WSS contender for the node race, which sends node.connect through GateClient.rpc with
 * the caller's params p. It logs the time elapsed since raceStart when it begins, wins and fails.
 * It reports a win only by completing winner and a loss only through lastErr.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.gate.GateClient
import io.ixvabex.shield.gate.NodeFetchDiag
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** WSS 节点竞速任务 */
internal fun runWssNodeJob(
    raceStart: Long,
    p: JSONObject,
    winner: CompletableDeferred<JSONObject>,
    lastErr: Ref.ObjectRef<Exception>,
) {
    try {
        NodeFetchDiag.log("WSS job begin +${System.currentTimeMillis() - raceStart}ms")
        val resp = GateClient.rpc("node.connect", p, 8_000L)
        val ec = resp.optInt("ec", -1)
        // A reply without ec reads as -1, so an empty reply is treated as failed and em falls back
        // to "rpc error".
        if (ec != 0) throw IllegalStateException(resp.optString("em", "rpc error"))
        // A successful reply without d still wins, carrying an empty object, and its items count
        // is logged as -1.
        val d = resp.optJSONObject("d") ?: JSONObject()
        NodeFetchDiag.log(
            "WSS job WIN items=${d.optJSONArray("items")?.length() ?: -1} +${System.currentTimeMillis() - raceStart}ms",
        )
        // Only the first completion of winner takes effect; if another job finished first, this d
        // is discarded.
        winner.complete(d)
    } catch (e: Exception) {
        // The exception is kept instead of rethrown, and a later failure overwrites this one.
        lastErr.element = e
        NodeFetchDiag.log(
            "WSS job FAIL ${e.javaClass.simpleName}: ${e.message} +${System.currentTimeMillis() - raceStart}ms",
        )
        OgLog.w("wss node.connect: ${e.message}")
    }
}
