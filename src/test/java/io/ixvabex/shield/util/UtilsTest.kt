/*
 * Calls Utils' expiry, input and unread-count helpers and NotificationItem's read state directly.
 * MMKV is set up in setUp, and a plain Application is used, so the app's own Application class
 * does not run. Times come from at(), relative to now, so the checks on remaining seconds allow
 * ranges of about ten seconds.
 */
package io.ixvabex.shield.util

import android.app.Application
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.bean.NotificationItem
import io.ixvabex.shield.dto.RemainingTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Membership expiry, input rules and message read state, as the screens and Requests use them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilsTest {
    private val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * at(3600) formats the moment one hour from now in the yyyy-MM-dd HH:mm:ss text the expiry
     * helpers read. Negative arguments give past times.
     */
    private fun at(secondsFromNow: Long) = fmt.format(Date(System.currentTimeMillis() + secondsFromNow * 1000))

    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun expiryIsReadFromEitherKeyAndCountedDown() {
        val exp = at(3600)
        // The text "null" under the first key counts as missing, so the second key's value is
        // used.
        assertEquals(exp, Utils.jsonExpire(JSONObject().put("exp", "null").put("expired_time", exp), "exp", "expired_time"))
        // 0 under the first key and blank text under the second give an empty result.
        assertEquals("", Utils.jsonExpire(JSONObject().put("exp", 0).put("expired_time", ""), "exp", "expired_time"))
        // epoch seconds and milliseconds give the same text
        val sec = System.currentTimeMillis() / 1000 + 7200
        val fromSec = Utils.jsonExpire(JSONObject().put("exp", sec), "exp", "x")
        // sec * 1000 is read as milliseconds and gives the same text as sec read as seconds.
        assertEquals(fromSec, Utils.jsonExpire(JSONObject().put("exp", sec * 1000), "exp", "x"))
        // The range allows for time passing between the calls and for the seconds rounding
        // involved.
        assertTrue(Utils.remainingSeconds(fromSec) in 7190..7200)
        assertTrue(Utils.remainingSeconds(exp) in 3590..3600)
        assertEquals(0, Utils.remainingSeconds(at(-60)))
        // An impossible date gives 0. It is not rolled over into a later valid date, which would
        // be in the future and give a positive count.
        assertEquals(0, Utils.remainingSeconds("2099-13-45 99:00:00"))
        assertEquals(0, Utils.remainingSeconds(""))
    }

    @Test
    fun storedMembershipIsActiveOnlyBeforeItsExpiry() {
        Utils.persistExpire(at(600), 0)
        assertTrue(Utils.isMembershipActive())
        Utils.persistExpire(at(-1), 0)
        assertFalse(Utils.isMembershipActive())
        // the server's exp_ts wins over the text, and fills a blank text
        Utils.persistExpire(at(600), System.currentTimeMillis() / 1000 - 5)
        assertFalse(Utils.isMembershipActive())
        Utils.persistExpire("", System.currentTimeMillis() / 1000 + 600)
        assertTrue(Utils.isMembershipActive())
        assertTrue(Utils.remainingSeconds(Utils.getExpireTime()) > 0)
        // clearUserInform drops the stored expiry, after which remainingSeconds() with no argument
        // is 0.
        Utils.clearUserInform()
        assertFalse(Utils.isMembershipActive())
        assertEquals(0, Utils.remainingSeconds())
    }

    @Test
    fun remainingTimeUsesTheLargestWholeUnit() {
        // Two days and 100 s show as 2 天, and five hours and 100 s as 5 小时. 90 s shows as 2 分钟, so
        // minutes are not simply cut down.
        assertEquals(RemainingTime("2", "天"), Utils.calculateRemainingTime(at(2 * 86_400 + 100)))
        assertEquals(RemainingTime("5", "小时"), Utils.calculateRemainingTime(at(5 * 3_600 + 100)))
        assertEquals(RemainingTime("2", "分钟"), Utils.calculateRemainingTime(at(90)))
        assertEquals(RemainingTime("会员已过期", ""), Utils.calculateRemainingTime(at(-90)))
        assertEquals(RemainingTime("会员已过期", ""), Utils.calculateRemainingTime(""))
    }

    @Test
    fun inputRules() {
        // These cases accept 6 to 16 letters or digits. 5 or 17 characters fail, as do a space, @
        // and a dot.
        assertTrue(Utils.isInputValid("abc123"))
        assertTrue(Utils.isInputValid("A".repeat(16)))
        assertFalse(Utils.isInputValid("abc12"))
        assertFalse(Utils.isInputValid("A".repeat(17)))
        assertFalse(Utils.isInputValid("abc 123"))
        assertFalse(Utils.isInputValid("a@b.com1"))
        assertTrue(Utils.isNumericOnly("10086"))
        assertFalse(Utils.isNumericOnly(""))
        assertFalse(Utils.isNumericOnly("12a"))
        // Empty text and a minus sign both fail, so only non-empty runs of digits pass.
        assertFalse(Utils.isNumericOnly("-12"))
    }

    @Test
    fun readStateFollowsTheMessageIdAndLowersTheUnreadCount() {
        MMKV.defaultMMKV().encode("unreadMessageCount", 2)
        // The last argument, m1, is the message id the read state follows.
        val item = NotificationItem("t", "c", "ok", "", "m1")
        assertFalse(item.isRead("m1"))
        item.setRead("m1")
        // A second setRead on the same id lowers the unread count only once, from 2 to 1.
        item.setRead("m1")
        // A different item reports m1 as read, so read state is kept by the id passed, not by the
        // item.
        assertTrue(NotificationItem("t2", "c2", "ok", "", "other").isRead("m1"))
        assertFalse(item.isRead("m2"))
        assertEquals(1, Utils.getUnreadMessageCount())
    }
}
