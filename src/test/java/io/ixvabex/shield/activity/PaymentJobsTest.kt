/*
 * Drives the purchase flow under Robolectric. It covers PurchaseActivity's plan list,
 * PayChannelActivity's order and payment-check dialogs, the home screen's refresh after payment,
 * and OnlineActivity's customer-service web view. The gate from TestGate.use() supplies plans, pay
 * channels and orders, and tests change it through markPaid and pay to steer the flow. MMKV keys
 * written before a screen is built set that screen's starting state. Dialogs are identified by the
 * title of the latest shown dialog, so awaitDialog waits for a title and clickDialog then presses
 * a button in that same dialog.
 */
package io.ixvabex.shield.activity

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.R
import io.ixvabex.shield.TestGate
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.Utils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Plans, pay channels, orders and customer service, against the gate stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    private val gate = TestGate.use()
    private val mmkv = MMKV.defaultMMKV()

    /**
     * Gives null when no dialog has been shown, when the latest one is dismissed, or when it lacks
     * an R.id.title view. So assertNull(dialogTitle()) means no titled dialog is showing.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.title)?.text?.toString()

    private fun awaitDialog(title: String) = TestGate.idleUntil { dialogTitle() == title }

    /**
     * Uses the latest dialog whether or not it still shows, so callers wait for its title with
     * awaitDialog first.
     */
    private fun clickDialog(button: Int) = ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. The 1080 by 2000
     * box makes room for the rows the tests reach, so findViewHolderForAdapterPosition returns
     * them.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 2000) }

    /** The pay screen for the yearly plan, as PurchaseActivity opens it. */
    private fun openPay() = Robolectric.buildActivity(PayChannelActivity::class.java,
        Intent().putExtra("itemIndex", 3).putExtra("PayType", "年卡").putExtra("PayPrice", "¥268.0").putExtra("isSuperVip", true)).setup().get()

    @Test
    fun plansFromGateWithEventBannerOpenPaymentForPlan() {
        // With is_new_event set, PurchaseActivity shows its event banner carrying
        // new_event_message as text.
        mmkv.encode("is_new_event", true)
        mmkv.encode("new_event_message", "限时活动")
        val shop = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.purchase_top_event_layout).visibility)
        assertEquals("限时活动", shop.findViewById<TextView>(R.id.purchase_event_tv).text.toString())
        // The plan rows arrive from the gate asynchronously. The test waits for one row per entry
        // in gate.packages before reading position 2.
        TestGate.idleUntil { shop.findViewById<RecyclerView>(R.id.recycler_purchase_list).adapter!!.itemCount == gate.packages.size }

        // Adapter position 2 is the yearly plan. Its click passes itemIndex 3, the same values
        // openPay hands to PayChannelActivity.
        val card = rows(shop, R.id.recycler_purchase_list).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("¥268.0", card.findViewById<TextView>(R.id.tv_service_price).text.toString())
        card.findViewById<View>(R.id.card_service_item).performClick()
        val pay = shadowOf(shop).nextStartedActivity
        assertEquals(PayChannelActivity::class.java.name, pay.component!!.className)
        assertEquals(3, pay.getIntExtra("itemIndex", 0))
        assertEquals("年卡", pay.getStringExtra("PayType"))
        assertTrue(pay.getBooleanExtra("isSuperVip", false))

        // The platinum dialog is checked at once, without waiting, so its title must already show
        // after the click.
        shop.findViewById<View>(R.id.linear_platinum_dialog).performClick()
        assertEquals(shop.getString(R.string.user_lvl_platinum), dialogTitle())
    }

    @Test
    fun orderPendingUntilTestMarksPaidThenMembershipAndHomeFollow() {
        mmkv.encode("guide_shown", true)
        val home = Robolectric.buildActivity(HomeShellActivity::class.java).setup().get()
        // The device account's boot (and its new-user welcome dialog) ends before the pay dialogs.
        TestGate.idleUntil { home.findViewById<TextView>(R.id.user_gid).text.isNotEmpty() }
        // The nanoTime suffix keeps the user name unique across registrations on the same gate.
        // TestGate.call passes the callback as it and returns the JSON reply.
        val reg = TestGate.call { Requests.register(home, "buyer" + System.nanoTime(), "pw123456", Utils.deviceID, it) }
        assertEquals(1000, reg.getInt("code"))

        val pay = openPay()
        // The pay screen writes pay_items once the gate's channels arrive, which marks the moment
        // its channel rows can be counted.
        TestGate.idleUntil { mmkv.decodeString("pay_items") != null }
        assertEquals(2, rows(pay, R.id.recycler_pay_channel_list).adapter!!.itemCount)
        // The gate's order, opened in the browser; the stand-in keeps it unpaid.
        fun order(): String {
            // Each call of order clicks pay again, creating a new order, and returns the last path
            // segment of the started URL. For example, base + "/pay/abc" gives abc.
            pay.findViewById<View>(R.id.btn_confirm_pay).performClick()
            awaitDialog("支付订单")
            val url = shadowOf(pay).nextStartedActivity.data!!
            assertTrue(url.toString().startsWith(gate.base + "/pay/"))
            return url.lastPathSegment!!
        }
        order()
        // With the order unpaid, pressing the right button to check it leads to the 正在查询 dialog,
        // and membership stays off.
        clickDialog(R.id.btn_right)
        awaitDialog("正在查询")
        assertFalse(Utils.isMembershipActive())

        // markPaid gets the id of a second, newly created order, so the check that follows
        // concerns that order and not the first.
        gate.markPaid(order())
        clickDialog(R.id.btn_right)
        awaitDialog("购买成功")
        // The home screen took PaymentSuccessEvent and refreshed the account from the gate.
        TestGate.idleUntil { Utils.isMembershipActive() }
        // Membership alone is not enough here. The home screen's expiry text must also contain
        // Utils' expiry time, which shows its view was refreshed.
        TestGate.idleUntil { home.findViewById<TextView>(R.id.tv_expired_date).text.contains(Utils.getExpireTime()) }
        assertEquals(1, Utils.getVipGrade())
        // The success dialog's right button starts HomeShellActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // clearing the screens above the existing home.
        clickDialog(R.id.btn_right)
        val back = shadowOf(pay).nextStartedActivity
        assertEquals(HomeShellActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun refusesWithoutChannelOrLogin() {
        val pay = openPay()
        // No account is logged in for this test, so confirming shows 提示. Its right button opens
        // UserLoginActivity with action set to pay.
        pay.findViewById<View>(R.id.btn_confirm_pay).performClick()
        awaitDialog("提示")
        clickDialog(R.id.btn_right)
        val login = shadowOf(pay).nextStartedActivity
        assertEquals(UserLoginActivity::class.java.name, login.component!!.className)
        assertEquals("pay", login.getStringExtra("action"))

        // gate.pay is shared with later tests, so the original is kept here and restored in
        // finally even if an await fails.
        val on = gate.pay
        // All three channels switched to 0 with no items give an empty channel list, so confirming
        // ends in 支付异常.
        gate.pay = JSONObject().put("alipay", 0).put("wxpay", 0).put("usdt", 0).put("items", JSONArray())
        try {
            val off = openPay()
            TestGate.idleUntil { off.findViewById<RecyclerView>(R.id.recycler_pay_channel_list).adapter!!.itemCount == 0 }
            off.findViewById<View>(R.id.btn_confirm_pay).performClick()
            awaitDialog("支付异常")
        } finally {
            gate.pay = on
        }
    }

    @Test
    fun customerServiceLoadsConfiguredUrlOrShowsDialog() {
        // A server_url on the gate makes OnlineActivity load that address with a t query parameter
        // appended.
        mmkv.encode("server_url", gate.base + "/cs")
        val cs = Robolectric.buildActivity(OnlineActivity::class.java).setup().get()
        val web = cs.findViewById<WebView>(R.id.webview)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(gate.base + "/cs?t="))
        // Only the page's own failure shows the dialog, not a failed image on it.
        fun fail(mainFrame: Boolean) = shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(gate.base + "/cs/logo.png")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        })
        // fail builds a host-lookup error for an image URL, and mainFrame decides whether the
        // error counts as the page's own load failing.
        fail(false)
        // Idling the main looper lets any dialog posted by the error appear before asserting that
        // none did.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialogTitle())
        fail(true)
        awaitDialog("客服加载异常")
        // An intent: link opens the intent it describes.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"))
        val scan = shadowOf(cs).nextStartedActivity
        assertEquals("zxing://scan/", scan.dataString)
        assertEquals("com.example.scan", scan.`package`)
        // Several files picked at once all reach the page.
        val picked = mutableListOf<Uri>()
        // The callback collects whatever Uri array the chooser returns, and orEmpty turns a null
        // result into no files.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { picked += it.orEmpty() }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        })
        // Both URIs travel in clipData with no data URI, which checks that a multiple-selection
        // result is read from clipData.
        val files = ClipData.newRawUri("", Uri.parse("content://files/1")).apply { addItem(ClipData.Item(Uri.parse("content://files/2"))) }
        // receiveResult delivers the picker result as if the chooser intent the activity started
        // had returned.
        shadowOf(cs).receiveResult(shadowOf(cs).nextStartedActivity, Activity.RESULT_OK, Intent().apply { clipData = files })
        assertEquals(listOf("content://files/1", "content://files/2"), picked.map { it.toString() })

        // An empty server_url leaves nothing to load, so 客服未配置 shows and its right button finishes
        // the screen.
        mmkv.encode("server_url", "")
        val blank = Robolectric.buildActivity(OnlineActivity::class.java).setup().get()
        awaitDialog("客服未配置")
        clickDialog(R.id.btn_right)
        assertTrue(blank.isFinishing)
    }
}
