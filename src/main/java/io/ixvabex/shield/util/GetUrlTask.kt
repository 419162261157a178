package io.ixvabex.shield.util

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
