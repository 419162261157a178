/*
 * Checks whether a country has any nodes and reports through onResult either true with an empty
 * message or false with a reason; the auth check and node fetch run in order on the IO dispatcher.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkCountryNodesBody(country: String, onResult: (Boolean, String) -> Unit) {
    try {
        val data = withContext(Dispatchers.IO) {
            Requests.ensureAuthSync()
            Requests.fetchNodeList(country)
        }
        val items = data.optJSONArray("items")
        // A missing items array counts as zero nodes, so it takes the failure path.
        val nodeCount = items?.length() ?: 0

        if (nodeCount <= 0) {
            // Any country other than the fixed automatic-match label gets a message asking the
            // user to switch country; that label gets a generic no-nodes message.
            val message = if (country != "自动匹配最快网络") "当前国家暂无节点，请切换别的国家" else "暂无可用节点"
            onResult(false, message)
            return
        }

        onResult(true, "")
    } catch (exception: Exception) {
        onResult(false, exception.message ?: "网络异常")
    }
}
