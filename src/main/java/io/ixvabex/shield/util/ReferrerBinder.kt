/*
 * Binds the current user to a referrer and reports to postCallback as a JSON string, with code
 * 1000 for success and 500 for failure. It refuses when Utils.loginStatus is false and runs both
 * requests on Dispatchers.IO. Recommend stats are cached in mmkv only after a successful bind.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 绑定推荐人，并缓存推荐统计（统计获取失败不影响绑定结果） */
suspend fun Requests.bindReferrer(postCallback: PostCallback, id: String) {
    if (!Utils.loginStatus) {
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 500)
                .put("msg", "请先注册账号后再填写推荐人 ID")
                .toString(),
        )
        return
    }
    // A bind failure returns early, so no stats are fetched and the callback gets e.message or the
    // fallback text.
    val d = try {
        withContext(Dispatchers.IO) { bindReferrerRequest(id) }
    } catch (e: Exception) {
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 500)
                .put("msg", e.message ?: "绑定失败")
                .toString(),
        )
        return
    }
    try {
        val st = withContext(Dispatchers.IO) { recommendStatsRequest() }
        try {
            // A missing sum or hours value is stored as "0", while an empty text keeps any
            // recommend_text already cached.
            mmkv.encode("recommend_sum", st.optString("sum", "0"))
            mmkv.encode("recommend_hours", st.optString("hours", "0"))
            val text = st.optString("text", "")
            if (text.isNotEmpty()) mmkv.encode("recommend_text", text)
        } catch (_: Exception) {
            // 缓存失败时忽略
        }
    } catch (_: Exception) {
        // 统计获取失败时忽略
    }
    try {
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 1000)
                .put("msg", d.optString("msg", "推荐绑定成功"))
                .put("data_plain", d)
                .toString(),
        )
    } catch (e: Exception) {
        // Reached when building or delivering the success reply throws; the 500 reply reuses that
        // exception's message.
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 500)
                .put("msg", e.message ?: "绑定失败")
                .toString(),
        )
    }
}
