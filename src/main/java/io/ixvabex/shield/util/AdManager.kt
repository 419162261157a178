/*
 * Stores the ad settings from a configuration JSON in MMKV, reads them back through getters, warms
 * an image cache for the ads that are turned on, and opens ad links. persistFromOfficial writes
 * every key and then tells the registered listeners on the main thread. Everything after it reads
 * only MMKV, so the getters return defaults (off and empty) until it has run once. prefetchAsync
 * is meant to run after persisting, because it caches only the URLs that are stored at that point.
 */
package io.ixvabex.shield.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 广告配置管理器 / Ad config manager.
 *
 * [persistFromOfficial] 将官方配置中的 ad 字段落库到 MMKV；
 * 总开关 on 关闭时所有广告位均不启用。
 *
 * ad 字段：
 * - b1on/b1/b1i, b2on/b2/b2i — 两处横幅
 * - spon/sp/spi, sec — 启动开屏
 */
object AdManager {
    /**
     * This is a shared store for the whole process. Its keys are the only state that the writer,
     * the getters and the prefetch share.
     */
    internal val mmkv: MMKV = MMKV.defaultMMKV()

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write storage lets listeners be added or removed while a notification loop is
     * running. addIfAbsent keeps the same Runnable from being called twice.
     */
    private val listeners = CopyOnWriteArrayList<Runnable>()

    @JvmStatic
    fun addConfigListener(l: Runnable) {
        listeners.addIfAbsent(l)
    }

    @JvmStatic
    fun removeConfigListener(l: Runnable) {
        listeners.remove(l)
    }

    private fun notifyConfigChanged() {
        // Posting to the main looper runs the listeners on the UI thread after persistFromOfficial
        // has returned. A listener that throws is logged, and the rest still run.
        mainHandler.post {
            for (l in listeners) {
                try {
                    l.run()
                } catch (e: Exception) {
                    OgLog.w("ad listener: " + e.message)
                }
            }
        }
    }

    fun persistFromOfficial(d: JSONObject) {
        // A missing "ad" object is treated as empty, so every flag reads as 0 and every position
        // is switched off.
        val ad = d.optJSONObject("ad") ?: JSONObject()
        // Only the exact value 1 turns a position on. For example, "b1on":2 or "b1on":"yes" both
        // give false.
        val b1on = ad.optInt("b1on", 0) == 1
        val b2on = ad.optInt("b2on", 0) == 1
        val spon = ad.optInt("spon", 0) == 1
        val masterOn = ad.optInt("on", 0) == 1

        // The stored flags are already combined with the master switch. With on=0 and b1on=1,
        // false is stored.
        mmkv.encode("ad_banner1_enabled", b1on && masterOn)
        mmkv.encode("ad_banner2_enabled", b2on && masterOn)
        mmkv.encode("ad_splash_enabled", spon && masterOn)

        if (b1on && masterOn) {
            mmkv.encode("ad_banner1_url", ad.optString("b1", ""))
            mmkv.encode("ad_banner1_intent", ad.optString("b1i", ""))
        } else {
            mmkv.encode("ad_banner1_url", "")
            mmkv.encode("ad_banner1_intent", "")
        }
        if (b2on && masterOn) {
            mmkv.encode("ad_banner2_url", ad.optString("b2", ""))
            mmkv.encode("ad_banner2_intent", ad.optString("b2i", ""))
        } else {
            mmkv.encode("ad_banner2_url", "")
            mmkv.encode("ad_banner2_intent", "")
        }
        if (spon && masterOn) {
            mmkv.encode("ad_splash_url", ad.optString("sp", ""))
            mmkv.encode("ad_splash_intent", ad.optString("spi", ""))
            // A missing sec gives 5. Values of 0 or -3 are raised to 1.
            mmkv.encode("ad_splash_sec", ad.optInt("sec", 5).coerceAtLeast(1))
        } else {
            mmkv.encode("ad_splash_url", "")
            mmkv.encode("ad_splash_intent", "")
            // The splash-ready flag is set back to false only here, when the splash is off.
            mmkv.encode("ad_splash_ready", false)
        }

        // This reads back the flags that were just written, so it equals the combined position
        // flags.
        val any = isBanner1Enabled() || isBanner2Enabled() || isSplashEnabled()
        mmkv.encode("ad_show", if (any) 1 else 0)
        // The ad dialog after connecting shows a banner image, so it starts only with a banner on.
        mmkv.encode("ad_start", isBanner1Enabled() || isBanner2Enabled())
        // These plain keys copy the banner values. They hold empty strings when the banner is off.
        mmkv.encode("ad_url", banner1Url())
        mmkv.encode("ad_intent_url", banner1Intent())
        mmkv.encode("ad_url_2", banner2Url())
        mmkv.encode("ad_intent_url_2", banner2Intent())

        OgLog.d("ad cfg applied: b1=$b1on b2=$b2on sp=$spon on=$masterOn")
        // Listeners are told last, so they see the complete set of keys.
        notifyConfigChanged()
    }

    // ── 分位开关 / per-position switch ──
    fun isBanner1Enabled(): Boolean = mmkv.decodeBool("ad_banner1_enabled", false)
    fun isBanner2Enabled(): Boolean = mmkv.decodeBool("ad_banner2_enabled", false)
    fun isSplashEnabled(): Boolean = mmkv.decodeBool("ad_splash_enabled", false)
    fun anyEnabled(): Boolean = isBanner1Enabled() || isBanner2Enabled() || isSplashEnabled()

    @Deprecated("use per-ad switches", ReplaceWith("anyEnabled()"))
    fun isEnabled(): Boolean = anyEnabled()

    fun banner1Url(): String = mmkv.decodeString("ad_banner1_url", "") ?: ""
    fun banner1Intent(): String = mmkv.decodeString("ad_banner1_intent", "") ?: ""
    fun banner2Url(): String = mmkv.decodeString("ad_banner2_url", "") ?: ""
    fun banner2Intent(): String = mmkv.decodeString("ad_banner2_intent", "") ?: ""
    fun splashUrl(): String = mmkv.decodeString("ad_splash_url", "") ?: ""
    fun splashIntent(): String = mmkv.decodeString("ad_splash_intent", "") ?: ""
    /**
     * The value is also clamped on read, so a stored 0 still gives 1 second.
     */
    fun splashSec(): Int = mmkv.decodeInt("ad_splash_sec", 5).coerceAtLeast(1)

    /** 开屏图本地缓存文件（仅文件存在且非空时返回，不联网） */
    fun splashCachedFile(context: Context): File? {
        if (!isSplashEnabled()) return null
        val url = splashUrl()
        if (url.isBlank()) return null
        // This only looks up the cache. If no path is known, it returns null and makes no
        // download.
        val p = ImageCacheManager.getCachedImagePath(context, url) ?: return null
        val f = File(p)
        return if (f.exists() && f.length() > 0) f else null
    }

    /** 开屏图已缓存 → 可立即展示 */
    fun canShowSplashInstant(context: Context): Boolean =
        isSplashEnabled() && splashCachedFile(context) != null

    /** 后台预取已启用位的图片 */
    fun prefetchAsync(context: Context) {
        if (!anyEnabled()) return
        val appCtx = context.applicationContext
        // Each call starts a new IO scope, so downloads run off the main thread and are not tied
        // to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The splash URL is read once so that each cached URL can be compared with it.
                val splash = splashUrl()
                val urls = listOf(
                    if (isBanner1Enabled()) banner1Url() else "",
                    if (isBanner2Enabled()) banner2Url() else "",
                    if (isSplashEnabled()) splash else ""
                ).filter { !it.isBlank() }
                for (u in urls) {
                    val p = ImageCacheManager.cacheImage(appCtx, u)
                    // The splash counts as ready only when the cache returned a file that exists.
                    // A failed download leaves the flag as it was.
                    if (u == splash && p != null && p.exists()) {
                        mmkv.encode("ad_splash_ready", true)
                    }
                }
            } catch (e: Exception) {
                OgLog.w("ad prefetch: " + e.message)
            }
        }
    }

    /**
     * A null or blank link does nothing. If no activity can handle the ACTION_VIEW intent, the
     * exception is logged and not thrown.
     */
    fun openLink(context: Context, link: String?) {
        val u = link?.trim() ?: ""
        if (u.isEmpty()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u)))
        } catch (e: Exception) {
            OgLog.w("ad open: " + e.message)
        }
    }
}
