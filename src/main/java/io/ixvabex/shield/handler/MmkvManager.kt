/*
 * Reads and writes settings in the default MMKV instance, which the getter fetches again on each
 * access.
 */
package io.ixvabex.shield.handler

import com.tencent.mmkv.MMKV

/**
 * 设置项存储（pref_speed_enabled、pref_mode 等）
 */
object MmkvManager {
    private val settingsStorage: MMKV get() = MMKV.defaultMMKV()

    fun encodeSettings(key: String, value: Boolean): Boolean = settingsStorage.encode(key, value)

    fun decodeSettingsString(key: String): String? = settingsStorage.decodeString(key)
}
