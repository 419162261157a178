/*
 * Handles the page's prepare-service request by reading the saved server choice and fetching nodes
 * on the IO dispatcher through prepareServiceFetch. A non-empty user object is applied to auth
 * state first. Expired accounts, empty node lists and exceptions each reply with ec 5000 and the
 * same text in msg and em. Otherwise the wrapped node JSON is sent unchanged.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun prepareServiceTask(postCallback: PostCallback) {
    val selectServer = Requests.mmkv.decodeString(
        "select_server",
        "自动匹配最快网络"
    )
    try {
        val (d, wrappedJson) = withContext(Dispatchers.IO) { prepareServiceFetch(selectServer) }
        d.optJSONObject("user")?.takeIf { it.length() > 0 }?.let {
            // Logged state stays true once Utils.loginStatus is set; otherwise the user object's
            // own logged flag decides.
            Requests.applyAuth(it, Utils.loginStatus || it.optBoolean("logged"))
        }
        if (d.optInt("expired", 0) == 1) {
            postCallback.onPostComplete(
                JSONObject()
                    .put("ec", 5000)
                    .put("msg", "用户已过期")
                    .put("em", "用户已过期")
                    .toString()
            )
            return
        }
        val items = d.optJSONArray("items") ?: JSONArray()
        if (items.length() == 0 || wrappedJson == null) {
            val name = selectServer ?: "自动匹配最快网络"
            // For example, "auto" or the default choice gets the generic no-nodes message, while a
            // named country asks the user to switch countries.
            val msg = if (name == "自动匹配最快网络" || name == "auto") {
                "暂无可用节点"
            } else {
                "当前国家暂无节点，请切换别的国家"
            }
            postCallback.onPostComplete(
                JSONObject()
                    .put("ec", 5000)
                    .put("msg", msg)
                    .put("em", msg)
                    .toString()
            )
            return
        }
        postCallback.onPostComplete(wrappedJson)
    } catch (e: Exception) {
        e.printStackTrace()
        val msg = e.message ?: "网络异常"
        postCallback.onPostComplete(
            JSONObject()
                .put("ec", 5000)
                .put("msg", msg)
                .put("em", msg)
                .toString()
        )
    }
}
