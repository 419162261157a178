/*
 * Fetches free-trial info with the same flow as the trial request: auth, then the rpc on the IO
 * dispatcher, then the people and hours counts cached under the same MMKV keys, then code 1000
 * with d.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun freeTrialInfoBody(postCallback: PostCallback) {
    try {
        val data = withContext(Dispatchers.IO) {
            Requests.ensureAuthSync()
            Requests.rpc("user.free_info")
        }

        Requests.mmkv.encode("free_trial_number", data.optInt("people", 0))
        Requests.mmkv.encode("free_trial_timer", data.optInt("hours", 0))

        // Unlike the trial request, the success reply has no msg field, only code and d.
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 1000)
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
