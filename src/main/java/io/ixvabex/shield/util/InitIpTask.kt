/*
 * Resolves the public IP on the IO dispatcher and hands it to the callback before storing it under
 * "user_ip"; any failure reports a fixed placeholder and stores nothing.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun initIpTask(postCallback: PostCallback) {
    try {
        val result: String = withContext(Dispatchers.IO) {
            fetchIpInfo()
        }
        // getString throws when "query" is missing, so such a response also takes the placeholder
        // path.
        val userIp = JSONObject(result).getString("query")
        postCallback.onPostComplete(userIp)
        Requests.mmkv.encode("user_ip", userIp)
    } catch (e: Exception) {
        postCallback.onPostComplete("未知ip")
    }
}
