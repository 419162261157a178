/*
 * Fetches package data on the IO dispatcher and reports its "items" array, wrapped by
 * Requests.wrapLegacyOk, to the callback.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun vipPackagesTask(postCallback: PostCallback) {
    try {
        val data = withContext(Dispatchers.IO) {
            fetchVipPackages()
        }
        val items = data.optJSONArray("items") ?: JSONArray()
        postCallback.onPostComplete(Requests.wrapLegacyOk(items))
    } catch (e: Exception) {
        // Any failure reports the string "-1" instead of calling onError.
        postCallback.onPostComplete("-1")
    }
}
