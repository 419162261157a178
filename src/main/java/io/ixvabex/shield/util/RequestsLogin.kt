/*
 * Sends the login fields to the auth.login RPC and answers the callback with a JSON string. On
 * success it carries code 1000 and the raw response under data_plain; on failure it carries code
 * 500 and the exception message. Only the request runs on the IO dispatcher; the storage steps run
 * on the caller's context.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 登录：在 IO 线程调用 `auth.login`，成功后保存账号信息并回调结果。
 */
suspend fun login(
    account: String,
    password: String,
    postCallback: PostCallback,
    deviceID: String,
    channelSource: String,
    ip: String,
    version: String,
) {
    try {
        val data = withContext(Dispatchers.IO) {
            val o = JSONObject()
                .put("acc", account)
                .put("pwd", password)
                .put("did", deviceID)
                .put("ch", channelSource)
                .put("ip", ip)
                .put("ver", version)
                .put("dname", DeviceUtil.getDeviceBRAND())
                .put("dinfo", DeviceUtil.getDeviceModel())
            Requests.rpc("auth.login", o)
        }
        // The response first goes through enrichAuthLegacy, and only then does applyAuth receive
        // it.
        Requests.enrichAuthLegacy(data)
        Requests.mmkv.encode("username", account)
        Utils.password = password
        // The username and password are written both before and after applyAuth.
        Requests.applyAuth(data, true)
        Requests.mmkv.encode("username", account)
        Utils.password = password
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 1000)
                .put("msg", "登录成功")
                .put("data_plain", data)
                .toString(),
        )
    } catch (e: Exception) {
        // Any failure in building the request, the RPC or the storage steps ends here; a null
        // message becomes login fail.
        postCallback.onPostComplete(
            JSONObject()
                .put("code", 500)
                .put("msg", e.message ?: "login fail")
                .toString(),
        )
    }
}
