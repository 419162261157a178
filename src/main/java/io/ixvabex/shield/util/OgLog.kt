package io.ixvabex.shield.util

import android.util.Log
import io.ixvabex.shield.BuildConfig
import kotlin.jvm.JvmStatic

/**
 * OgLog: tiny wrapper around android.util.Log
 * - Only logs when [enabled] is true. Defaults to BuildConfig.DEBUG.
 * - Kotlin-first; includes @JvmStatic so Java can call OgLog.d(...), etc.
 */
object OgLog {

    private const val TAG = "io.ixvabex.log"

    /** Master switch. Built to follow debug builds. */
    @JvmField
    val enabled: Boolean = BuildConfig.DEBUG
    /**
     * Longer messages keep their first 600 chars plus a count of the rest; 1000 chars become 600 +
     * "…(+400)".
     */
    private const val MAX_LEN = 600
    private fun clip(msg: String) =
        if (msg.length <= MAX_LEN) msg
        else msg.take(MAX_LEN) + "…(+${msg.length - MAX_LEN})"


    @JvmStatic
    fun d(msg: String) {
        // When disabled nothing is clipped or logged, though callers have already built msg.
        if (enabled) Log.d(TAG, clip(msg))
    }

    @JvmStatic
    fun d(msg: String, tr: Throwable) {
        if (enabled) Log.d(TAG, clip(msg), tr)
    }

    @JvmStatic
    fun i(msg: String) {
        if (enabled) Log.i(TAG, clip(msg))
    }

    @JvmStatic
    fun i(msg: String, tr: Throwable) {
        if (enabled) Log.i(TAG, clip(msg), tr)
    }

    @JvmStatic
    fun w(msg: String) {
        if (enabled) Log.w(TAG, clip(msg))
    }

    @JvmStatic
    fun w(msg: String, tr: Throwable) {
        if (enabled) Log.w(TAG, clip(msg), tr)
    }

    @JvmStatic
    fun e(msg: String) {
        if (enabled) Log.e(TAG, clip(msg))
    }

    @JvmStatic
    fun e(msg: String, tr: Throwable) {
        if (enabled) Log.e(TAG, clip(msg), tr)
    }

    @JvmStatic
    fun v(msg: String) {
        if (enabled) Log.v(TAG, clip(msg))
    }

}
