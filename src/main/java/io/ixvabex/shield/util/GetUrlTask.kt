package io.ixvabex.shield.util

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Runs the URL request off the main thread, then prefetches ads with the owner's context.
 * [onDone] receives false if any step throws.
 */
suspend fun getUrlTask(lifecycleOwner: LifecycleOwner, onDone: ((Boolean) -> Unit)?) {
    // Only a Context or a Fragment gives a context; any other owner, or a detached Fragment, skips
    // the prefetch but still reports true.
    val ok = try {
        withContext(Dispatchers.IO) { getUrlOk() }
        val ctx = when (lifecycleOwner) {
            is Context -> lifecycleOwner
            is Fragment -> lifecycleOwner.context
            else -> null
        }
        if (ctx != null) AdManager.prefetchAsync(ctx)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
    onDone?.invoke(ok)
}

/**
 * 拉取启动配置中的 cfg 并写入本地（客服、官网、帮助等地址）；cfg 为空时返回 false。
 */
internal fun getUrlOk(): Boolean {
    Requests.ensureAuthSync()
    val cfg = Requests.fetchBootSync().optJSONObject("cfg") ?: JSONObject()
    Requests.persistOfficialCfg(cfg)
    return cfg.length() > 0
}
