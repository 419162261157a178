/*
 * Runs the fetch on the IO dispatcher and discards its result; onDone runs in finally, so it runs
 * even after an exception.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun vipListTask(onDone: Runnable?) {
    try {
        withContext(Dispatchers.IO) {
            fetchVipList()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    } finally {
        onDone?.run()
    }
}
