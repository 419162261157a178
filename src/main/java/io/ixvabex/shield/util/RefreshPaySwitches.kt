/*
 * Fetches the official-channel config off the main thread, then folds its pay block into the
 * shared boot cache while holding bootLock. Any failure skips the remaining steps, but the
 * callback still runs.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.ShieldConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Re-sync the pay switches after bootstrap. Pulls a fresh cfg.official, persists its extras and
 * overwrites boot_cache's `cfg.pay` with the fresh `pay` block. Best-effort; never throws, and
 * [done] always runs.
 */
suspend fun refreshPaySwitches(done: Runnable) {
    try {
        val cfg =
            withContext(Dispatchers.IO) {
                Requests.rpc("cfg.official", JSONObject().put("ch", ShieldConfig.OFFICIAL_CHANNEL).put("plt", "android"))
            }
        // If persisting the extras throws, the cached pay block is left unchanged.
        Requests.persistOfficialExtras(cfg)
        // Overwrite the cached cfg.pay unconditionally. An absent pay block becomes "{}".
        synchronized(Requests.bootLock) {
            // If bootCache is null or has no cfg object, the safe calls turn this into a no-op.
            Requests.bootCache?.optJSONObject("cfg")?.put("pay", cfg.optJSONObject("pay") ?: JSONObject())
        }
    } catch (_: Exception) {
    }
    done.run()
}
