/*
 * Exercises GateClient directly against the gate from TestGate.use(). It covers a connect followed
 * by two rpc calls, the dropping of binary push frames that cannot be opened, and
 * Requests.loadSession replacing a token the gate rejects. The frame test adds a PushListener and
 * removes it in finally, so the listener does not keep receiving pushes in later tests.
 */
package io.ixvabex.shield.gate

import io.ixvabex.shield.TestGate
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GateClientTest {

    private val gate = TestGate.use()

    @Test
    fun handshakeThenRpcRoundTrip() {
        assertTrue(GateClient.ensureConnected(5_000))
        val r = GateClient.rpc("auth.device", JSONObject().put("did", "dev-round-trip"))
        assertEquals(0, r.getInt("ec"))
        // Setting token before user.profile makes that call run as the device account just
        // created, so the uid it returns must match.
        GateClient.token = r.getJSONObject("d").getString("tk")
        val me = GateClient.rpc("user.profile").getJSONObject("d")
        assertEquals(r.getJSONObject("d").getLong("uid"), me.getLong("uid"))
    }

    @Test
    fun frameWithWrongKeyOrCorruptedIsDropped() {
        assertTrue(GateClient.ensureConnected(5_000))
        val pushes = LinkedBlockingQueue<JSONObject>()
        val listener = GateClient.PushListener { pushes.add(it) }
        GateClient.addPushListener(listener)
        try {
            fun pushFrame(key: ByteArray): ByteArray {
                val nonce = ByteArray(12) { it.toByte() }
                val ct = OgNative.seal(key, nonce, """{"action":"logout"}""".toByteArray())!!
                // The header takes 22 bytes: OG1 (3), the byte 1, the short 0x20 (2), a zero int
                // (4) and the 12-byte nonce. The sealed payload follows it.
                return ByteBuffer.allocate(22 + ct.size).put("OG1".toByteArray()).put(1)
                    .putShort(0x20).putInt(0).put(nonce).put(ct).array()
            }
            GateClient.handleBinary(pushFrame(ByteArray(32) { 7 }))
            val corrupt = pushFrame(GateClient.sessionKey!!)
            // Byte 30 lies in the sealed part, which starts at 22. Flipping one bit there makes a
            // frame under the right session key fail to open.
            corrupt[30] = (corrupt[30].toInt() xor 1).toByte()
            GateClient.handleBinary(corrupt)
            assertNull(pushes.poll(300, TimeUnit.MILLISECONDS))

            gate.push(JSONObject().put("action", "user_update"))
            assertEquals("user_update", pushes.poll(5, TimeUnit.SECONDS)?.optString("action"))
        } finally {
            GateClient.removePushListener(listener)
        }
    }

    @Test
    fun staleTokenIsRecognisedAndReplacedByDeviceSession() {
        Utils.token = "stale-token"
        val session = Requests.loadSession(false)
        assertNotEquals("stale-token", Utils.token)
        assertFalse(session.optBoolean("logged"))
    }
}
