/*
 * Runs the home screen of a VPN client, and its centre button either stops the running service or
 * starts a connect attempt. A connect attempt gets VPN consent, checks membership, fetches a node
 * list and pings up to five nodes, then passes them to TimeoutRunnable and NodePingCallback;
 * connectDirectNode and startTransfer are the entry points that start the service. The result
 * comes back through the activity-scoped MainViewModel: isRunning switches the button visuals,
 * starts or stops the upload task and expiry watch, and ends the countdown. Most state is shared
 * through MMKV keys, connectAttemptActive, the dialog guard flags, host/autoCountry and one
 * main-looper handler that onDestroyView clears. Profile, event, banner and ad data arrive through
 * Requests callbacks and are cached in MMKV.
 */
package io.ixvabex.shield.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.BuildConfig
import io.ixvabex.shield.R
import io.ixvabex.shield.activity.DeviceManagerActivity
import io.ixvabex.shield.activity.HomeShellActivity
import io.ixvabex.shield.activity.PurchaseActivity
import io.ixvabex.shield.databinding.FragmentMainBinding
import io.ixvabex.shield.dto.ProfileItem
import io.ixvabex.shield.gate.NodeFetchDiag
import io.ixvabex.shield.handler.MmkvManager
import io.ixvabex.shield.handler.PingCallBack
import io.ixvabex.shield.handler.PostCallback
import io.ixvabex.shield.handler.SettingsManager
import io.ixvabex.shield.handler.SpeedtestManager
import io.ixvabex.shield.handler.V2RayServiceManager
import io.ixvabex.shield.handler.V2rayConfigManager
import io.ixvabex.shield.util.AdManager
import io.ixvabex.shield.util.ImageCacheManager
import io.ixvabex.shield.util.OgLog
import io.ixvabex.shield.util.PaymentSuccessEvent
import io.ixvabex.shield.util.Requests
import io.ixvabex.shield.util.RestartConnect
import io.ixvabex.shield.util.Utils
import io.ixvabex.shield.viewmodel.MainViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class MainFragment : Fragment() {

    /**
     * The lazy delegate builds the binding once per fragment instance and never clears it, so
     * every onCreateView call on this instance returns the same root view.
     */
    internal val binding: FragmentMainBinding by lazy {
        FragmentMainBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns the speed preference on each time a view is created, overwriting any stored value.
        MmkvManager.encodeSettings("pref_speed_enabled", true)
        val preset = SettingsManager.getRoutingRulesetsPreset()
        // Only preset 2 is gated: it needs expire_state true and vip_grade exactly 1. For example,
        // preset 2 with vip_grade 2 becomes preset 0, and preset 1 passes through unchanged.
        val canUseSecure = mmkv.decodeBool("expire_state", false) &&
            mmkv.decodeInt("vip_grade", 0) == 1
        val safePreset = if (preset == 2 && !canUseSecure) {
            0
        } else {
            preset
        }
        SettingsManager.resetRoutingRulesetsFromPresets(requireContext(), safePreset)

        toolbar = binding.mainToolbar
        homeImageView1 = binding.includeCenterButton.iv1
        homeImageView2 = binding.includeCenterButton.iv2
        homeImageView3 = binding.includeCenterButton.iv3
        homeImageView4 = binding.includeCenterButton.iv4
        tvVpnState = binding.includeCenterButton.tvShowVpnState
        tvConnCount = binding.includeCenterButton.tvVpnConnCount
        // This view lives in the host activity's layout, not in the fragment binding, so the host
        // activity must contain account_profile or this non-null assignment fails.
        accountProfile = requireActivity().findViewById<UserProfileView>(R.id.account_profile)
        userAccountInfo = binding.clBottom.userAccountInfo

        // The centre button is the single toggle: checkVpnPermission disconnects when running and
        // otherwise starts the permission and connect path.
        binding.includeCenterButton.rlDisConn.setOnClickListener { checkVpnPermission() }

        // The network probe button and its output text exist only in debug builds, and runNetProbe
        // checks the flag again itself.
        if (BuildConfig.DEBUG) {
            binding.btnNetProbe.visibility = View.VISIBLE
            binding.btnNetProbe.setOnClickListener { runNetProbe() }
        } else {
            binding.btnNetProbe.visibility = View.GONE
            binding.tvNetProbe.visibility = View.GONE
        }

        toolbar.setNavigationOnClickListener(View.OnClickListener {
            val act = activity
            if (act is HomeShellActivity) {
                act.openDrawer()
            }
        })
        binding.clBottom.goPurchase.setOnClickListener { openVipPage() }
        userAccountInfo.setOnClickListener { openVipPage() }

        binding.currentLine.setOnClickListener {
            startActivity(Intent(requireContext(), SelectLineActivity::class.java))
        }

        // Tapping the discount bar opens the purchase page and then swaps back to the normal top
        // frame, so the bar shows at most once per showActiveNewEvent result.
        binding.mainTopEventLayout.setOnClickListener {
            openVipPage()
            binding.mainTopFl.visibility = View.VISIBLE
            binding.mainTopEventLayout.visibility = View.GONE
        }

        //初始化ViewModel
        setupViewModel()

        // 初始化屏幕尺寸以调整UI元素
        initScreenWidth()

        //展示公告弹窗及通知
        showActiveEvent()
        // Both event fetches are asynchronous, so their dialogs and top bar appear whenever the
        // responses arrive.
        showActiveNewEvent()

       //初始化广告图
       initAdImg()

        bindHomeBanners()
        // The same Runnable instance is removed in onDestroyView, which keeps add and remove
        // paired for each view.
        AdManager.addConfigListener(adConfigListener)

        // Notification permission exists only on Android 13 and later, and it is requested again
        // on every view creation while it is still denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    //检查会员后拉取节点并测速连接
    private fun startService() {
        //如果不是会员，则提示并返回
        if (!Utils.isMembershipActive()) {
            // The non-member path still plays the connecting animation and countdown, then resets
            // the UI 600 ms later and shows the expiry dialog. connectAttemptActive stays false
            // here, so the end of the countdown never shows the restart dialog.
            startCountdown()
            changHomeImageSpeed(1300L,1800L,2000L)
            handler.postDelayed({
                serviceNoConnect()
                Utils.showDialog(requireContext(),"会员已到期","请前往开通/续费后继续使用","开通会员") {
                    openVipPage()
                }
            }, 600)
            return
        }
        // This is set before the request so that the startFailedAction observer and the end of the
        // countdown know a user-started attempt is in progress.
        connectAttemptActive = true
        startCountdown()
        changHomeImageSpeed(1300L,1800L,2000L)
        //获取节点数据
        Requests.prepareService(this, object : PostCallback {
            override fun onPostComplete(result: String?) {
                var content= ""
                // The Ref cells are mutable boxes. One instance of each is shared by the
                // TimeoutRunnable and every NodePingCallback built below, so they all see the same
                // country, timeout and success cells.
                val country = Ref.ObjectRef<String>().apply { element = "" }
                var proxy=""
                OgLog.d("节点结果: ${summarizeNodeResult(result)}")
                // The string "-1" is handled like an empty result: the UI resets and the restart
                // dialog appears.
                if (!result.isNullOrEmpty() && result != "-1") {
                    val pingSuccess = Ref.BooleanRef()
                    try {
                        val jsonObject = JSONObject(result)
                        // msg wins over em. An error response is recognised only when this text is
                        // non-empty and no data key exists; a response that has both still goes on
                        // to node parsing.
                        val em = jsonObject.optString("msg", jsonObject.optString("em", ""))
                        // 服务端返回错误信息且没有节点数据
                        if (em.isNotEmpty() && !jsonObject.has("data")) {
                            serviceNoConnect()
                            // Expiry and auth-type messages end the attempt quietly, with only a
                            // toast or dialog. Any other server message goes to
                            // showConnectFailRestartDialog, which clears connectAttemptActive
                            // itself.
                            if (em.contains("过期") || em.contains("auth required") || em.contains("未绑定")) {
                                // 未绑定/需登录 → 切回设备账号；会员过期 → 提示开通
                                connectAttemptActive = false
                                if (em.contains("auth required") || em.contains("未绑定")) {
                                    Utils.showCustomToast(requireActivity(), "登录状态已切换，请重试连接")
                                    // Switches to the device account and then refreshes the
                                    // profile from cache-friendly data (reload false).
                                    Requests.switchToDeviceAccountAsync(requireContext()) { updateUserData(false) }
                                } else {
                                    Utils.showDialog(requireContext(),"会员已到期","请前往开通/续费后继续使用","开通会员") {
                                        openVipPage()
                                    }
                                }
                            } else {
                                showConnectFailRestartDialog()
                            }
                            return
                        }
                        val hasTimedOut = Ref.BooleanRef()
                        // getJSONObject and getJSONArray throw when data or data.data is missing,
                        // and that sends control to the catch block below.
                        val jsonObjectData = jsonObject.getJSONObject("data")
                        val jsonArray = jsonObjectData.getJSONArray("data")
                        // An empty list ends the attempt with a toast. The wording depends on
                        // whether a specific country is stored in select_server or the auto
                        // sentinel is in use.
                        if(jsonArray.length() == 0){
                            connectAttemptActive = false
                            serviceNoConnect()
                            val selServer = mmkv.decodeString("select_server", "自动匹配最快网络")
                            val noNodeMsg = if (selServer != null && selServer != "自动匹配最快网络") {
                                "当前国家暂无节点，请切换别的国家"
                            } else {
                                "暂无可用节点"
                            }
                            Utils.showCustomToast(requireActivity(), noNodeMsg)
                            return
                        }
                        // The first node is the fallback that the timeout path receives, together
                        // with its content, proxy, host, country and nid.
                        val jsonObjectItem = jsonArray.getJSONObject(0)
                        content = jsonObjectItem.getString("content")
                        proxy = jsonObjectItem.optString("porxy")
                        // host is written here before any ping finishes, so it holds the first
                        // node's host even if another node is used later.
                        host = jsonObjectItem.optString("host")
                        country.element = jsonObjectItem.optString("language")
                        val nid = jsonObjectItem.optInt("nid",0)

                        //判断节点列表中是否有中转
                        val hasTransferPath = Ref.BooleanRef()
                        // The whole list is scanned, not just the pinged five: a single node with
                        // a non-blank porxy marks the list as having a transfer path.
                        for (index in 0 until jsonArray.length()){
                            val itemProxy = jsonArray.getJSONObject(index).optString("porxy")
                            if (itemProxy.isNotBlank()){
                                hasTransferPath.element = true
                                break
                            }
                        }
                        val timeoutRunnable = TimeoutRunnable(hasTimedOut, pingSuccess, hasTransferPath,this@MainFragment,  content, country.element ,proxy,  host, nid)
                        // The 3 s timeout is posted on the shared handler, so onDestroyView
                        // removes it if the view goes away first.
                        handler.postDelayed(timeoutRunnable, 3000) // 延迟3秒执行
                        // At most five nodes are pinged at once. For example, 8 nodes give 5 pings
                        // and 3 nodes give 3.
                        val pingLimit = jsonArray.length().coerceAtMost(5)
                        for (i in 0 until pingLimit) {
                            val nodeItem = jsonArray.getJSONObject(i)
                            val nodeContent = nodeItem.getString("content")
                            // Unlike the first node above, these use getString, so a node lacking
                            // porxy, host or language throws JSONException and lands in the catch
                            // block.
                            val nodeProxy = nodeItem.getString("porxy")
                            val nodeHost = nodeItem.getString("host")
                            val nodeCountry = nodeItem.getString("language")
                            val nodeNid = nodeItem.optInt("nid", 0)
                            realPingTest(nodeContent, NodePingCallback(pingSuccess,hasTimedOut, nodeNid, nodeItem, this@MainFragment,  nodeHost ,country, nodeCountry, nodeContent, nodeProxy))
                        }
                    } catch (e: Exception) {
                        // The UI reset is delayed 100 ms. The raw result is then parsed again to
                        // pick between the expiry dialog and the restart dialog.
                        OgLog.d("解析节点json失败: ${e.message}")
                        handler.postDelayed({
                            serviceNoConnect()
                        }, 100)
                        try {
                            // If result is not JSON at all, this throws and the inner catch shows
                            // the restart dialog.
                            val em = JSONObject(result).optString("msg", JSONObject(result).optString("em", ""))
                            if (em.contains("过期")) {
                                connectAttemptActive = false
                                Utils.showDialog(requireContext(),"会员已到期","请前往开通/续费后继续使用","开通会员") {
                                    openVipPage()
                                }
                            } else {
                                showConnectFailRestartDialog()
                            }
                        } catch (_: Exception) {
                            showConnectFailRestartDialog()
                        }
                    }

                } else {
                    OgLog.d("onPostComplete: 获取失败")
                    serviceNoConnect()
                    showConnectFailRestartDialog()
                }
            }
        })
    }

    // UI与ViewModel交互
    private fun setupViewModel() {
        // Observers use viewLifecycleOwner and the view model is activity-scoped, so a recreated
        // view gets the current isRunning value again right away.
        mainViewModel.isRunning.observe(viewLifecycleOwner) { isRunning ->
            mmkv.encode("is_running", isRunning)
            currentLineState(isRunning)
            if (isRunning) {
                // Clearing the flag on success stops a late startFailedAction or the countdown end
                // from showing the failure dialog over a working connection.
                connectAttemptActive = false
                serviceIsConnect()
                // Any previous upload task is removed before posting a new one, so repeated true
                // values never leave two MembershipCheckRunnable loops on the handler.
                uploadTask?.let { handler.removeCallbacks(it) }
                uploadTask = MembershipCheckRunnable(this)
                uploadTask?.let { handler.post(it) }
                scheduleExpireWatch()
                showAdDialog()
            } else {
                // On disconnect, the upload task and expiry watch are both stopped;
                // connectAttemptActive is left to the connect paths.
                serviceNoConnect()
                uploadTask?.let {
                    handler.removeCallbacks(it)
                    uploadTask = null
                }
                cancelExpireWatch()
            }
        }

        // Observed with this view's lifecycle, like the isRunning and startFailedAction observers,
        // so a recreated view does not add a second observer.
        mainViewModel.getIsLoggedOut().observe(viewLifecycleOwner) { loggedOut ->
            if(loggedOut == true){
                // Only an explicit true triggers a reloaded profile fetch; a false or null value
                // is ignored.
                updateUserData(true)
            }
        }

        mainViewModel.startFailedAction.observe(viewLifecycleOwner) {
            // Failures are shown only during a user-started attempt, so service failures outside
            // one stay silent.
            if (connectAttemptActive) {
                serviceNoConnect()
                showConnectFailRestartDialog()
            }
        }

        // Both calls run on every view creation, because setupViewModel is called from
        // onViewCreated.
        mainViewModel.startListenBroadcast()
        mainViewModel.initAssets(requireActivity().assets)
    }

    private fun realPingTest(content: String,pingCallBack: PingCallBack) {
        // The ping runs on Dispatchers.IO inside the fragment's lifecycleScope, so it is cancelled
        // when the fragment is destroyed rather than when its view is.
        lifecycleScope.launch(Dispatchers.IO) {
            RealPingTestCoroutine(content, this@MainFragment, pingCallBack).run()
        }
    }

    /**
     * Measures the ping to the node.
     *
     * @param profile The ProfileItem containing the server configuration.
     * @return The ping time in milliseconds, or -1 if there was an error.
     */
    fun startRealPing(profile: ProfileItem): Long {
        // requireContext throws if the fragment has detached by the time a background ping reaches
        // this point.
        val result = V2rayConfigManager.getV2rayConfig4Speedtest(requireContext(), profile)
        if (!result.status) {
            return -1
        }
        return SpeedtestManager.realPing(result.content)
    }

    fun connectDirectNode(content: String, country: String, proxy: String, nodeHost: String, nid: Int) {
        // Empty content is ignored. A nid of 0 or less leaves the previously stored current_nid
        // unchanged.
        if (content.isEmpty()) return
        host = nodeHost
        if (nid > 0) mmkv.encode("current_nid", nid)
        // The direct path passes an empty transfer server and false; startTransfer passes the
        // fetched server and true.
        V2RayServiceManager.startVService(requireContext(), content, country, proxy, "", false)
        // autoCountry is written after the start call and read by currentLineState when isRunning
        // turns true, to fill the auto-line text.
        autoCountry = country
    }

    fun startTransfer(content: String,country: String,proxy: String,fallbackHost: String,fallbackNid: Int) {
        // An empty content string makes the call a no-op, with no direct fallback.
        if (content == "") return
        OgLog.d("onPostComplete: 执行中转")
        Requests.prepareTransfer(this, object : PostCallback {
            override fun onPostComplete(result: String?) {
                try {
                    // A null result becomes "{}", whose missing data key makes getJSONArray throw,
                    // so a failed request ends in the direct-connect fallback.
                    val jsonObject = JSONObject(result ?: "{}")
                    val jsonArray = jsonObject.getJSONArray("data")
                    OgLog.d("中转数据: $jsonArray")
                    // coerceAtMost(1) limits the loop to the first transfer entry. An empty array
                    // gives 0 and goes straight to connectDirectNode.
                    val transferLimit = jsonArray.length().coerceAtMost(1)
                    if (transferLimit == 0) {
                        OgLog.d("中转列表为空，改为直连人数最少节点")
                        connectDirectNode(content, country, proxy, fallbackHost, fallbackNid)
                        return
                    }
                    for (i in 0 until transferLimit) {
                        val jsonObjectItem = jsonArray.getJSONObject(i)
                        val server = jsonObjectItem.optString("server")
                        if (server.isBlank()) {
                            OgLog.d("中转 host 为空，改为直连人数最少节点")
                            connectDirectNode(content, country, proxy, fallbackHost, fallbackNid)
                            return
                        }
                        // The nid and host stored come from the fallback node, not from the
                        // transfer entry, matching what connectDirectNode would store.
                        if (fallbackNid > 0) {
                            mmkv.encode("current_nid", fallbackNid)
                        }
                        host = fallbackHost
                        V2RayServiceManager.startVService(requireContext(), content, country, proxy, server, true)
                        autoCountry = country
                    }
                } catch (e: Exception) {
                    OgLog.d("onPostComplete: 中转解析json失败")
                    e.printStackTrace()
                    connectDirectNode(content, country, proxy, fallbackHost, fallbackNid)
                }

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Cached values are applied first: line text, drawer icon and membership bar. The network
        // profile refresh and banner rebind follow.
        currentLineState(mainViewModel.isRunning.value == true)
        toolbarReadState()
        refreshMembershipBar()
        updateUserData(false)
        bindHomeBanners()
    }

    /** 不请求网络，用本地缓存的到期时间和会员等级刷新会员条 */
    internal fun refreshMembershipBar() {
        // Uses only the locally stored expiry and VIP grade, with no network request.
        showAccountInfo(Utils.getExpireTime(), Utils.getVipGrade())
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times per view while registration lasts until onDestroyView, so the
        // check avoids registering twice. Events keep arriving while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        // Teardown order: config listener, EventBus, upload task, expiry watch, countdown (on its
        // own Handler), then every remaining callback on the shared handler, including the ping
        // timeout and delayed prompts.
        AdManager.removeConfigListener(adConfigListener)
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        uploadTask?.let {
            handler.removeCallbacks(it)
            uploadTask = null
        }
        cancelExpireWatch()
        // A connect attempt's countdown, timeout and delayed prompts die with the view.
        cancelCountdown()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs on the main thread. If connected, it either re-arms the expiry watch for the new period
     * or disconnects when membership is still inactive by the cached check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentSuccessEvent(event: PaymentSuccessEvent) {
        updateUserData(true)
        if (mainViewModel.isRunning.value == true) {
            if (Utils.isMembershipActive()) {
                scheduleExpireWatch()
            } else {
                onMembershipExpiredWhileConnected()
            }
        }
    }

    private fun scheduleExpireWatch() {
        cancelExpireWatch()
        // If membership has already run out, a running connection is stopped at once and no watch
        // is posted.
        val left = Utils.remainingSeconds()
        if (left <= 0) {
            if (mainViewModel.isRunning.value == true) onMembershipExpiredWhileConnected()
            return
        }
        // The delay is remaining seconds plus 300 ms, capped at 6 hours. For example, 90 s left
        // gives 90,300 ms, while 86,400 s left is capped to 21,600,000 ms. The runnable then
        // reschedules itself, so long periods are covered in 6-hour steps.
        val delayMs = (left * 1000L + 300L).coerceAtMost(6 * 60 * 60 * 1000L)
        expireWatchTask = Runnable {
            // The runnable checks isAdded because it can fire after detach if it was not removed
            // first.
            if (!isAdded) return@Runnable
            if (Utils.isMembershipActive()) {
                scheduleExpireWatch()
            } else if (mainViewModel.isRunning.value == true) {
                onMembershipExpiredWhileConnected()
            }
        }
        handler.postDelayed(expireWatchTask!!, delayMs)
    }

    /**
     * Safe to call repeatedly: a null task is skipped and the reference is always cleared.
     */
    private fun cancelExpireWatch() {
        expireWatchTask?.let { handler.removeCallbacks(it) }
        expireWatchTask = null
    }

    /** 连着时到期，断开 VPN 并提示 */
    internal fun onMembershipExpiredWhileConnected() {
        // expire_state is cleared first, so the secure-preset check in onViewCreated and other
        // readers see the expiry even before the next profile refresh.
        mmkv.encode("expire_state", false)
        cancelExpireWatch()
        uploadTask?.let {
            handler.removeCallbacks(it)
            uploadTask = null
        }
        // The service is stopped when either the view model or V2RayServiceManager reports it as
        // running, which covers a lag between the two.
        if (mainViewModel.isRunning.value == true || V2RayServiceManager.isRunning()) {
            V2RayServiceManager.stopVService(requireContext())
        }
        refreshMembershipBar()
        // showingExpireDialog blocks repeated dialogs while the watch and payment events fire. It
        // is cleared only inside the button callback.
        if (isAdded && !showingExpireDialog) {
            showingExpireDialog = true
            Utils.showDialog(requireContext(), "会员已到期", "请前往开通/续费后继续使用", "开通会员") {
                showingExpireDialog = false
                openVipPage()
            }
        }
    }

    private fun openVipPage() {
        startActivity(Intent(requireActivity(), PurchaseActivity::class.java))
    }

    internal fun updateUserData(reload: Boolean) {
        // Both views are looked up in the host activity's layout and are needed by every branch,
        // including the visitor path.
        val expireDateView = requireActivity().findViewById<TextView>(R.id.tv_expired_date)
        val accountUid = requireActivity().findViewById<TextView>(R.id.user_gid)
        if (Utils.loginStatus) {
            Requests.refreshProfile(this,object : PostCallback {
                override fun onPostComplete(result: String?) {
                    try {
                        val jsonObject = JSONObject(result ?: "{}")
                        // Any code other than 1000 counts as failure. Device-limit messages
                        // containing the limit or device words also offer a jump to
                        // DeviceManagerActivity.
                        if (jsonObject.getInt("code") != 1000) {
                            val apiMsg = jsonObject.optString("msg", "")
                            if (apiMsg.contains("上限") || apiMsg.contains("设备")) {
                                Utils.showDialog(requireContext(), "无法登录",
                                    if (apiMsg.isEmpty()) "设备数量已达上限，请先移除设备" else apiMsg,
                                    "去设备管理") {
                                    startActivity(Intent(requireActivity(), DeviceManagerActivity::class.java))
                                }
                            }
                            // auth_fail 时退回游客态
                            if (jsonObject.optBoolean("auth_fail", false)) {
                                Utils.loginStatus = false
                                refreshAsVisitor(expireDateView, accountUid)
                            } else {
                                // 其他失败保留登录态，用本地缓存展示
                                OgLog.d("资料刷新失败，保留登录态: $apiMsg")
                                renderProfileFromCache(expireDateView, accountUid)
                            }
                            return
                        }
                        // data_plain is preferred over d. With neither present, an empty object
                        // makes every opt call below return its default, such as uid 0 and an
                        // empty token.
                        val dataObject = when {
                            jsonObject.has("data_plain") -> jsonObject.getJSONObject("data_plain")
                            jsonObject.has("d") -> jsonObject.getJSONObject("d")
                            else -> JSONObject()
                        }
                        val uid = dataObject.optLong("uid")
                        val vip = dataObject.optInt("vip")
                        val logged = dataObject.optBoolean("logged")
                        OgLog.d("用户: uid=$uid vip=$vip logged=$logged")
                        val devicesDo = dataObject.optJSONArray("devices") ?: JSONArray()
                        // token falls back to tk, and package_type falls back to vip, so either
                        // server field name is accepted.
                        val token = dataObject.optString("token", dataObject.optString("tk"))
                        val packageType = dataObject.optInt("package_type", dataObject.optInt("vip"))
                        val expiredTime = Utils.jsonExpire(dataObject, "expired_time", "exp")
                        val username = dataObject.optString("name", dataObject.optString("acc"))
                        val recommendSum = dataObject.optString("recommend_sum", "0")
                        val recommendHours = dataObject.optString("recommend_hours", "0")
                        val recommendText = dataObject.optString("recommend_text", "")
                        val phase = dataObject.optString("phase")
                        expireDateView.text = getString(R.string.user_expired_date, if (expiredTime.isEmpty()) "未开通" else expiredTime)
                        // excess_time (in seconds) is used when present; otherwise the seconds
                        // remaining until expiredTime are. It is positive when active, and after
                        // persistExpire the cached check can still turn it true.
                        var expireStatus = dataObject.optInt("excess_time", Utils.remainingSeconds(expiredTime)) > 0
                        // Android's optString gives the text "null" for a JSON null, so that
                        // literal is kept out of the stored username, as with phase below.
                        if (username.isNotEmpty() && !username.equals("null", true)) mmkv.encode("username", username)
                        mmkv.encode("vip_grade", packageType)
                        Utils.persistExpire(expiredTime, dataObject.optLong("exp_ts", 0))
                        expireStatus = expireStatus || Utils.isMembershipActive()
                        mmkv.encode("expire_state", expireStatus)
                        mmkv.encode("recommend_sum", recommendSum)
                        mmkv.encode("recommend_hours", recommendHours)
                        mmkv.encode("recommend_text", recommendText)
                        mmkv.encode("device_number", devicesDo.length())
                        // 显示用的用户 ID
                        val showUid = dataObject.optLong("uid", dataObject.optLong("show_id", 0))
                        if (showUid > 0) mmkv.encode("show_uid", showUid)
                        // 设备账号 ID
                        val duid = dataObject.optLong("duid", dataObject.optLong("device_uid", 0))
                        if (duid > 0) mmkv.encode("device_account_uid", duid)
                        if (phase != "null") mmkv.encode("phase", phase)
                        Utils.loginStatus = true
                        // The token is replaced only when the response carries a non-empty one.
                        if (token.isNotEmpty()) Utils.token = token
                        accountUid.text = Utils.getShowUserId()
                        requireActivity().findViewById<TextView?>(R.id.user_account_name)?.setText(Utils.getUsername())
                        changeProfileView(expireStatus, packageType)
                        refreshMembershipBar()
                        Requests.getUrl(requireActivity())
                    } catch (e: Exception) {
                        // Any parse error is logged and the UI stays as it was; loginStatus is not
                        // changed on this path.
                        OgLog.d("用户资料刷新报错: ${e.message}")
                    }
                }
            }, reload)
        } else {
            refreshAsVisitor(expireDateView, accountUid)
        }
    }

    /** 刷新失败时用本地缓存展示个人区，不动登录态 */
    private fun renderProfileFromCache(expireDateView: TextView, accountUid: TextView) {
        // Mirrors the success path using cached expiry, id, name and grade, and leaves loginStatus
        // untouched.
        val expiredTime = Utils.getExpireTime()
        expireDateView.text = getString(R.string.user_expired_date, if (expiredTime.isEmpty()) "未开通" else expiredTime)
        accountUid.text = Utils.getShowUserId()
        requireActivity().findViewById<TextView?>(R.id.user_account_name)?.setText(Utils.getUsername())
        changeProfileView(Utils.isMembershipActive(), Utils.getVipGrade())
        refreshMembershipBar()
    }

    private fun refreshAsVisitor(expireDateView: TextView, accountUid: TextView) {
        // RefreshAsVisitorCallback receives both views and this fragment so it can render the
        // visitor result.
        Requests.initVisitor(this, requireContext(), RefreshAsVisitorCallback(expireDateView, this, accountUid))
    }

    private fun serviceIsConnect() {
        // The countdown is cancelled before the visuals change, so a pending tick cannot later
        // overwrite the connected state.
        cancelCountdown()
        hideCountdown()
        homeImageView1.setImageResource(R.drawable.speed_success_one)
        homeImageView2.setImageResource(R.drawable.speed_success_two)
        homeImageView3.setImageResource(R.drawable.speed_success_three)
        homeImageView4.setImageResource(R.drawable.is_speeding_blue)
        tvVpnState.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vector_vpn_conn, 0, 0)
        tvVpnState.text = getString(R.string.main_btn_stop)
        // The connected and idle states both use 3000/6000/9000, replacing the 1300/1800/2000
        // values used while an attempt or disconnect is in progress.
        changHomeImageSpeed(3000L,6000L,9000L)
        TextViewCompat.setCompoundDrawableTintList(
            tvVpnState,
            ContextCompat.getColorStateList(requireContext(),R.color.vpn_stop_select),
        )
        tvVpnState.setTextColor(ContextCompat.getColorStateList(requireContext(),R.color.vpn_stop_select))

    }

    private fun serviceNoConnect() {
        // This resets visuals only. connectAttemptActive is left to the callers, which clear it
        // where the attempt really ends.
        hideCountdown()
        changHomeImageRed()
        changHomeImageSpeed(3000L,6000L,9000L)
        TextViewCompat.setCompoundDrawableTintList(
            tvVpnState,
            ContextCompat.getColorStateList(requireContext(),R.color.vpn_start_select),
        )
        tvVpnState.setTextColor(ContextCompat.getColorStateList(requireContext(),R.color.vpn_start_select))
        cancelCountdown()
    }

    private fun summarizeNodeResult(result: String?): String {
        // The summary is for logging. For example, a valid list gives items, first nid, first host
        // and byte length, while non-JSON input gives its length and first 80 characters.
        if (result.isNullOrEmpty()) return "empty"
        return try {
            val root = JSONObject(result)
            val data = root.optJSONObject("data")
            val list = data?.optJSONArray("data")
            val count = list?.length() ?: 0
            val first = if (count > 0) list?.optJSONObject(0) else null
            val nid = first?.optInt("nid", -1)
            val host = first?.optString("host")
            "items=$count nid=$nid host=$host bytes=${result.length}"
        } catch (_: Exception) {
            "len=${result.length} prefix=${result.take(80)}"
        }
    }

    /** 连接失败：结束本轮尝试并提示重启 app（防重复弹窗） */
    private fun showConnectFailRestartDialog() {
        // The attempt flag is cleared even when the dialog is suppressed because one is already
        // showing or the fragment is detached.
        connectAttemptActive = false
        if (!isAdded || showingBlockHintDialog) return
        showingBlockHintDialog = true
        Utils.showDialog(
            requireContext(),
            getString(R.string.Tips),
            "当前封锁力度强大，建议您重启app成功率更高！",
            "我知道了",
            "重启",
            { showingBlockHintDialog = false },
            {
                // Either button clears the guard; only the second one restarts the app.
                showingBlockHintDialog = false
                restartApp()
            },
        )
    }

    private fun restartApp() {
        // Stop failures are ignored so the restart still proceeds. With no launch intent, it
        // returns after only stopping the service.
        val act = activity ?: return
        try {
            if (V2RayServiceManager.isRunning()) {
                V2RayServiceManager.stopVService(act)
            }
        } catch (_: Exception) {
        }
        val intent = act.packageManager.getLaunchIntentForPackage(act.packageName) ?: return
        // NEW_TASK with CLEAR_TASK starts a fresh task, finishAffinity closes this one, and
        // killProcess ends the current process so the relaunch starts in a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        act.startActivity(intent)
        act.finishAffinity()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun changHomeImageRed() {
        // Resets images and button text to the idle start state without touching rotation; callers
        // set rotation separately.
        homeImageView1.setImageResource(R.drawable.un_speed_one)
        homeImageView2.setImageResource(R.drawable.un_speed_two)
        homeImageView3.setImageResource(R.drawable.un_speed_three)
        homeImageView4.setImageResource(R.drawable.un_speed_red)
        tvVpnState.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.vector_vpn_close,0,0)
        tvVpnState.text = getString(R.string.main_btn_start)
    }
    private fun changHomeImageSpeed(l1: Long, l2: Long, l3: Long) {
        homeImageView1.startRotation(l1)
        homeImageView2.startRotation(l2)
        homeImageView3.startRotation(l3)
    }

    /** 连接倒计时：3 秒未连上再延长 10 秒，仍未连上且尝试未结束则提示失败 */
    private fun startCountdown() {
        // Starts from a clean state. Each call builds a new Handler separate from the shared
        // handler, so only cancelCountdown stops it.
        cancelCountdown()
        tvVpnState.visibility = View.GONE
        tvConnCount.visibility = View.VISIBLE
        tvConnCount.text = "3"
        countdownHandler = Handler(Looper.getMainLooper())
        var remaining = 3
        var extended = false
        countdownRunnable = object : Runnable {
            override fun run() {
                // Each tick first checks isRunning and stops quietly once connected.
                if (mainViewModel.isRunning.value == true) {
                    hideCountdown()
                    cleanupCountdown()
                    return
                }
                // Trace: ticks at 1, 2 and 3 s show 2, 1, then 0→10 with a toast; ticks at 4 to 13
                // s count 9 down to 0. About 13 s after the start, the last branch runs.
                remaining--
                tvConnCount.text = remaining.toString()
                if (remaining > 0) {
                    countdownHandler?.postDelayed(this, 1000)
                } else if (!extended) {
                    extended = true
                    remaining = 10
                    tvConnCount.text = "10"
                    // requireActivity throws once the fragment is detached, so the toast is
                    // skipped rather than crashing the tick.
                    try {
                        Utils.showCustomToast(requireActivity(), "封锁严格星途为您加速链接中", 3000L)
                    } catch (_: Exception) {}
                    countdownHandler?.postDelayed(this, 1000)
                } else {
                    tvConnCount.text = "0"
                    hideCountdown()
                    cleanupCountdown()
                    // The failure prompt needs an active user attempt, so disconnect countdowns
                    // and non-member countdowns end silently.
                    if (connectAttemptActive && mainViewModel.isRunning.value != true) {
                        serviceNoConnect()
                        showConnectFailRestartDialog()
                    }
                }
            }
        }
        countdownHandler?.postDelayed(countdownRunnable!!, 1000)
    }

    private fun cancelCountdown() {
        // Removes a pending tick before dropping the references. cleanupCountdown alone is used
        // when the runnable finishes itself.
        countdownRunnable?.let { countdownHandler?.removeCallbacks(it) }
        cleanupCountdown()
    }

    private fun cleanupCountdown() {
        countdownRunnable = null
        countdownHandler = null
    }

    /** 隐藏倒计时显示VPN连接状态 */
    private fun hideCountdown() {
        // Shows the state text again in place of the countdown number.
        tvVpnState.visibility = View.VISIBLE
        tvConnCount.visibility = View.GONE
    }

    /** 改变资料显示效果 */
    internal fun changeProfileView(expireStatus: Boolean, packageType: Int) {
        // Expiry wins over grade. Grade 1 is platinum; 2 and any other value both show the
        // standard label and colour.
        val (userIconState, stateColorRes) = when {
            !expireStatus -> "已过期" to R.color.defaultColor
            packageType == 1 -> getString(R.string.user_lvl_platinum) to R.color.platinum
            packageType == 2 -> getString(R.string.user_lvl_standard) to R.color.dialog_button_color
            else -> getString(R.string.user_lvl_standard) to R.color.dialog_button_color
        }
        val levelImageRes = when {
            // The image depends on login state. For example, a logged-in, active user with grade 2
            // gets login_bronze, and a visitor with an expired membership gets unlogin_expired.
            Utils.loginStatus -> when {
                !expireStatus -> R.drawable.login_expired
                packageType == 1 -> R.drawable.login_platinum
                else -> R.drawable.login_bronze
            }
            else -> when {
                !expireStatus -> R.drawable.unlogin_expired
                else -> R.drawable.unlogin_bronze
            }
        }
        val colorInt = ContextCompat.getColor(accountProfile.context,stateColorRes)
        val levelImage = ContextCompat.getDrawable(accountProfile.context,levelImageRes)
        accountProfile.setAccountState(userIconState)
        accountProfile.setAccountStateColor(colorInt)
        accountProfile.setAccountLevelImage(levelImage)

        // 获取消息并刷新红点
        Requests.getMessage(requireActivity(), object : PostCallback {
            // Every changeProfileView call also fetches messages and free-trial data, so each
            // profile refresh triggers these requests again.
            override fun onPostComplete(result: String?) {
                (activity as? HomeShellActivity)?.initNotifyUI()
                toolbarReadState()
            }
        })

        //获取免费试用信息
        Requests.getFreeTrialData(requireActivity())
    }

    /** 初始化屏幕尺寸 */
    private fun initScreenWidth() {
        // Converts the width to dp, takes 70 percent truncated to whole dp, and converts back. For
        // example, 1080 px at density 3 is 360 dp, giving 252 dp = 756 px for the three rings and
        // 242 dp = 726 px for the fourth.
        val displayMetrics = resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val tempWidth = widthPixels / resources.displayMetrics.density
        val reTempW = (tempWidth * 0.7).toInt()
        val width = (reTempW * resources.displayMetrics.density).toInt()
        homeImageView1.layoutParams.width = width
        homeImageView1.layoutParams.height = width
        homeImageView2.layoutParams.width = width
        homeImageView2.layoutParams.height = width
        homeImageView3.layoutParams.width = width
        homeImageView3.layoutParams.height = width

        val tempW1 = (0.673 * tempWidth).toInt()
        val width1 = (tempW1 * resources.displayMetrics.density).toInt()
        homeImageView4.layoutParams.width = width1
        homeImageView4.layoutParams.height = width1

    }

    /** 会员到期时间 */
    private fun showAccountInfo(expiredTime: String, membershipType: Int) {
        // The expired case is detected by comparing the returned value with the expired-member
        // text.
        val time = Utils.calculateRemainingTime(expiredTime)
        if (time.value == "会员已过期") {
            userAccountInfo.text = getString(R.string.user_lvl_expired)
        } else {
            val setValue = time.value
            val textColor = if (membershipType == 1) R.color.platinum else R.color.dialog_button_color
            val statusText: String = if (membershipType == 1) {
                getString(R.string.main_user_status, getString(R.string.user_lvl_platinum) , time.value , time.unit)
            } else {
                getString(R.string.main_user_status, getString(R.string.user_lvl_standard),time.value , time.unit)
            }
            val spannableString = SpannableString(statusText)
            // indexOf styles the first occurrence of the value in the formatted string with colour
            // and 1.6× size. A value that is not found (-1) leaves the text unstyled.
            val setIndex = statusText.indexOf(setValue, 0, false)
            if (setIndex >= 0) {
                val setColorSpan = ForegroundColorSpan(ContextCompat.getColor(
                    requireContext(), textColor ))
                spannableString.setSpan(setColorSpan, setIndex, setIndex + setValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val setFontSizeSpan = RelativeSizeSpan(1.6f)
                spannableString.setSpan(setFontSizeSpan, setIndex, setIndex + setValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            userAccountInfo.text = spannableString
        }
    }

    /** 根据提醒已读状态和未读消息数切换抽屉图标 */
    private fun toolbarReadState() {
        // Missing keys decode as 0. The plain icon needs all three flags equal to 1 and no unread
        // messages; anything else shows the notify icon.
        val remindRed = mmkv.decodeInt("remindRed")
        val userPlayTipIcon = mmkv.decodeInt("userPlayTipIcon")
        val antiLostRemindRed = mmkv.decodeInt("antiLostRemindRed")

        if (remindRed == 1 && userPlayTipIcon == 1 && antiLostRemindRed == 1 && Utils.getUnreadMessageCount() == 0) {
            toolbar.setNavigationIcon(R.drawable.drawer_top)
        } else {
            toolbar.setNavigationIcon(R.drawable.drawer_top_notify)
        }
    }

    /** 更新当前线路显示 */
    private fun currentLineState(isRunning: Boolean) {
        // The auto-match text is the sentinel for automatic selection. Only then does the online
        // text include autoCountry, which is empty until a connect method sets it.
        val selectServer = mmkv.decodeString("select_server") ?: "自动匹配最快网络"
        if(selectServer == "自动匹配最快网络"){
            if(isRunning){
                binding.currentLine.text = getString(R.string.main_node_template,
                    getString(R.string.main_node_auto_online, autoCountry))
            }else{
                binding.currentLine.text = getString(R.string.main_node_template,
                    getString(R.string.main_node_auto_offline))
            }
        }else{
            binding.currentLine.text = getString(R.string.main_node_template, selectServer)
        }
    }


    /*返回APP首次安装的时间*/
    private fun appFirstInstallTime(): Long {
        // Returns 0 if the package lookup throws.
        var currentTimeInstallTime = 0L
        try {
            val packageInfo: PackageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            currentTimeInstallTime = packageInfo.firstInstallTime
        } catch (_: Exception) {  }
        return currentTimeInstallTime
    }

    /** 新老用户欢迎提示，每次安装只提示一次 */
    fun userInstallTip(newUser: Int) {
        // The referral button is found in the host activity's drawer layout.
        val drawerInputReferrerID = requireActivity().findViewById<Button>(R.id.drawer_input_referrerID)
        val installTime = appFirstInstallTime()
        val tipShownFor = mmkv.decodeLong("welcome_tip_install", -1L)
        // The tip runs once per install by comparing the stored value with firstInstallTime. When
        // that lookup fails (0), the check never matches and the tip can repeat.
        if (tipShownFor == installTime && installTime > 0L) {
            drawerInputReferrerID.visibility = if (mmkv.decodeInt("newUser", 0) == 1) View.VISIBLE else View.GONE
            return
        }
        // A pending new-user flag counts like newUser == 1 and is consumed here whichever branch
        // runs.
        val pendingNew = mmkv.decodeBool("pending_new_user_welcome", false)
        val treatAsNew = newUser == 1 || pendingNew
        mmkv.encode("pending_new_user_welcome", false)
        if (treatAsNew) {
            mmkv.encode("newUser", 1)
            drawerInputReferrerID.visibility = View.VISIBLE
            Utils.showDialog(requireContext(), "恭喜获得免费会员",
                "欢迎来到星途 加速器，免费会员已到账，快去享受自由的互联网吧!",
                "快快收下") {}
            // install_time stores the current clock time, not firstInstallTime.
            mmkv.putLong("install_time", System.currentTimeMillis())
        } else {
            mmkv.encode("newUser", 0)
            drawerInputReferrerID.visibility = View.GONE
            val msg = "尊敬的老用户，欢迎回来。"
            // This uses the view's own queue, not the shared handler, so onDestroyView does not
            // remove it; the isAdded check covers a late run.
            view?.postDelayed({
                if (!isAdded) return@postDelayed
                try {
                    Utils.showCustomToast(requireActivity(), msg, 3000L, 100f)
                } catch (_: Exception) {}
            }, 1500L)
        }
        mmkv.encode("welcome_tip_install", installTime)
        mmkv.encode("newUserBool", true)
    }

    /** 展示当前时间段内的活动弹窗 */
    private fun showActiveEvent() {
        Requests.getActiveEvent(requireActivity(), object : PostCallback {
            override fun onPostComplete(result: String?) {
                try {
                    if (result.isNullOrBlank() || result == "-1") return
                    val jsonObject = JSONObject(result)
                    // Here d is preferred over data_plain, the reverse of updateUserData's order.
                    val data = when {
                        jsonObject.has("d") -> jsonObject.optJSONArray("d")
                        jsonObject.has("data_plain") -> jsonObject.optJSONArray("data_plain")
                        else -> null
                    } ?: return
                    for (i in 0 until data.length()) {
                        val event = data.getJSONObject(i)
                        val title = event.optString("title")
                        val message = event.optString("message")
                        val start = event.optString("start")
                        val end = event.optString("end")
                        // Each event whose window includes now shows its own dialog, so several
                        // matching events show several dialogs.
                        if (Utils.isCurrentTimeBetween(start, end)) {
                            Utils.showEventDialog(requireContext(), title, message, "知道了") {
                                openVipPage()
                            }
                        }
                    }
                } catch (e: Exception) {
                    OgLog.d("获取活动事件报错: ${e.message}")
                }
            }
        })
    }

    /** 展示顶部折扣活动条 */
    private fun showActiveNewEvent() {
        Requests.getActiveNewEvent(requireActivity(), object : PostCallback {
            override fun onPostComplete(result: String?) {
                try {
                    if (result.isNullOrBlank() || result == "-1") return
                    val jsonObject = JSONObject(result)
                    val event = when {
                        // The event is read as an object here, while showActiveEvent reads an
                        // array under the same keys.
                        jsonObject.has("d") -> jsonObject.optJSONObject("d")
                        jsonObject.has("data_plain") -> jsonObject.optJSONObject("data_plain")
                        else -> null
                    } ?: return
                    OgLog.d("showActiveNewEvent: $event")
                    val isShowEvent = event.optBoolean("is_new_event")
                    val message = event.optString("message")
                    val pageMessage = event.optString("page_message")
                    // The bar is only ever shown from here; a false flag does not hide a bar that
                    // is already visible.
                    if (isShowEvent) {
                        binding.mainTopFl.visibility = View.GONE
                        binding.mainTopEventLayout.visibility = View.VISIBLE
                        binding.eventTv.text = message
                    }
                    // The flag and page message are stored whether or not the bar is shown.
                    mmkv.encode("is_new_event", isShowEvent)
                    mmkv.encode("new_event_message", pageMessage)
                } catch (e: Exception) {
                    OgLog.d("获取折扣活动事件报错: ${e.message}")
                }
            }
        })
    }

    /** 连接成功后的广告弹窗 */
    private fun showAdDialog() {
        // All three conditions must hold. ad_show decodes as 0 when missing, so no ad appears
        // until it is set.
        if (AdManager.anyEnabled() && mmkv.decodeInt("ad_show") != 0 && mmkv.decodeBool("ad_start")) {
            val dialog = Dialog(requireContext())
            dialog.setContentView(R.layout.ad_dialog)
            val closeImageView = dialog.findViewById<ImageView>(R.id.closeImageView)
            val qrSave = dialog.findViewById<ImageView>(R.id.qr_save_img)
            // The slot is chosen once and captured, so the click opens the intent URL that belongs
            // to the image that was shown.
            val adState = Utils.nextBannerIsFirst()
            if (adState) {
                loadImage(mmkv.decodeString("ad_url") ?: "", qrSave)
            } else {
                loadImage(mmkv.decodeString("ad_url_2") ?: "", qrSave)
            }
            closeImageView.setOnClickListener { dialog.dismiss() }
            qrSave.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = if (adState) Uri.parse(mmkv.decodeString("ad_intent_url"))
                else Uri.parse(mmkv.decodeString("ad_intent_url_2"))
                startActivity(intent)
                dialog.dismiss()
            }
            // The dialog cannot be cancelled by back or outside touch; only the close button or
            // the image click dismisses it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /** 优先用缓存图片，没有则下载缓存后再显示 */
    private fun loadImage(imageUrl: String, imageView: ImageView) {
        // A cached file is shown at once. Otherwise the download runs on IO and Glide loads on
        // Main; a null download shows nothing.
        val cachedPath = ImageCacheManager.getCachedImagePath(requireContext(), imageUrl)
        if (cachedPath != null) {
            Glide.with(this).load(File(cachedPath)).into(imageView)
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                val cachedFile = ImageCacheManager.cacheImage(requireContext(), imageUrl)
                withContext(Dispatchers.Main) {
                    if (cachedFile != null) {
                        Glide.with(this@MainFragment).load(cachedFile).into(imageView)
                    }
                }
            }
        }
    }

    private fun initAdImg() {
        // Prefetch runs on view creation, before bindHomeBanners, so banner images may already be
        // cached when bound.
        AdManager.prefetchAsync(requireContext())
    }

    private fun bindHomeBanners() {
        // Runs on view creation, each resume and each AdManager config change, so the banners
        // follow the latest config.
        bindBanner(binding.homeBannerAd1, AdManager.isBanner1Enabled(), AdManager.banner1Url(),
            AdManager.banner1Intent())
        bindBanner(binding.homeBannerAd2, AdManager.isBanner2Enabled(), AdManager.banner2Url(),
            AdManager.banner2Intent())
    }

    private fun bindBanner(imageView: ImageView, enabled: Boolean, imageUrl: String, link: String) {
        // Every bind starts hidden with no click handler, so a banner disabled since the last bind
        // does not stay visible or clickable.
        imageView.visibility = View.GONE
        imageView.setOnClickListener(null)
        if (!enabled || imageUrl.isBlank()) return

        imageView.setOnClickListener {
            AdManager.openLink(requireContext(), link)
        }
        // The view becomes visible only when Glide delivers the image, in either the cached or the
        // downloaded path.
        val cached = ImageCacheManager.getCachedImagePath(requireContext(), imageUrl)
        if (cached != null) {
            bindBannerShowFile(this, imageView, File(cached))
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val file = ImageCacheManager.cacheImage(requireContext(), imageUrl)
            withContext(Dispatchers.Main) {
                BindBannerCoroutine(file, imageView, this@MainFragment).run()
            }
        }
    }

    companion object {
        internal fun bindBannerShowFile(fragment: MainFragment, imageView: ImageView, file: File) {
            // The file can arrive after the fragment is detached, and Glide.with(fragment) must not be
            // called then.
            if (!fragment.isAdded) return
            // A failed load hides the banner. onLoadCleared does nothing, so the last drawable
            // stays set.
            Glide.with(fragment).load(file).fitCenter().into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageView.setImageDrawable(resource)
                    imageView.adjustViewBounds = true
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.visibility = View.VISIBLE
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    imageView.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Sticky delivery means an event posted before registration still reaches onStart's register
     * call. Removing it here stops it from being replayed to later registrations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun restartSService(event: RestartConnect) {
        EventBus.getDefault().removeStickyEvent(event)
        onReturnToMain()
    }

    /** 重新应用路由规则并重连 */
    private fun onReturnToMain() {
        // The stored preset is re-applied as it is, without the membership downgrade that
        // onViewCreated applies.
        try {
            val mode = SettingsManager.getRoutingRulesetsPreset()
            SettingsManager.resetRoutingRulesetsFromPresets(requireContext(), mode)
        } catch (_: Exception) {}
        currentLineState(mainViewModel.isRunning.value == true)
        // When connected, the service is stopped and restarted 300 ms later in lifecycleScope.
        // When idle, a connect starts at once.
        if (mainViewModel.isRunning.value == true) {
            V2RayServiceManager.stopVService(requireContext())
            lifecycleScope.launch {
                delay(300L)
                startServiceWithVpnPermission()
            }
        } else {
            startServiceWithVpnPermission()
        }
    }

    private fun startServiceWithVpnPermission() {
        // A missing pref_mode counts as VPN. VpnService.prepare returns null when consent is
        // already granted, so the system prompt is only launched when needed.
        if ((MmkvManager.decodeSettingsString("pref_mode") ?: "VPN") == "VPN") {
            val intent = VpnService.prepare(requireContext())
            if (intent == null) {
                startService()
            } else {
                requestVpnPermission.launch(intent)
            }
        } else {
            startService()
        }
    }

    /** 调试用的网络探测 */
    private fun runNetProbe() {
        // Guarded here as well as by the button's visibility. The button stays disabled until the
        // IO probe returns.
        if (!BuildConfig.DEBUG) return
        val vpnOn = mainViewModel.isRunning.value == true
        val selectServer = mmkv.decodeString("select_server", "自动匹配最快网络")
        val ct = if (!selectServer.isNullOrEmpty() && selectServer != "自动匹配最快网络") selectServer else "auto"
        val whenText = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())
        binding.tvNetProbe.visibility = View.VISIBLE
        binding.tvNetProbe.text = "$whenText 测网中… vpn=${if (vpnOn) "开" else "关"} ct=$ct"
        binding.btnNetProbe.isEnabled = false
        NodeFetchDiag.dump("manual-probe vpn=$vpnOn ct=$ct")
        lifecycleScope.launch {
            val report = withContext(Dispatchers.IO) { NodeFetchDiag.probe(ct) }
            binding.tvNetProbe.text = "$whenText vpn=${if (vpnOn) "开" else "关"} ct=$ct\n$report"
            binding.btnNetProbe.isEnabled = true
        }
    }

    /** 已连接则断开，否则申请权限后连接 */
    private fun checkVpnPermission() {
        // Disconnect plays the red visuals and countdown, then stops the service after 1 s. The
        // isRunning observer then switches to the idle state.
        if (mainViewModel.isRunning.value == true) {
            startCountdown()
            changHomeImageRed()
            changHomeImageSpeed(1300L, 1800L, 2000L)
            lifecycleScope.launch {
                delay(1000L)
                V2RayServiceManager.stopVService(requireContext())
            }
        } else {
            startServiceWithVpnPermission()
        }
    }

    private fun noVpnPermissionDialog() {
        // The button asks for VPN consent again through the same launcher, which restarts
        // startService on approval.
        Utils.showDialog(requireContext(), getString(R.string.Tips), getString(R.string.vpn_tip),
            getString(R.string.Reauthorization)) {
            val intent = VpnService.prepare(requireContext())
            requestVpnPermission.launch(intent)
        }
    }

    /**
     * These views are assigned in onViewCreated; using them before that throws.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var accountProfile: UserProfileView
    private lateinit var tvVpnState: TextView
    private lateinit var tvConnCount: TextView
    private lateinit var homeImageView1: HomeImageView
    private lateinit var homeImageView2: HomeImageView
    private lateinit var homeImageView3: HomeImageView
    private lateinit var homeImageView4: HomeImageView
    private lateinit var userAccountInfo: TextView
    /**
     * Non-null only while a countdown is scheduled, and cleared by cancelCountdown or the final
     * tick.
     */
    private var countdownHandler: Handler? = null
    private var countdownRunnable: Runnable? = null
    /**
     * Holds the single pending expiry check so cancelExpireWatch can remove it.
     */
    private var expireWatchTask: Runnable? = null
    private var showingExpireDialog = false
    /** true：点了连接、拉取失败需提示（防重） */
    private var connectAttemptActive = false
    /**
     * Guards the restart dialog so the countdown, startFailedAction and request failures show it
     * at most once at a time.
     */
    private var showingBlockHintDialog = false
    /** 与 isRunning 绑定启停的上传任务 */
    private var uploadTask: Runnable? = null

    /**
     * Registered as a field initializer, as the Activity Result API requires registration before
     * the fragment starts. Approval starts the connect; refusal shows the re-authorisation dialog.
     */
    private val requestVpnPermission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            startService()
        } else {
            noVpnPermissionDialog()
        }
    }
    /**
     * The result is only logged and has no effect on behaviour.
     */
    private val requestPermissionLauncher = registerForActivityResult<String, Boolean>(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // 权限被授予
            OgLog.d("权限被授予")
        } else {
            // 权限被拒绝
            OgLog.d("权限被拒绝")
        }
    }

    /**
     * The default MMKV instance, shared by key with Utils, Requests and other screens of the app.
     */
    internal val mmkv = MMKV.defaultMMKV()
    /**
     * Scoped to the activity, so isRunning and the other LiveData are shared with it and outlive
     * this fragment's view.
     */
    val mainViewModel: MainViewModel by viewModels(ownerProducer = { requireActivity() })
    /**
     * Upload and expiry tasks, and a connect attempt's timeout and delayed prompts, are posted on
     * this main-looper handler; onDestroyView removes them from it.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * This single instance is passed to both add and remove so the listener removal matches the
     * registration.
     */
    private val adConfigListener = Runnable { bindHomeBanners() }
    internal var autoCountry: String = ""
    /**
     * Holds the host of the node in use. It is set from the first fetched node and again by both
     * connect methods.
     */
    internal var host: String = ""

}
