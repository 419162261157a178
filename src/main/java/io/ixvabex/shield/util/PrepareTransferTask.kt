/*
 * Fetches a proxy node on the IO dispatcher and replies with {"data":[{"server":host}]}, where a
 * missing host becomes an empty string. Any exception is printed and reported as the literal -1.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun prepareTransferTask(postCallback: PostCallback) {
    try {
        val d = withContext(Dispatchers.IO) { fetchProxyNode() }
        val data = JSONArray().put(JSONObject().put("server", d.optString("host")))
        postCallback.onPostComplete(JSONObject().put("data", data).toString())
    } catch (e: Exception) {
        // Failure is reported to the page as the literal "-1".
        e.printStackTrace()
        postCallback.onPostComplete("-1")
    }
}
