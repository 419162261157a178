/*
 * Signs the user out on the IO dispatcher and always reports success to the callback with code
 * 1000 and ec 0. Neither a failed server call nor a failed local cleanup changes the reply.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun logOut(postCallback: PostCallback) {
    try {
        withContext(Dispatchers.IO) {
            try {
                // A failing server logout is swallowed, so local user data is still cleared and
                // auth re-synced.
                Requests.rpc("user.logout")
            } catch (_: Exception) {
            }
            Utils.clearUserInform()
            Requests.ensureAuthSync(true)
        }
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 1000)
                .put("ec", 0)
                .put("msg", "已退出登录")
                .toString(),
        )
    } catch (e: Exception) {
        // Reached only if clearing or the forced auth sync threw; local data is cleared again
        // before the same success reply.
        Utils.clearUserInform()
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 1000)
                .put("ec", 0)
                .put("msg", "已退出登录")
                .toString(),
        )
    }
}
