/*
 * Runs Requests.fetchBootSync on the IO dispatcher, printing any Exception instead of rethrowing
 * it.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initBoot() {
    try {
        withContext(Dispatchers.IO) {
            Requests.fetchBootSync()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
