/*
 * Checks how the home screen reacts to gate data. It covers activity events with their dialog and
 * discount bar, banner and splash ads, and the ad after a VPN connection. It also covers the
 * drawer's unread count, the log upload, the update download and the debug network probe. home()
 * marks the guide as shown and clears the boot cache before it builds HomeShellActivity, then
 * returns the activity with its single MainFragment. tearDown resets the gate's events, ad and app
 * version and the cache, because TestGate and Requests.bootCache outlive each test.
 */
package io.ixvabex.shield.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.BuildConfig
import io.ixvabex.shield.R
import io.ixvabex.shield.TestGate
import io.ixvabex.shield.TestGate.idleUntil
import io.ixvabex.shield.service.ShieldVpnService
import io.ixvabex.shield.ui.EventCustomDialog
import io.ixvabex.shield.ui.MainFragment
import io.ixvabex.shield.util.Requests
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** 首页（MainFragment）：ad.pull 活动弹窗与折扣条、横幅、连接后的广告弹窗、抽屉未读数、上传日志、调试测网。 */
@RunWith(RobolectricTestRunner::class)
class HomeEventsTest {

    private val gate = TestGate.use()

    private fun home(): Pair<HomeShellActivity, MainFragment> {
        MMKV.defaultMMKV().encode("guide_shown", true)
        Requests.bootCache = null
        val a = Robolectric.buildActivity(HomeShellActivity::class.java).setup().get()
        // single() fails if the shell holds no MainFragment or more than one.
        return a to a.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
    }

    @After
    fun tearDown() {
        gate.events.clear()
        // Setting on to 0 leaves ads off for the tests that follow.
        gate.ad = JSONObject().put("on", 0)
        gate.appVersion = "3.8"
        Requests.bootCache = null
    }

    @Test
    fun eventsInWindowDiscountBarBannersAndAdAfterConnect() {
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val now = System.currentTimeMillis()
        // Offsets are milliseconds from now, formatted as local-time strings, where 3_600_000 is
        // one hour.
        fun event(title: String, from: Long, to: Long) = JSONObject().put("title", title).put("message", "$title 详情")
            .put("start", fmt.format(Date(now + from))).put("end", fmt.format(Date(now + to)))
        // One event ended an hour ago and the other runs from an hour ago to an hour ahead, so
        // only the second is current.
        gate.events += event("已结束", -7_200_000, -3_600_000)
        gate.events += event("限时八折", -3_600_000, 3_600_000)
        // Only banner 1 is configured, so banner 2 is expected to stay GONE.
        gate.ad = JSONObject().put("on", 1).put("b1on", 1).put("b1", gate.base + "/b1.png").put("b1i", gate.base + "/web")
        val (a, f) = home()

        idleUntil { f.binding.mainTopEventLayout.visibility == View.VISIBLE }
        assertEquals("限时八折", f.binding.eventTv.text.toString())
        assertEquals("限时八折 详情", MMKV.defaultMMKV().decodeString("new_event_message"))
        idleUntil { ShadowDialog.getShownDialogs().any { it is EventCustomDialog } }
        val events = ShadowDialog.getShownDialogs().filterIsInstance<EventCustomDialog>()
        // Exactly one event dialog is shown, for the running event; the ended event gets none.
        assertEquals(listOf("限时八折"), events.map { it.findViewById<TextView>(R.id.title).text.toString() })

        idleUntil { f.binding.homeBannerAd1.visibility == View.VISIBLE }
        assertEquals(View.GONE, f.binding.homeBannerAd2.visibility)

        // Reporting STATE_STARTED acts as a connection, after which a dialog containing
        // qr_save_img must appear.
        ShieldVpnService.report(a, ShieldVpnService.STATE_STARTED)
        idleUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.qr_save_img) != null } }
    }

    @Test
    fun splashAdShowsOnceItsImageIsCachedThenCloses() {
        gate.ad = JSONObject().put("on", 1).put("spon", 1).put("sp", gate.base + "/sp.png").put("spi", gate.base + "/web").put("sec", 120)
        home()
        // The first home screen caches the splash image. The overlay is checked only on a second
        // home screen opened after the ready flag has been set.
        idleUntil { MMKV.defaultMMKV().decodeBool("ad_splash_ready", false) }
        val overlay = home().first.findViewById<View>(R.id.splash_ad_overlay)
        assertEquals(View.VISIBLE, overlay.visibility)
        // Moving the main looper on by the configured 120 seconds closes the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun drawerUnreadCountFollowsReadMarks() {
        val (a, _) = home()
        val count = a.findViewById<TextView>(R.id.tv_notify_size)
        idleUntil { count.text == gate.messages.size.toString() }
        val n = Robolectric.buildActivity(NotifyActivity::class.java).setup().get()
        val list = n.findViewById<RecyclerView>(R.id.recyclerview_notify)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        a.openDrawer()
        // After one notice has been read, opening the drawer refreshes the count to one less than
        // the number of messages.
        assertEquals((gate.messages.size - 1).toString(), count.text.toString())
    }

    @Test
    fun uploadLogCheckUpdateAndDebugNetProbe() {
        // A version that differs from the app's, 3.9 here, makes check update show the update
        // frame.
        gate.appVersion = "3.9"
        val (a, f) = home()
        a.findViewById<View>(R.id.upload_log).performClick()
        idleUntil {
            a.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<View>("custom_toast")
                ?.findViewById<TextView>(R.id.message_text_view)?.text == "日志已上传"
        }
        a.findViewById<View>(R.id.check_update).performClick()
        idleUntil { a.findViewById<View>(R.id.main_update_frame).isShown }
        assertEquals("新版本 3.9", a.findViewById<TextView>(R.id.update_tv).text.toString())
        assertEquals("当前版本 " + BuildConfig.VERSION_NAME, a.findViewById<TextView>(R.id.menu_version).text.toString())
        assertEquals("新版本 3.9", a.findViewById<TextView>(R.id.menu_version_upgrade).text.toString())
        // 应用内下载：进度到 100%，文件交给安装器
        shadowOf(a).clearNextStartedActivities()
        a.findViewById<View>(R.id.main_card_update_layout).performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        val install = shadowOf(a).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The bytes of the handed-over file must match the package the gate served.
        assertEquals(gate.appPackage(), a.contentResolver.openInputStream(install.data!!)!!.use { String(it.readBytes()) })
        assertEquals(100, a.findViewById<ProgressBar>(R.id.progress_download).progress)
        assertEquals("100%", a.findViewById<TextView>(R.id.progress_tv).text.toString())
        f.binding.btnNetProbe.performClick()
        // The probe button is disabled while the probe runs, so enabled again means the report is
        // finished. The report must then include the socket and HTTP results.
        idleUntil { f.binding.btnNetProbe.isEnabled }
        val report = f.binding.tvNetProbe.text.toString()
        assertTrue(report, report.contains("wss: ok") && report.contains("huc: items="))
    }
}
