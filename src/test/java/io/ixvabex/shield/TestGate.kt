package io.ixvabex.shield

import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import gatestub.GateStandIn
import io.ixvabex.shield.gate.GateClient
import io.ixvabex.shield.handler.PostCallback
import io.ixvabex.shield.service.GatePushService
import io.ixvabex.shield.util.Requests
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Security

/** One backend stand-in for every test of a run; each test points a fresh client at it. */
object TestGate {
    val gate: GateStandIn by lazy { GateStandIn().start() }

    /**
     * The host's part for a test: the gate's address, the device's ANDROID_ID, GatePushService's
     * binder as the system hands it out, its keystore, and a fresh process (no socket or boot cache
     * left from another test).
     */
    fun use(did: String = "test-device-" + System.nanoTime()): GateStandIn {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty("og.gate", gate.wsUrl)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, did)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GatePushService::class.java),
            Robolectric.buildService(GatePushService::class.java).get().onBind(null))
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(TestKeyStore())
        GateClient.consecutiveFails = 2
        GateClient.token = null
        Requests.bootCache = null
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
