/*
 * Loads the visitor session on the IO dispatcher, enriches it, applies it as auth, then passes its
 * JSON text to the callback; any exception goes to onError.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initVisitorTask(postCallback: PostCallback) {
    try {
        val data = withContext(Dispatchers.IO) {
            loadVisitorSession()
        }
        Requests.enrichAuthLegacy(data)
        // Logged in if either the global flag or the session's "logged" field is true; a missing
        // field counts as false.
        val logged = Utils.loginStatus || data.optBoolean("logged")
        Requests.applyAuth(data, logged)
        postCallback.onPostComplete(data.toString())
    } catch (e: Exception) {
        // A failure reaches the callback as "-1".
        e.printStackTrace()
        postCallback.onError(e)
    }
}
