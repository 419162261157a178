/*
 * Requests a free trial after ensuring auth, caches the returned people and hours counts in MMKV,
 * and passes the raw server data to the callback under d with code 1000; any exception yields code
 * 500 instead.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun freeTrialBody(postCallback: PostCallback) {
    try {
        val data = withContext(Dispatchers.IO) {
            Requests.ensureAuthSync()
            Requests.rpc("user.free_trial")
        }

        // Missing fields are stored as 0, so earlier cached values are overwritten rather than
        // kept.
        Requests.mmkv.encode("free_trial_number", data.optInt("people", 0))
        Requests.mmkv.encode("free_trial_timer", data.optInt("hours", 0))

        postCallback.onPostComplete(
            JSONObject()
                .put("code", 1000)
                .put("msg", "ok")
                .put("d", data)
                .toString(),
        )
    } catch (exception: Exception) {
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 500)
                .put("msg", exception.message ?: "error")
                .toString(),
        )
    }
}
