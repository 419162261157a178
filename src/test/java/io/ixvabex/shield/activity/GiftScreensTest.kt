/*
 * Exercises the free trial, referrer binding, referrer page, QR save, notice and play screens,
 * each driven from the UI through Requests to TestGate and back. An AppCompatActivity built on
 * first use serves as the owner for direct Requests calls. Custom toasts are found by their tag
 * under the content view. Configuration comes from the gate through getUrl after
 * Requests.bootCache has been cleared. That cache is shared by the whole process, so tests that
 * change gate data clear it before and after. Results are checked through views, dialogs, MMKV
 * values, the clipboard and started intents.
 */
package io.ixvabex.shield.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.R
import io.ixvabex.shield.TestGate
import io.ixvabex.shield.TestGate.call
import io.ixvabex.shield.TestGate.idleUntil
import io.ixvabex.shield.ui.FreeTrialDialog
import io.ixvabex.shield.ui.NotifyDialog
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.Utils
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 免费会员、推荐、二维码、消息、玩法页：各自从页面出发，经 Requests 到 gate 替身再回来。 */
@RunWith(RobolectricTestRunner::class)
class GiftScreensTest {

    private val gate = TestGate.use()
    /**
     * The activity is built on first use and then reused as the lifecycle owner and as the source
     * of the content resolver.
     */
    private val owner by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * When i is null, Robolectric builds a default intent for the class.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The custom toast is looked up by its tag, and null means that no toast is on screen yet.
     */
    private fun toast(a: Activity) = a.findViewById<ViewGroup>(android.R.id.content)
        .findViewWithTag<View>("custom_toast")?.findViewById<TextView>(R.id.message_text_view)?.text?.toString()

    /** cfg 从 gate 重新拉取并落库（各测试共用一个进程内的 boot 缓存） */
    private fun configure() {
        Requests.bootCache = null
        var ok: Boolean? = null
        Requests.getUrl(owner) { ok = it }
        // ok stays null until the callback fires with true or false. Either value ends the wait,
        // and the result itself is not checked.
        idleUntil { ok != null }
    }

    /**
     * After each call the new account is the current session, and the referrer test relies on this
     * when it reads the shown user id.
     */
    private fun register(acc: String) =
        assertEquals(1000, call { Requests.register(owner, acc, "pass1234", "", it) }.getInt("code"))

    @Test
    fun freeTrialClaimWinsNothingThenCountsDownAndCoolsDown() {
        val a = open(UserFreeTrialActivity::class.java)
        val state = a.findViewById<TextView>(R.id.tv_free_trial_state)
        // 先等页面自己的 freeTrialInfo 回来，它会重画人数
        idleUntil { MMKV.defaultMMKV().decodeInt("free_trial_number", -1) >= 0 }
        a.findViewById<View>(R.id.card_btn_get_free_trial).performClick()
        // The first claim wins nothing, so the error dialog's title is shown.
        idleUntil { ShadowDialog.getLatestDialog() is FreeTrialDialog }
        assertEquals(a.getString(R.string.free_trial_error_dialog_title), ShadowDialog.getLatestDialog().text(R.id.dialog_text_title))
        // The countdown must show 23 or 24 hours with valid minutes and seconds, such as 23:59:58,
        // so small drift between the claim and the check still passes.
        val countdown = Regex("2[34]:[0-5]\\d:[0-5]\\d 后可再次领取")
        assertTrue(state.text.toString(), state.text.matches(countdown))
        // The member count must be a positive integer without a leading zero, followed by the
        // person unit.
        assertTrue(a.findViewById<TextView>(R.id.tv_membership_number).text.matches(Regex("[1-9]\\d*人")))
        // A second click during the cool-down shows the ordinary free trial title, not the error
        // title.
        a.findViewById<View>(R.id.card_btn_get_free_trial).performClick()
        assertEquals(a.getString(R.string.free_trial_dialog_title), ShadowDialog.getLatestDialog().text(R.id.dialog_text_title))
        // 重进页面：gate 说已领取，倒计时接着走
        val again = open(UserFreeTrialActivity::class.java).findViewById<TextView>(R.id.tv_free_trial_state)
        assertTrue(again.text.matches(countdown))
    }

    @Test
    fun referrerNeedsRegisteredUser() {
        val a = open(VerifyReferrerIdActivity::class.java)
        val d = ShadowDialog.getLatestDialog()
        // When the screen is opened logged out, it shows a dialog at once asking the user to
        // register first.
        assertEquals("请先注册账号后再填写推荐人 ID", d.text(R.id.content))
        // btn_right starts the login screen in register mode and finishes this screen.
        d.findViewById<View>(R.id.btn_right).performClick()
        assertEquals("register", shadowOf(a).nextStartedActivity.getStringExtra("action"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun referrerBindsKnownDigitsIdAndReferrerSeesIt() {
        // Taking nanoTime modulo one billion keeps the name at eleven characters or fewer, such as
        // ra123456789.
        val accA = "ra" + System.nanoTime() % 1_000_000_000
        register(accA)
        val uidA = Utils.getShowUserId()
        // The second registration becomes the session that binds A as its referrer.
        register("rb" + System.nanoTime() % 1_000_000_000)
        val v = open(VerifyReferrerIdActivity::class.java)
        val input = v.findViewById<EditText>(R.id.edit_text_input_id)
        val btn = v.findViewById<Button>(R.id.btn_verify_input_text)
        // Input with a non-digit disables the verify button.
        input.setText("12a")
        assertFalse(btn.isEnabled)
        // The test expects an all-nines id to be unknown to the gate, which gives the not-found
        // toast.
        input.setText("999999999")
        btn.performClick()
        idleUntil { toast(v) == "推荐人不存在" }
        input.setText(uidA)
        btn.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text == "绑定成功" }

        // 推荐人 A 的页面：推荐码、人数、规则、分享文案、二维码、列表
        call { Requests.login(owner, accA, "pass1234", Utils.deviceID, it) }
        // Logging in as A first makes the recommend page show A's own code and count.
        val r = open(RecommendActivity::class.java)
        assertTrue(r.findViewById<TextView>(R.id.tv_recommend_rules).text.contains("($uidA)"))
        // Exactly one referral, B's, is counted.
        assertEquals("1人", r.findViewById<TextView>(R.id.tv_recommended_number).text.toString())
        r.findViewById<View>(R.id.tv_activity_rule).performClick()
        assertEquals(r.getString(R.string.recommend_tv_activity_rule), ShadowDialog.getLatestDialog().text(R.id.title))
        r.findViewById<View>(R.id.btn_share_by_url).performClick()
        val share = ShadowDialog.getLatestDialog()
        // The share text ends with A's id, and btn_left copies that whole text to the clipboard.
        assertTrue(share.text(R.id.content).endsWith(uidA))
        share.findViewById<View>(R.id.btn_left).performClick()
        val clip = r.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(share.text(R.id.content), clip.toString())
        r.findViewById<View>(R.id.btn_share_by_qr_code).performClick()
        // The QR button opens a screen with autoSave set to true.
        assertTrue(shadowOf(r).nextStartedActivity.getBooleanExtra("autoSave", false))
        r.findViewById<View>(R.id.card_recommend_list).performClick()
        assertEquals(RecommendListActivity::class.java.name, shadowOf(r).nextStartedActivity.component?.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCodeOfConfiguredPageIsSaved() {
        // A fresh config makes the QR and link URLs come from this gate's base.
        configure()
        val saved = ByteArrayOutputStream()
        // Writes to this image URI land in saved, so the test can see that the save wrote bytes.
        shadowOf(owner.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), saved)
        val q = open(QrLocalSaveActivity::class.java, Intent().putExtra("autoSave", true))
        // NATIVE graphics mode makes the bitmap hold real pixels, so the QR code can be decoded
        // again.
        val bmp = (q.findViewById<ImageView>(R.id.img_qr).drawable as BitmapDrawable).bitmap
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // The ARGB pixels are decoded, and the encoded text must be the gate's /qr URL.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px))))
        assertEquals(gate.base + "/qr", read.text)
        assertEquals("保存成功", toast(q))
        assertTrue(saved.size() > 0)
        // The Telegram icon opens the configured link, and does nothing while none is stored.
        q.findViewById<View>(R.id.img_telegram).performClick()
        assertEquals(gate.base + "/tg", shadowOf(q).nextStartedActivity.dataString)
        MMKV.defaultMMKV().removeValueForKey("tg_url")
        q.findViewById<View>(R.id.img_telegram).performClick()
        assertNull(shadowOf(q).nextStartedActivity)
    }

    @Test
    fun noticesNewestFirstReadMarkKeptDialogOpensLink() {
        // The test expects this notice at position 0 as the newest. Its id n2 lets the finally
        // block remove it again.
        gate.messages += JSONObject().put("id", "n2").put("tt", "新版本").put("ct", "3.9 已发布").put("tm", "2099-01-01")
            .put("url", gate.base + "/web").put("btn", "去看看")
        // The cache is cleared so that the list is fetched again, including the added notice.
        Requests.bootCache = null
        try {
            val n = open(NotifyActivity::class.java)
            val list = n.findViewById<RecyclerView>(R.id.recyclerview_notify)
            idleUntil { list.adapter?.itemCount == gate.messages.size }
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("新版本", row.findViewById<TextView>(R.id.tv_notify_type).text.toString())
            val unread = Utils.getUnreadMessageCount()
            row.performClick()
            val d = ShadowDialog.getLatestDialog() as NotifyDialog
            assertEquals("3.9 已发布", d.text(R.id.tv_notify_desc))
            d.findViewById<View>(R.id.btn_skip_url).performClick()
            assertEquals(gate.base + "/web", shadowOf(n).nextStartedActivity.dataString)
            // Opening the notice marks it as read, which lowers the unread count by exactly one.
            assertEquals(unread - 1, Utils.getUnreadMessageCount())
            val again = open(NotifyActivity::class.java).findViewById<RecyclerView>(R.id.recyclerview_notify)
            // A newly opened screen hides the read dot, which shows that the read mark was kept.
            val dot = again.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_is_read)
            assertEquals(View.GONE, dot.visibility)
        } finally {
            // The added notice and the cache are removed even on failure, so other tests see the
            // gate's usual messages.
            gate.messages.removeIf { it.optString("id") == "n2" }
            Requests.bootCache = null
        }
    }

    @Test
    fun playPageOnlyWhenConnected() {
        configure()
        // Without is_running, the page shows the placeholder with the pay tip, and its button
        // opens the purchase screen.
        val off = open(PlayWebViewActivity::class.java)
        assertEquals(View.VISIBLE, off.findViewById<View>(R.id.place_holder_layout).visibility)
        assertEquals(off.getString(R.string.open_web_view_need_pay), off.findViewById<TextView>(R.id.text_tip).text.toString())
        off.findViewById<View>(R.id.button_operate).performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(off).nextStartedActivity.component?.className)
        // With is_running set to true, a fresh screen shows the web view loaded with the
        // configured /play URL.
        MMKV.defaultMMKV().encode("is_running", true)
        val web = open(PlayWebViewActivity::class.java).findViewById<WebView>(R.id.play2_web_view_layout)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(gate.base + "/play", shadowOf(web).lastLoadedUrl)
    }
}
