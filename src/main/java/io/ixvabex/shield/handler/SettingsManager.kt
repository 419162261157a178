/*
 * Keeps the routing preset index in the default MMKV instance under a single key.
 */
package io.ixvabex.shield.handler

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * 路由规则预设：0 智能分流，2 全局
 */
object SettingsManager {
    private const val KEY_ROUTING_PRESET = "routing_rulesets_preset"

    /** 首次启动时写入默认预设 0 */
    fun initRoutingRulesets(context: Context) {
        // The default of -1 tells an unset key apart from a stored 0, so only the first run writes
        // the preset.
        if (MMKV.defaultMMKV().decodeInt(KEY_ROUTING_PRESET, -1) < 0) {
            resetRoutingRulesetsFromPresets(context, 0)
        }
    }

    /**
     * Reads 0 when nothing is stored, which is the same as the default preset.
     */
    fun getRoutingRulesetsPreset(): Int = MMKV.defaultMMKV().decodeInt(KEY_ROUTING_PRESET, 0)

    /** The stored preset picks the routing rules of the next VPN config (V2rayConfigManager). */
    fun resetRoutingRulesetsFromPresets(context: Context, index: Int) {
        MMKV.defaultMMKV().encode(KEY_ROUTING_PRESET, index)
    }
}
