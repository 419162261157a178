/*
 * Builds proxy-core JSON for a ProfileItem in two layers. getV2rayConfig4Speedtest makes the
 * outbounds, and getV2rayConfig adds a socks inbound and routing rules on top. Both return a
 * ConfigResult with status false and empty content when the profile fails validation.
 */
package io.ixvabex.shield.handler

import android.content.Context
import io.ixvabex.shield.dto.ProfileItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * 由节点生成代理核心的 JSON 配置
 */
object V2rayConfigManager {

    /**
     * content holds JSON text only when status is true.
     */
    data class ConfigResult(val status: Boolean, val content: String = "")

    /** Full config for the VPN service: a local socks inbound, the node outbound and routing. */
    fun getV2rayConfig(context: Context, profile: ProfileItem): ConfigResult {
        val result = getV2rayConfig4Speedtest(context, profile)
        if (!result.status) return result
        val config = JSONObject(result.content)
        /**
         * The socks inbound listens only on the loopback address.
         */
        config.put("inbounds", JSONArray().put(JSONObject().put("tag", "socks").put("listen", "127.0.0.1")
            .put("port", 10808).put("protocol", "socks")))
        // 路由：私有地址总是直连；预设 0（智能分流）另让国内地址直连，预设 2 全部走代理
        val direct = JSONArray().put("geoip:private")
        /**
         * Any preset other than 2 counts as smart routing. For example, 0 adds geoip:cn to the
         * direct list, while 2 leaves only geoip:private.
         */
        if (SettingsManager.getRoutingRulesetsPreset() != 2) direct.put("geoip:cn")
        /**
         * One field rule sends matching IPs to the direct outbound. Traffic that matches no rule
         * goes to the first outbound, which is proxy.
         */
        config.put("routing", JSONObject().put("rules", JSONArray().put(JSONObject().put("type", "field")
            .put("ip", direct).put("outboundTag", "direct"))))
        return ConfigResult(true, config.toString())
    }

    /** Outbounds only; the first one is the node. */
    fun getV2rayConfig4Speedtest(context: Context, profile: ProfileItem): ConfigResult {
        // The port must lie in 1..65535, so 0 or 70000 fails, as does a blank server or id.
        if (profile.server.isBlank() || profile.serverPort !in 1..65535 || profile.id.isBlank()) {
            return ConfigResult(false)
        }
        val user = JSONObject().put("id", profile.id)
        // vless users need encryption set to none; vmess users get only the id.
        if (profile.configType == "vless") user.put("encryption", "none")
        val proxy = JSONObject().put("tag", "proxy").put("protocol", profile.configType)
            .put("settings", JSONObject().put("vnext", JSONArray().put(JSONObject()
                .put("address", profile.server).put("port", profile.serverPort).put("users", JSONArray().put(user)))))
        // The freedom outbound tagged direct is the target that the routing rules point to.
        val outbounds = JSONArray().put(proxy).put(JSONObject().put("tag", "direct").put("protocol", "freedom"))
        return ConfigResult(true, JSONObject().put("outbounds", outbounds).toString())
    }
}
