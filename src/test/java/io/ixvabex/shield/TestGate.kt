package io.ixvabex.shield

import android.os.Looper
import android.provider.Settings
import gatestub.GateStandIn
import io.ixvabex.shield.gate.GateClient
import io.ixvabex.shield.handler.PostCallback
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** One backend stand-in for every test of a run; each test points a fresh client at it. */
object TestGate {
    val gate: GateStandIn by lazy { GateStandIn().start() }

    /** The app's gate setting, the device's ANDROID_ID, and no socket left from another test. */
    fun use(did: String = "test-device-" + System.nanoTime()): GateStandIn {
        System.setProperty("og.gate", gate.wsUrl)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, did)
        GateClient.consecutiveFails = 2
        GateClient.token = null
        return gate
    }

    /** Runs the main looper until [done] holds (a Requests call's callback, a screen's state). */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A Requests call's result, as its screen receives it. */
    fun call(request: (PostCallback) -> Unit): JSONObject {
        var result: String? = null
        request(PostCallback { result = it })
        idleUntil { result != null }
        return JSONObject(result!!)
    }
}
