/*
 * Drives the home screen's connect button through MainFragment, covering VPN permission, the
 * started ShieldVpnService, heartbeats, expiry and a node that does not answer. It also covers
 * SelectLineActivity's mode and country choices. openHome points the gate's node links at a
 * loopback ServerSocket, builds the home screen and the GatePushService it starts, waits for the
 * device account and can grant membership. clickConnect and runStartedVpn then act as the system
 * would. tearDown stops the VPN, destroys the service and screen and closes the socket, so nothing
 * runs on into the next test.
 */
package io.ixvabex.shield.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.R
import io.ixvabex.shield.TestGate
import io.ixvabex.shield.activity.HomeShellActivity
import io.ixvabex.shield.handler.SettingsManager
import io.ixvabex.shield.handler.V2RayServiceManager
import io.ixvabex.shield.service.GatePushService
import io.ixvabex.shield.service.ShieldVpnService
import io.ixvabex.shield.util.Utils
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/** The home screen's connect button, its failure paths, and the line choice, against the gate stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectJobsTest {

    private val gate = TestGate.use()
    private val app = RuntimeEnvironment.getApplication()
    private val mmkv = MMKV.defaultMMKV()
    /** A node that answers: the gate's node links point at this port. */
    private val node = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private var push: ServiceController<GatePushService>? = null
    private var shell: ActivityController<HomeShellActivity>? = null
    private lateinit var home: HomeShellActivity
    private lateinit var main: MainFragment

    @After
    fun tearDown() {
        V2RayServiceManager.stopVService(app)
        push?.destroy()
        // shell is null when a test has already destroyed the screen itself, so it is not
        // destroyed twice.
        shell?.pause()?.stop()?.destroy()
        // A second close after nodeThatDoesNotAnswer has closed the socket has no effect, since
        // ServerSocket.close allows repeat calls.
        node.close()
    }

    /** Launches the home screen on the device account the gate hands out; [seconds] > 0 grants membership. */
    private fun openHome(days: Int = 0, vip: Int = 0, seconds: Long = days * 86400L) {
        // The socket only listens and never accepts. A TCP connection to it still completes into
        // its backlog of 50, which is what makes this port answer. nodePort is set before the
        // screen is built, so the node links the gate hands out carry this port.
        gate.nodePort = node.localPort
        mmkv.encode("guide_shown", true)
        shell = Robolectric.buildActivity(HomeShellActivity::class.java).setup()
        home = shell!!.get()
        // The home screen's startService is only recorded by Robolectric, so the service is built
        // from that intent and created here.
        push = Robolectric.buildService(GatePushService::class.java, shadowOf(app).nextStartedService).create()
        // single() fails unless exactly one MainFragment is attached, and the binding and
        // view-model reads below use that fragment.
        main = home.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        // The device account is on screen once the app's session with the gate is settled.
        TestGate.idleUntil { home.findViewById<TextView>(R.id.user_gid).text.isNotEmpty() }
        if (seconds > 0) {
            // seconds defaults to days times 86400. So openHome(days = 30) grants 2,592,000
            // seconds, and openHome(seconds = 12) grants 12 with days 0.
            gate.grant(Utils.getShowUserId().toLong(), days, vip, seconds)
            TestGate.idleUntil { Utils.isMembershipActive() }
        }
    }

    /** Clicks connect and answers the system's VPN permission request with OK. */
    private fun clickConnect() {
        main.binding.includeCenterButton.rlDisConn.performClick()
        // Connect asks for VPN permission through startActivityForResult. Answering RESULT_OK with
        // no data lets the fragment go on.
        val ask = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null)
    }

    /** Runs the VPN service the app started, as the system would; [clockStep] moves the main looper's clock while waiting. */
    private fun runStartedVpn(clockStep: Duration = Duration.ZERO) {
        var intent: Intent? = null
        // The clock step lets timed code fire while waiting. Each pass takes one start off the
        // queue, so the wait ends on the first ShieldVpnService start and drops any other started
        // service it meets.
        TestGate.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(clockStep)
            intent = shadowOf(app).nextStartedService
            intent?.component?.className == ShieldVpnService::class.java.name
        }
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start from the system
        // would.
        Robolectric.buildService(ShieldVpnService::class.java, intent).create().startCommand(0, 1)
    }

    /** Titles of the dialogs showing (the new-user welcome may show beside the one a test waits for). */
    private fun dialogTitles() = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .map { it.findViewById<TextView>(R.id.title)?.text?.toString() }

    @Test
    fun memberConnectsThroughAnsweringNodeAndDisconnects() {
        openHome(days = 30)
        clickConnect()
        runStartedVpn()
        TestGate.idleUntil { main.mainViewModel.isRunning.value == true }
        assertEquals(main.getString(R.string.main_btn_stop), main.binding.includeCenterButton.tvShowVpnState.text.toString())
        // A positive current_nid shows a node was chosen. The heartbeat test compares the gate's
        // record with this value.
        assertTrue(mmkv.decodeInt("current_nid", 0) > 0)

        main.binding.includeCenterButton.rlDisConn.performClick()
        // One second of clock lets delayed stop steps run before waiting for isRunning to turn
        // false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        TestGate.idleUntil { main.mainViewModel.isRunning.value == false }
        assertFalse(V2RayServiceManager.isRunning())
        assertEquals(main.getString(R.string.main_btn_start), main.binding.includeCenterButton.tvShowVpnState.text.toString())
    }

    @Test
    fun heartbeatRunsWhileConnectedAndExpiryDisconnects() {
        openHome(seconds = 12)
        clickConnect()
        runStartedVpn()
        TestGate.idleUntil { main.mainViewModel.isRunning.value == true }
        val did = Utils.deviceID
        // remove clears the beat sent on connect, so the next entry for this device can only come
        // from a later beat.
        TestGate.idleUntil { gate.beats.remove(did) != null } // the beat sent on connecting
        // 20 s on, the next heartbeat reports this device's node.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        TestGate.idleUntil { gate.beats[did] != null }
        assertEquals(mmkv.decodeInt("current_nid", 0), gate.beats[did])
        // Once the granted seconds have passed, the VPN is stopped and the expiry dialog shows.
        TestGate.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); main.mainViewModel.isRunning.value == false }
        // The wait above moved the clock in one-second steps, so it ends soon after the 12 granted
        // seconds are used up.
        assertFalse(V2RayServiceManager.isRunning())
        assertTrue(dialogTitles().contains("会员已到期"))
    }

    @Test
    fun nonMemberGetsExpiryDialog() {
        openHome()
        clickConnect()
        // 600 ms of clock lets the dialog appear, and no service start is recorded because there
        // is no membership.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(dialogTitles().contains("会员已到期"))
        assertNull(shadowOf(app).nextStartedService)
        // Closing the screen mid-countdown leaves nothing queued that touches the closed screen.
        clickConnect()
        // This part passes if 15 s of clock after destroy throws nothing. shell is set to null so
        // tearDown skips it.
        shell!!.pause().stop().destroy()
        shell = null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
    }

    @Test
    fun nodeThatDoesNotAnswerEndsInFailureDialog() {
        openHome(days = 30)
        // Closing before connecting makes connections to the node port fail.
        node.close()
        // runStartedVpn below moves the clock 100 ms per pass, which carries it past the 3 s
        // timeout while waiting for the service start.
        clickConnect()
        // No ping answers: after 3 s the timeout connects the first node anyway, and the service's start fails.
        runStartedVpn(Duration.ofMillis(100))
        TestGate.idleUntil { dialogTitles().contains(main.getString(R.string.Tips)) }
        // isRunning may still be null here, so the check is written as not true.
        assertFalse(main.mainViewModel.isRunning.value == true)
    }

    @Test
    fun modeLabelOnlySwitchesToTheOtherMode() {
        // No openHome has run yet, so there is no membership.
        val line = Robolectric.buildActivity(SelectLineActivity::class.java).setup().get()
        // Smart routing (preset 0) is in force: its own label does nothing, 全局加速 asks for the membership it needs.
        line.findViewById<View>(R.id.smart_stream).performClick()
        // Clicking the preset already in force shows no dialog.
        assertTrue(dialogTitles().isEmpty())
        line.findViewById<View>(R.id.global_speed).performClick()
        assertEquals(listOf(line.getString(R.string.dialog_title_payment_expired)), dialogTitles())
        // A member with vip_grade 1: 全局加速 stores the global preset 2, 智能分流 smart routing's 0.
        openHome(days = 30, vip = 1)
        val member = Robolectric.buildActivity(SelectLineActivity::class.java).setup().get()
        member.findViewById<View>(R.id.global_speed).performClick()
        assertEquals(2, SettingsManager.getRoutingRulesetsPreset())
        member.findViewById<View>(R.id.smart_stream).performClick()
        assertEquals(0, SettingsManager.getRoutingRulesetsPreset())
    }

    @Test
    fun selectingCountrySavesLineAndReconnects() {
        openHome(days = 30, vip = 1)
        home.findViewById<View>(R.id.select_line).performClick()
        // The line screen is built from the intent the home screen actually started, so whatever
        // extras it sent reach it.
        val line = Robolectric.buildActivity(SelectLineActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val rv = line.get().findViewById<RecyclerView>(R.id.select_line_rv)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        // Position 2 of the line list is 日本 for the gate's line data, as the stored select_server
        // confirms.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        TestGate.idleUntil { line.get().isFinishing }
        assertEquals("日本", mmkv.decodeString("select_server"))
        // RestartConnect: the home screen connects again, on the chosen line.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // The reconnect's permission request was answered just above, so the service start found
        // here follows the chosen line.
        runStartedVpn()
        TestGate.idleUntil { main.mainViewModel.isRunning.value == true }
        // autoCountry holds the line the fragment connected on.
        assertEquals("日本", main.autoCountry)
    }
}
