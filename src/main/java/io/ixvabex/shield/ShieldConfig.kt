/*
 * Holds two compile-time constants; being const, their values are inlined wherever they are used.
 */
package io.ixvabex.shield

/**
 * 构建常量：渠道号随每个 gate 请求上报（ch）；DEBUG_DISABLE_SSL_PIN 仅调试用，发布版保持 false。
 */
object ShieldConfig {
    const val OFFICIAL_CHANNEL = "official"
    const val DEBUG_DISABLE_SSL_PIN = false
}
