/*
 * Drives the account screens end to end in Robolectric against TestGate. Each test opens real
 * activities, types into their fields, clicks, and waits with idleUntil until the asynchronous
 * Requests round trip shows a toast, a dialog or a list. Direct Requests calls use one
 * LifecycleOwner that is kept RESUMED. Each instance builds its own account name, so the test
 * methods register different names. Results are checked through Utils and MMKV state and through
 * the activities each screen starts. Tests that need an existing account first register it, either
 * under another device id or under this device's own id.
 */
package io.ixvabex.shield.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.R
import io.ixvabex.shield.TestGate
import io.ixvabex.shield.TestGate.call
import io.ixvabex.shield.TestGate.idleUntil
import io.ixvabex.shield.activity.accountmanager.AccountDeleteActivity
import io.ixvabex.shield.activity.accountmanager.AccountSettingActivity
import io.ixvabex.shield.activity.accountmanager.UpdatePasswordActivity
import io.ixvabex.shield.service.GatePushService
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.Utils
import io.ixvabex.shield.viewmodel.MainViewModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 账号相关的各个页面，对着 gate stand-in 走完整条链路。 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * This gate handle's grant and push calls are used below to change the server side while a
     * screen is open.
     */
    private val gate = TestGate.use()
    private val app = RuntimeEnvironment.getApplication()
    private val mmkv = MMKV.defaultMMKV()
    /**
     * The last ten digits of System.nanoTime follow a "u", which gives an eleven-character name
     * such as u1234567890 that differs for each test instance.
     */
    private val acc = "u" + System.nanoTime().toString().takeLast(10)
    /**
     * This owner is passed to the direct Requests calls. Its registry is moved to RESUMED at once,
     * so it looks like an active screen without any activity.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Tests pass "login" or "register" as the action extra. setup() takes the activity through
     * create, start and resume before it is returned, so its views exist before typing.
     */
    private fun <T : Activity> open(cls: Class<T>, action: String? = null): T =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra("action", action)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * This returns null until the custom toast view has been added, which is why callers wait for
     * a non-null value.
     */
    private fun Activity.toast(): String? = findViewById<TextView>(R.id.message_text_view)?.text?.toString()
    /** Activities started since the last call, oldest first (the list is shared by all screens). */
    private fun Activity.started() = generateSequence { shadowOf(this).nextStartedActivity }.toList().asReversed()
    /**
     * This clicks a button in the most recently shown dialog. That dialog must already be showing,
     * or getLatestDialog yields null and the call throws.
     */
    private fun dialog(button: Int) = ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()

    /** The account is registered from another device ("pc-2"); this device keeps no session of it. */
    private fun registerElsewhere() {
        // The code 1000 means success. The user info and user_id are then wiped so that the next
        // login starts from a logged-out device.
        assertEquals(1000, call { Requests.register(owner, acc, "pass1234", "pc-2", it) }.getInt("code"))
        Utils.clearUserInform()
        mmkv.removeValueForKey("user_id")
    }

    /** Logs in through the login screen and waits for its toast. */
    private fun login(pwd: String): UserLoginActivity = open(UserLoginActivity::class.java, "login").apply {
        type(R.id.tie_login_username, acc)
        type(R.id.tie_login_password, pwd)
        click(R.id.btn_login)
        // Success and failure both end in a toast, so waiting for any toast covers either outcome.
        idleUntil { toast() != null }
    }

    /** The device list's row views once [count] rows are loaded. */
    private fun rows(a: DeviceManagerActivity, count: Int): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view_device_list)
        idleUntil { rv.adapter!!.itemCount == count }
        // The list is measured and laid out by hand at 1080 by 4000 pixels so that view holders
        // exist for the first rows. Without this step, findViewHolderForAdapterPosition returns
        // null and the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until count).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * A row counts as removable only when its remove label is VISIBLE; GONE and INVISIBLE both
     * mean it is not removable.
     */
    private fun View.removable() = findViewById<View>(R.id.tv_remove_device).visibility == View.VISIBLE

    @Test
    fun registerChecksFieldsThenLogsInWithTheSameAccount() {
        val a = open(UserLoginActivity::class.java, "register")
        val btn = a.findViewById<View>(R.id.btn_register)
        a.type(R.id.tie_register_username, acc)
        // A three-character or empty password keeps the button disabled, and an eight-character
        // one enables it. The password is passed as the assertion message, so a failure names the
        // case.
        for ((pwd, ok) in listOf("abc" to false, "" to false, "pass1234" to true)) {
            a.type(R.id.tie_register_password, pwd)
            assertEquals(pwd, ok, btn.isEnabled)
        }
        // A space in the name disables the button again, even with a valid password.
        a.type(R.id.tie_register_username, "bad name")
        assertFalse(btn.isEnabled)
        a.type(R.id.tie_register_username, acc)
        assertTrue(btn.isEnabled)
        btn.performClick()
        idleUntil { a.toast() != null }
        assertEquals("登录成功", a.toast())
        assertEquals(acc, Utils.getUsername())
        // started() drains the shared launch list and reverses it, so the expected order is the
        // home shell first and then the device manager.
        assertEquals(listOf(HomeShellActivity::class.java.name, DeviceManagerActivity::class.java.name), a.started().map { it.component!!.className })

        // The same name again: the server's refusal is shown
        val again = open(UserLoginActivity::class.java, "register")
        again.type(R.id.tie_register_username, acc)
        again.type(R.id.tie_register_password, "pass1234")
        again.click(R.id.btn_register)
        idleUntil { again.toast() != null }
        assertEquals("账号已存在", again.toast())
    }

    @Test
    fun loginStoresTheSessionAndAWrongPasswordShowsTheServerMessage() {
        registerElsewhere()
        val bad = login("wrong123")
        assertEquals("账号或密码错误", bad.toast())
        // A refused login must leave the device logged out and must start no screen.
        assertFalse(Utils.loginStatus)
        assertTrue(bad.started().isEmpty())

        val a = login("pass1234")
        assertEquals("登录成功", a.toast())
        assertTrue(Utils.loginStatus)
        assertTrue(Utils.token.isNotEmpty())
        assertEquals(acc, Utils.getUsername())
        assertEquals("pass1234", Utils.password)
        // Utils returns the plain password, but the value stored in MMKV must not contain it as
        // plain text.
        assertFalse(mmkv.decodeString("password")!!.contains("pass1234"))
        var sessionToken: String? = null
        // getToken answers asynchronously, and the token it returns must equal the one the login
        // stored.
        Requests.getToken(owner) { sessionToken = it }
        idleUntil { sessionToken != null }
        assertEquals(Utils.token, sessionToken)
        // A fresh account has grade 0. expire_state is read with a default of true, so the
        // assertion only passes if false was actually written.
        assertEquals(0, Utils.getVipGrade())
        assertFalse(mmkv.decodeBool("expire_state", true))
        assertEquals(listOf(HomeShellActivity::class.java.name, DeviceManagerActivity::class.java.name), a.started().map { it.component!!.className })
    }

    @Test
    fun deviceManagerListsThisDeviceFirstAndRemovesAnother() {
        registerElsewhere()
        // started() is called here only to drain the login screen's launches, so they do not turn
        // up in later checks.
        login("pass1234").started()
        val a = open(DeviceManagerActivity::class.java)
        // limit 3: this device, pc-2, one "add device" row
        val (local, other, add) = rows(a, 3)
        // This device's row carries the local-device label and shows no remove label.
        assertTrue(local.text(R.id.tv_device_name).contains(a.getString(R.string.dm_tv_local_device)))
        assertFalse(local.removable())
        assertTrue(other.removable())
        // The last row formats account_device_name around the no-device text.
        assertEquals(a.getString(R.string.account_device_name, a.getString(R.string.dm_tv_no_device_add)), add.text(R.id.tv_device_name))
        assertEquals(a.getString(R.string.user_lvl_expired), a.findViewById<TextView>(R.id.tv_user_level).text.toString())
        assertEquals("0分钟", a.findViewById<TextView>(R.id.tv_user_left_time).text.toString())
        // Tapping the eye icon shows the stored password as plain text.
        a.click(R.id.im_pw_show_hide_icon)
        assertEquals("pass1234", a.findViewById<TextView>(R.id.tv_password_show).text.toString())
        // Tapping the id copies it, and the clip must equal the id shown in the row.
        local.findViewById<View>(R.id.tv_gid).performClick()
        val cm = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(local.text(R.id.tv_gid), cm.primaryClip!!.getItemAt(0).text.toString())

        other.findViewById<View>(R.id.tv_remove_device).performClick()
        // Pressing btn_left in the dialog leads to the removal toast.
        dialog(R.id.btn_left)
        idleUntil { a.toast() == "已移除该设备" }
        // The list still has three rows after the removal, but the second row no longer shows a
        // remove label.
        val after = rows(a, 3)
        assertFalse(after[1].removable())

        // Removing this device's own session logs it out to the device account
        a.remove(Utils.deviceID)
        idleUntil { a.isFinishing }
        // Exactly one screen is launched, it carries refresh_account set to true, and the session
        // is gone.
        assertTrue(a.started().single().getBooleanExtra("refresh_account", false))
        assertFalse(Utils.loginStatus)
    }

    @Test
    fun settingsBlockDeleteWithTwoDevicesAndLogOutToTheDeviceAccount() {
        registerElsewhere()
        login("pass1234").started()
        val uid = Utils.getShowUserId()
        open(DeviceManagerActivity::class.java)
        // The test waits until device_number reaches 2, this device plus pc-2, before it opens
        // settings.
        idleUntil { mmkv.decodeInt("device_number") == 2 }
        val a = open(AccountSettingActivity::class.java)
        a.click(R.id.frame_delete_account)
        assertEquals("无法注销", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString())
        // A refused delete shows the cannot-delete dialog and starts no screen.
        assertTrue(a.started().isEmpty())

        a.click(R.id.frame_logout_account)
        // Here btn_right confirms the logout, whereas the removal dialog above used btn_left.
        dialog(R.id.btn_right)
        idleUntil { a.isFinishing }
        assertTrue(a.started().single().getBooleanExtra("refresh_account", false))
        assertFalse(Utils.loginStatus)
        assertNotEquals(uid, Utils.getShowUserId())
        // After logout, the shown user id switches from the account's uid to the
        // device_account_uid kept in MMKV.
        assertEquals(mmkv.decodeLong("device_account_uid").toString(), Utils.getShowUserId())
    }

    @Test
    fun updatedPasswordWorksAtTheNextLogin() {
        // Registering with this device's own id leaves this device logged in, so the update screen
        // acts on the new account directly.
        call { Requests.register(owner, acc, "pass1234", Utils.deviceID, it) }
        val a = open(UpdatePasswordActivity::class.java)
        a.type(R.id.input_new_password, "newpass99")
        a.click(R.id.btn_update_password_sure)
        idleUntil { a.toast() != null }
        assertEquals("密码修改成功", a.toast())
        assertEquals("newpass99", Utils.password)
        // This logs out directly so that both later logins go through the login screen: the old
        // password then fails and the new one succeeds.
        call { Requests.logOut(owner, it) }
        assertEquals("账号或密码错误", login("pass1234").toast())
        assertEquals("登录成功", login("newpass99").toast())
    }

    @Test
    fun deleteAccountRefusesAWrongPasswordAndClearsOnTheRightOne() {
        call { Requests.register(owner, acc, "pass1234", Utils.deviceID, it) }
        val a = open(AccountDeleteActivity::class.java)
        // Each pass types a password, confirms with btn_left and waits for its toast. Login status
        // stays true after the wrong password and turns false after the right one.
        for ((pwd, shown) in listOf("wrong123" to "密码错误", "pass1234" to "账号已注销")) {
            a.type(R.id.delete_account_tie_login_password, pwd)
            a.click(R.id.btn_delete_account)
            dialog(R.id.btn_left)
            idleUntil { a.toast() == shown }
            assertEquals(pwd == "wrong123", Utils.loginStatus)
        }
        assertTrue(Utils.token.isEmpty())
        // Code 500 on a later direct login shows that the account is gone on the server, not just
        // locally.
        assertEquals(500, call { Requests.login(owner, acc, "pass1234", Utils.deviceID, it) }.getInt("code"))
    }

    @Test
    fun pushUserUpdateAndLogoutReachTheApp() {
        call { Requests.register(owner, acc, "pass1234", Utils.deviceID, it) }
        call { Requests.refreshProfile(owner, it) } // the socket now carries this account's token
        // The view model is created before the push is sent, and the finally block unregisters it
        // from EventBus so later tests do not keep it.
        val home = MainViewModel(app)
        // The push service is created so that pushed messages reach the app. It is destroyed in
        // finally, even when an assertion fails.
        val service = Robolectric.buildService(GatePushService::class.java).create()
        try {
            // grant receives 30 and 1 as its second and third arguments for this user's id, and
            // the app must pick the grant up by itself, ending at grade 1.
            gate.grant(Utils.getShowUserId().toLong(), 30, 1)
            idleUntil { Utils.isMembershipActive() }
            assertEquals(1, Utils.getVipGrade())
            // A logout push sent to this user id must set the view model's logged-out value and
            // clear both the session and the membership.
            gate.push(JSONObject().put("action", "logout").put("msg", "设备已被移除"), Utils.getShowUserId().toLong())
            idleUntil { home.getIsLoggedOut().value == true }
            assertFalse(Utils.loginStatus)
            assertFalse(Utils.isMembershipActive())
        } finally {
            service.destroy()
            EventBus.getDefault().unregister(home)
        }
    }
}
