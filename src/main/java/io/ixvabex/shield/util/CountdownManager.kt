package io.ixvabex.shield.util

import android.content.Context
import java.util.Locale

/**
 * 免费会员领取冷却倒计时；结束时刻持久化，重进页面仍然有效。
 */
class CountdownManager(context: Context) {
    private val prefs = context.getSharedPreferences("countdown", Context.MODE_PRIVATE)

    /** [until] is the server's "next": epoch seconds, or milliseconds when that large. */
    fun startCountdownUntil(until: Long) {
        val ms = if (until in 1 until 100_000_000_000L) until * 1000 else until
        prefs.edit().putLong("end_ms", ms).apply()
    }

    private fun remainingMs(): Long = prefs.getLong("end_ms", 0L) - System.currentTimeMillis()

    fun isCountdownFinished(): Boolean = remainingMs() <= 0

    /** HH:mm:ss, hours not wrapped at 24. */
    fun formatRemainingTime(): String {
        val s = (remainingMs().coerceAtLeast(0) + 999) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }
}
