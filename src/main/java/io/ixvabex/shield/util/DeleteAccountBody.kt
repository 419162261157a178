package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun deleteAccountBody(postCallback: PostCallback, password: String) {
    try {
        // Any exception from the call, including network errors, is reported as "-1".
        withContext(Dispatchers.IO) { Requests.rpc("user.delete", JSONObject().put("pwd", password)) }
        // Success comes back as JSON with code 1000, but failure is the bare string "-1".
        postCallback.onPostComplete(JSONObject().put("code", 1000).put("msg", "账号已注销").toString())
    } catch (exception: Exception) {
        postCallback.onPostComplete("-1")
    }
}
