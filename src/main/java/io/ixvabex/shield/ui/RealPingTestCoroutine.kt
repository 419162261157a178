/*
 * Decodes an encoded config string and runs a real ping through the fragment. The measured time
 * goes to the callback on the main thread.
 */
package io.ixvabex.shield.ui

import io.ixvabex.shield.handler.AngConfigManager
import io.ixvabex.shield.handler.PingCallBack
import io.ixvabex.shield.util.OgLog
import io.ixvabex.shield.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RealPingTestCoroutine(
    private val content: String,
    private val fragment: MainFragment,
    private val pingCallBack: PingCallBack
) {
    suspend fun run() {
        try {
            // Any exception from decoding, parsing or pinging is caught and only printed, so the
            // callback is not called on failure.
            val config = AngConfigManager.getConfig(Utils.decode(content))
            // With a null config the code writes only a debug log and skips the callback.
            if(config != null){
                val time = fragment.startRealPing(config)
                withContext(Dispatchers.Main) {
                    pingCallBack.onPostComplete(time)
                }
            }else{
                OgLog.d("realPingTest: config为null")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
