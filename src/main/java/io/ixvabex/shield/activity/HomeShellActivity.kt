/*
 * Runs the home screen. On creation it starts GatePushService, builds a pager whose last page is
 * always the shared MainFragment, wires every drawer entry and shows a cached splash ad over the
 * content. The drawer's unread count and red dots are read from MMKV flags in initNotifyUI, which
 * openDrawer and markRead call again so the badges stay current. An update check goes from the
 * drawer button through updateData to showUpdate, which fills the update card. Tapping the card
 * either opens the link or runs download, which streams the APK into filesDir and hands it to the
 * installer through the FileProvider.
 */
package io.ixvabex.shield.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.BuildConfig
import io.ixvabex.shield.R
import io.ixvabex.shield.base.BaseActivity
import io.ixvabex.shield.databinding.ActivityMainBinding
import io.ixvabex.shield.fragment.PageFragment
import io.ixvabex.shield.handler.PostCallback
import io.ixvabex.shield.service.GatePushService
import io.ixvabex.shield.ui.MainFragment
import io.ixvabex.shield.ui.SelectLineActivity
import io.ixvabex.shield.util.AdManager
import io.ixvabex.shield.util.Utils
import io.ixvabex.shield.util.updateData
import io.ixvabex.shield.util.uploadLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * 首页外壳：ViewPager 承载（首次安装时的三页引导 +）MainFragment，侧滑抽屉是各功能页的入口。
 */
class HomeShellActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds this screen's flags: guide_shown, and the red-dot keys remindRed, userPlayTipIcon and
     * antiLostRemindRed, where 1 means the entry has already been seen.
     */
    private val mmkv = MMKV.defaultMMKV()
    /**
     * One instance is kept for the activity's life, so the adapter's last page and onNewIntent
     * refer to the same fragment. With three guide pages it sits at position 3, otherwise at
     * position 0.
     */
    private val mainFragment = MainFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs on every creation; calling startService on a service that is already running only
        // delivers a new start command.
        startService(Intent(this, GatePushService::class.java))

        // 首次安装先展示三页引导，最后一页之后是首页
        val guidePages = if (mmkv.decodeBool("guide_shown", false)) 0 else 3
        // The flag is written right after it is read, so the guide shows on the first launch only,
        // even if the user leaves before reaching the last page.
        mmkv.encode("guide_shown", true)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so only the
        // visible page is resumed; the isResumed check in onNewIntent depends on this.
        binding.mainListView.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Example: the first launch gives 4 pages (guide 0 to 2, then home at 3); later
            // launches give a single page, the home page.
            override fun getCount() = guidePages + 1
            override fun getItem(position: Int): Fragment =
                if (position < guidePages) PageFragment.newInstance(position) else mainFragment
        }
        initDrawer()
        initNotifyUI()
        showSplashAd()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Only intents that carry refresh_account act here; any other intent just replaces the
        // stored one.
        if (intent.getBooleanExtra("refresh_account", false)) {
            binding.mainDrawerLayout.closeDrawers()
            // count - 1 is always the home page, whether or not the guide pages exist.
            binding.mainListView.currentItem = binding.mainListView.adapter!!.count - 1
            // Only a resumed fragment is refreshed here; a fragment that is not resumed is not
            // called.
            if (mainFragment.isResumed) mainFragment.updateUserData(true)
        }
    }

    fun openDrawer() {
        // The badges are recomputed before the drawer opens, so counts that changed on other
        // screens show.
        initNotifyUI()
        binding.mainDrawerLayout.openDrawer(GravityCompat.START)
    }

    /** 抽屉里的未读消息数和各入口的红点 */
    fun initNotifyUI() {
        val center = binding.drawerFragment.includeDrawerCenter
        val unread = Utils.getUnreadMessageCount()
        center.tvNotifySize.text = unread.toString()
        center.tvNotifySize.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // Each key stays unset until markRead writes 1. An unset key decodes as 0, so each red dot
        // shows until its entry is first tapped.
        center.remindRed.visibility = if (mmkv.decodeInt("remindRed") == 1) View.GONE else View.VISIBLE
        center.userPlayTipIcon.visibility = if (mmkv.decodeInt("userPlayTipIcon") == 1) View.GONE else View.VISIBLE
        center.antiLostRemindRed.visibility = if (mmkv.decodeInt("antiLostRemindRed") == 1) View.GONE else View.VISIBLE
    }

    private fun initDrawer() {
        val top = binding.drawerFragment.includeDrawerTop
        val center = binding.drawerFragment.includeDrawerCenter
        val bottom = binding.drawerFragment.includeDrawerBottom
        top.imgBack.setOnClickListener { binding.mainDrawerLayout.closeDrawers() }
        // The choice is made at tap time, so a login that happens after the drawer was wired is
        // honoured.
        val openAccount = View.OnClickListener {
            open(if (Utils.loginStatus) DeviceManagerActivity::class.java else PreLoginActivity::class.java)
        }
        top.imgGoAccount.setOnClickListener(openAccount)
        top.userAccountPage.setOnClickListener(openAccount)
        // Once shown, the copied tip stays visible; nothing here hides it again.
        top.clickCopyGid.setOnClickListener {
            Utils.copyToClipboard(this, top.userGid.text.toString())
            top.tvCopyOk.visibility = View.VISIBLE
        }
        center.linearNotification.setOnClickListener { open(NotifyActivity::class.java) }
        center.getFreeTrialMember.setOnClickListener { open(UserFreeTrialActivity::class.java) }
        // markRead runs before open, so the dot is already gone when the user returns.
        center.recommendedAwards.setOnClickListener { markRead("remindRed"); open(RecommendActivity::class.java) }
        center.lyQrLocalSave.setOnClickListener { markRead("antiLostRemindRed"); open(QrLocalSaveActivity::class.java) }
        center.selectLine.setOnClickListener { open(SelectLineActivity::class.java) }
        center.customerOnline.setOnClickListener { open(OnlineActivity::class.java) }
        center.linearUserPlay.setOnClickListener { markRead("userPlayTipIcon"); open(PlayWebViewActivity::class.java) }
        center.uploadLog.setOnClickListener {
            // The toast comes from the PostCallback, which ignores the result string it receives.
            lifecycleScope.launch {
                uploadLog(PostCallback { Utils.showCustomToast(this@HomeShellActivity, "日志已上传", 3000) })
            }
        }
        bottom.menuVersion.text = "当前版本 " + BuildConfig.VERSION_NAME
        // The raw response string of the update check reaches showUpdate unchanged.
        bottom.checkUpdate.setOnClickListener { lifecycleScope.launch { updateData(PostCallback { showUpdate(it) }) } }
        bottom.drawerGoPurchase.setOnClickListener { open(PurchaseActivity::class.java) }
        bottom.drawerInputReferrerID.setOnClickListener { open(VerifyReferrerIdActivity::class.java) }
        // Hides the whole update frame. showUpdate sets this button to GONE for mandatory updates,
        // so it cannot dismiss them.
        binding.closeUpdateTip.setOnClickListener { binding.mainUpdateFrame.visibility = View.GONE }
    }

    private fun open(screen: Class<*>) = startActivity(Intent(this, screen))

    /**
     * Stores 1 under the key, then redraws the badges so the change shows at once.
     */
    private fun markRead(key: String) {
        mmkv.encode(key, 1)
        initNotifyUI()
    }

    /** 检查更新的结果：有新版本时标记抽屉的版本行并展示更新卡片，点击卡片应用内下载（internal_download 1）或去链接下载 */
    private fun showUpdate(result: String?) {
        // A null or non-JSON result becomes null and is treated as a failed check. A null result
        // takes this path as well, because JSONObject("") throws.
        val reply = try { JSONObject(result ?: "") } catch (_: Exception) { null }
        // message is read as a boolean. True means a newer version exists; false or a missing key
        // means the app is up to date.
        if (reply == null || !reply.optBoolean("message")) {
            Utils.showCustomToast(this, if (reply == null) "检查更新失败" else "已是最新版本", 3000)
            return
        }
        // A missing data object becomes an empty one, so the opt calls below return their
        // defaults: empty strings and 0.
        val data = reply.optJSONObject("data") ?: JSONObject()
        val upgrade = binding.drawerFragment.includeDrawerBottom.menuVersionUpgrade
        // version is read from the top level of the reply, not from data.
        upgrade.text = "新版本 " + reply.optString("version")
        upgrade.setTextColor(ContextCompat.getColor(this, R.color.home_line_color))
        binding.updateTv.text = data.optString("update_content")
        // When is_mandatory is 1 the close button is hidden, which leaves the card on screen.
        binding.closeUpdateTip.visibility = if (data.optInt("is_mandatory") == 1) View.GONE else View.VISIBLE
        binding.mainCardUpdateLayout.setOnClickListener {
            // internal_download 1 downloads inside the app. Any other value, including a missing
            // key (read as 0), hands the link to Utils.openUri.
            if (data.optInt("internal_download") == 1) download(data.optString("download_link"))
            else Utils.openUri(this, data.optString("download_link"))
        }
        binding.mainUpdateFrame.visibility = View.VISIBLE
    }

    /** 安装包下载到应用自己的目录，进度条和百分比跟着字节走，下完交给系统的安装器 */
    private fun download(link: String) = lifecycleScope.launch {
        // The path is always the same, so each download overwrites the previous APK; mkdirs
        // creates the update directory on first use.
        val apk = File(filesDir, "update/app.apk").apply { parentFile?.mkdirs() }
        val ok = withContext(Dispatchers.IO) {
            try {
                // A new OkHttpClient is created for each download. use closes the response and its
                // body however the block ends.
                OkHttpClient().newCall(Request.Builder().url(link).build()).execute().use { response ->
                    val body = response.body
                    // A non-2xx status or a missing body returns false from use, and that false
                    // becomes ok.
                    if (!response.isSuccessful || body == null) return@use false
                    // contentLength is -1 when the server sends no length; percent then stays -1
                    // for the whole download.
                    val total = body.contentLength()
                    var done = 0L
                    var shown = -1
                    body.byteStream().use { input ->
                        apk.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // The main thread hears only of a new percentage, not of every chunk.
                                val percent = if (total > 0) (done * 100 / total).toInt() else -1
                                if (percent != shown) {
                                    shown = percent
                                    // Switching to Main suspends the IO loop until the UI update
                                    // finishes, so progress updates arrive in order.
                                    withContext(Dispatchers.Main) { showProgress(percent) }
                                }
                            }
                        }
                    }
                    true
                }
            } catch (e: IOException) {
                false
            }
        }
        // When the download fails, the installer is not started and the toast is the only report.
        if (!ok) {
            Utils.showCustomToast(this@HomeShellActivity, "下载失败", 3000)
            return@launch
        }
        // The authority must match a provider declared as packageName.fileprovider whose paths
        // cover filesDir/update; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this@HomeShellActivity, "$packageName.fileprovider", apk)
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI.
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    private fun showProgress(percent: Int) {
        binding.progressDownload.progress = percent
        binding.progressTv.text = "$percent%"
    }

    /** 已缓存的开屏广告图：倒计时后或点跳过关闭，点图片打开广告链接 */
    private fun showSplashAd() {
        // When no ad file is cached, the method returns before touching the overlay.
        val file = AdManager.splashCachedFile(this) ?: return
        val ad = binding.splashAdOverlay
        ad.splashAdRoot.visibility = View.VISIBLE
        Glide.with(this).load(file).into(ad.splashAdImage)
        ad.splashAdImage.setOnClickListener { AdManager.openLink(this, AdManager.splashIntent()) }
        ad.splashAdSkip.setOnClickListener { ad.splashAdRoot.visibility = View.GONE }
        // splashSec is in seconds, and multiplying by 1000L gives a Long delay in milliseconds,
        // e.g. 5 becomes 5000 ms. Skip and the timer both set GONE, so whichever runs second
        // changes nothing.
        ad.splashAdRoot.postDelayed({ ad.splashAdRoot.visibility = View.GONE }, AdManager.splashSec() * 1000L)
    }
}
