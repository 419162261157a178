/*
 * Uploads nothing; it only reports ec 0 to the callback.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import org.json.JSONObject

suspend fun uploadLog(postCallback: PostCallback) {
    postCallback.onPostComplete(JSONObject().put("ec", 0).toString())
}
