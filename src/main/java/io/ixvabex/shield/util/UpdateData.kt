/*
 * Fetches the boot config, stores its extras, and tells the callback whether the version in
 * cfg.upd is newer than this build. The callback gets a JSON string: message false with the local
 * version, or message true with the remote version and update details. On any exception it gets
 * "-1" instead.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.BuildConfig
import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun updateData(postCallback: PostCallback) {
    try {
        val d = withContext(Dispatchers.IO) {
            Requests.fetchBootSync().optJSONObject("cfg") ?: JSONObject()
        }
        Requests.persistOfficialExtras(d)
        val upd = d.optJSONObject("upd") ?: JSONObject()
        val remoteVer = upd.optString("ver", "").trim()
        val localVer = BuildConfig.VERSION_NAME
        // A blank remote version means no update, e.g. " " trims to empty.
        val need =
            remoteVer.isNotEmpty() && Utils.isRemoteVersionNewer(remoteVer, localVer)
        if (!need) {
            postCallback.onPostComplete(
                JSONObject().put("message", false).put("ec", 0).put("version", localVer).toString(),
            )
            return
        }
        // Missing fields fall back to default text, an empty link, force 0 and idl 1.
        val update = JSONObject()
            .put("update_content", upd.optString("ct", "发现新版本，请更新"))
            .put("download_link", upd.optString("url", ""))
            .put("is_mandatory", upd.optInt("force", 0))
            .put("internal_download", upd.optInt("idl", 1))
        postCallback.onPostComplete(
            JSONObject()
                .put("message", true)
                .put("ec", 0)
                .put("version", remoteVer)
                .put("data", update)
                .toString(),
        )
    } catch (e: Exception) {
        OgLog.w("updateData: " + e.message)
        postCallback.onPostComplete("-1")
    }
}
