/*
 * Deletes the account with the given password and hands the callback a JSON string: code 1000 on
 * success, or code 500 with the exception's message.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun deleteAccountBody(postCallback: PostCallback, password: String) {
    try {
        // The rpc result is discarded; success means only that no exception was thrown.
        withContext(Dispatchers.IO) { Requests.rpc("user.delete", JSONObject().put("pwd", password)) }
        postCallback.onPostComplete(JSONObject().put("code", 1000).put("msg", "账号已注销").toString())
    } catch (exception: Exception) {
        // Any failure, network errors included, carries the server's (or the error's) message.
        postCallback.onPostComplete(JSONObject().put("code", 500).put("msg", exception.message ?: "delete fail").toString())
    }
}
