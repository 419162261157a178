/*
 * Reloads the session off the main thread and applies it as auth state. It reports to the optional
 * callback as JSON: code 1000 with data_plain, or 500 with msg.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun refreshProfile(postCallback: PostCallback?, force: Boolean) {
    try {
        val data = withContext(Dispatchers.IO) { Requests.loadSession(force) }
        // The session counts as logged in if either the local flag or its logged field is true.
        Requests.applyAuth(data, Utils.loginStatus || data.optBoolean("logged"))
        Requests.enrichAuthLegacy(data)
        postCallback?.onPostComplete(JSONObject().put("code", 1000).put("data_plain", data).toString())
    } catch (e: Exception) {
        val msg = e.message ?: "refresh fail"
        postCallback?.onPostComplete(JSONObject().put("code", 500).put("msg", msg).put("auth_fail", Requests.isAuthFailure(msg)).toString())
    }
}
