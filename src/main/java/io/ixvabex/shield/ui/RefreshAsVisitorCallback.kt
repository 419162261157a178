/*
 * Handles the server's visitor-login response. It parses the JSON, fills the expiry and user-id
 * views, stores uid, device account, VIP grade and expiry state in the fragment's MMKV store, then
 * refreshes the profile and membership views and calls Requests.getUrl. An exception at any step
 * is caught and logged, and the later steps do not run.
 */
package io.ixvabex.shield.ui

import android.widget.TextView
import io.ixvabex.shield.R
import io.ixvabex.shield.handler.PostCallback
import io.ixvabex.shield.util.OgLog
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.Utils
import org.json.JSONObject

internal class RefreshAsVisitorCallback(
    private val tvExpiredDate: TextView,
    private val fragment: MainFragment,
    private val userGid: TextView
) : PostCallback {
    override fun onPostComplete(result: String?) {
        OgLog.d("访客: " + result)
        try {
            // A null result is parsed as an empty object, so every field falls back to its
            // default.
            val json = JSONObject(result ?: "{}")
            val expiredRaw = Utils.jsonExpire(json, "expired_time", "exp")
            // excess_time is used when present. Otherwise remaining seconds come from the expiry
            // text, and any positive count sets isExpire.
            val excessDateTime = json.optInt("excess_time", Utils.remainingSeconds(expiredRaw))
            val isExpire = (excessDateTime > 0)
            val packageType = json.optInt("package_type", json.optInt("vip", 0))
            val newUser = json.optInt("new_user", 0)
            tvExpiredDate.text = fragment.getString(
                R.string.user_expired_date,
                expiredRaw.ifEmpty { "未开通" }
            )
            val uid = json.optLong("uid", json.optLong("show_id", 0))
            if (uid > 0) {
                fragment.mmkv.encode("show_uid", uid)
                // device_account_uid is first set to uid, but a positive duid read below
                // overwrites it.
                fragment.mmkv.encode("device_account_uid", uid)
            }
            val deviceAcc = json.optLong("duid", json.optLong("device_uid", 0))
            if (deviceAcc > 0) fragment.mmkv.encode("device_account_uid", deviceAcc)
            userGid.text = Utils.getShowUserId()
            fragment.requireActivity().findViewById<TextView?>(R.id.user_account_name)?.text =
                Utils.getUsername()
            fragment.userInstallTip(newUser)
            Utils.persistExpire(expiredRaw, json.optLong("exp_ts", 0L))
            fragment.mmkv.encode("vip_grade", packageType)
            // Either a positive remaining time or Utils.isMembershipActive makes the stored state
            // true.
            val expireState = isExpire || Utils.isMembershipActive()
            fragment.mmkv.encode("expire_state", expireState)
            fragment.changeProfileView(expireState, packageType)
            fragment.refreshMembershipBar()
            Requests.getUrl(fragment.requireActivity())
        } catch (e: Exception) { OgLog.d("访客登录报错: " + e.message) }
    }
}
