/*
 * Launches HomeShellActivity under Robolectric with the gate from TestGate.use(), then checks the
 * account id the home screen shows, how many pager pages it has and where each drawer row leads.
 * launchHome builds the activity, moves its ViewPager to the home page and waits in bootLands
 * until the boot has filled in the user id. That wait lets each test start from a settled screen.
 * The first test compares the shown id with Utils and counts pages on two launches. The second
 * clicks every drawer row in turn.
 */
package io.ixvabex.shield.activity

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.ixvabex.shield.R
import io.ixvabex.shield.TestGate
import io.ixvabex.shield.ui.SelectLineActivity
import io.ixvabex.shield.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeShellActivityTest {

    private fun launchHome(): HomeShellActivity {
        TestGate.use()
        val home = Robolectric.buildActivity(HomeShellActivity::class.java).setup().get()
        // With four pages on a first launch, index 3 is the last one, so this skips past the three
        // guide pages to the home page.
        home.findViewById<ViewPager>(R.id.main_list_view).currentItem = 3
        bootLands(home)
        return home
    }

    /** The home's boot reaches its visitor refresh within this test, so its replies don't land in a later test. */
    private fun bootLands(home: HomeShellActivity) =
        TestGate.idleUntil { home.findViewById<TextView>(R.id.user_gid).text.isNotEmpty() }

    @Test
    fun launcherShowsTheDeviceAccountFromTheGate() {
        val home = launchHome()
        val gid = home.findViewById<TextView>(R.id.user_gid)
        TestGate.idleUntil { Utils.token.isNotEmpty() && gid.text.isNotEmpty() }
        assertFalse(Utils.loginStatus)
        assertEquals(Utils.getShowUserId(), gid.text.toString())
        // The three guide pages come before the home page on the first launch only.
        assertEquals(4, home.findViewById<ViewPager>(R.id.main_list_view).adapter!!.count)
        // This second launch in the same test expects a single page, because the guide pages count
        // only on the first launch.
        val again = Robolectric.buildActivity(HomeShellActivity::class.java).setup().get()
        bootLands(again)
        assertEquals(1, again.findViewById<ViewPager>(R.id.main_list_view).adapter!!.count)
    }

    @Test
    fun eachDrawerRowOpensItsScreen() {
        val home = launchHome()
        home.openDrawer()
        val rows = mapOf(
            R.id.img_go_account to PreLoginActivity::class.java,
            R.id.linear_notification to NotifyActivity::class.java,
            R.id.get_free_trial_member to UserFreeTrialActivity::class.java,
            R.id.recommended_awards to RecommendActivity::class.java,
            R.id.ly_qr_local_save to QrLocalSaveActivity::class.java,
            R.id.select_line to SelectLineActivity::class.java,
            R.id.customer_online to OnlineActivity::class.java,
            R.id.linear_user_play to PlayWebViewActivity::class.java,
            R.id.drawer_go_purchase to PurchaseActivity::class.java,
            R.id.drawer_input_referrerID to VerifyReferrerIdActivity::class.java,
        )
        for ((row, screen) in rows) {
            home.findViewById<android.view.View>(row).performClick()
            // nextStartedActivity takes the oldest start off Robolectric's queue, so each row must
            // start exactly one screen. A row that starts none gives null and fails on component.
            // A row that starts two leaves its extra start to be read by the next row.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }
}
