/*
 * Registers an account on the official channel over RPC on the IO dispatcher, then stores the
 * username and password and applies the returned auth data. It reports to the callback as JSON:
 * code 1000 with data_plain, or 500 with the error message.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import io.ixvabex.shield.ShieldConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun register(account: String, password: String, postCallback: PostCallback, deviceID: String = "") {
    try {
        val data = withContext(Dispatchers.IO) {
            Requests.rpc("auth.register", JSONObject().put("acc", account).put("pwd", password).put("did", deviceID).put("ch", ShieldConfig.OFFICIAL_CHANNEL)) }
        Requests.enrichAuthLegacy(data)
        // 注册成功: 凭证入存。
        Requests.mmkv.encode("username", account); Utils.password = password
        Requests.applyAuth(data, true)
        // applyAuth 之后再写一次凭证(同口径, 幂等)。
        Requests.mmkv.encode("username", account); Utils.password = password
        postCallback.onPostComplete(JSONObject().put("code", 1000).put("msg", "ok").put("data_plain", data).toString())
    } catch (e: Exception) { postCallback.onPostComplete(JSONObject().put("code", 500).put("msg", e.message ?: "reg fail").toString()) }
}
