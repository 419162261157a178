/*
 * Sends a new password through the user.passwd RPC on the IO dispatcher, replying code 1000 on
 * success or 500 with the exception message.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun modifyPwd(
    postCallback: PostCallback,
    password: String,
) {
    try {
        withContext(Dispatchers.IO) {
            val body = JSONObject().put("pwd", password)
            // Only the new password is sent, and the RPC's return value is discarded.
            Requests.rpc("user.passwd", body)
        }
        postCallback.onPostComplete(JSONObject().put("code", 1000).put("msg", "密码修改成功").toString())
    } catch (e: Exception) {
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 500)
                .put("msg", e.message)
                .toString(),
        )
    }
}
