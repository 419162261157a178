/*
 * Runs the account switch, printing any exception, and in every case then runs onDone on the main
 * dispatcher.
 */
package io.ixvabex.shield.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun switchToDeviceAccountAsync(onDone: Runnable?) {
    try {
        Requests.switchToDeviceAccountSync()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        withContext(Dispatchers.Main) { onDone?.run() }
    }
}
