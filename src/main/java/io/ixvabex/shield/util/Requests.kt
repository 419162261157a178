/*
 * Bridges lifecycle-owned UI calls to a JSON RPC gate, running the blocking work on the IO
 * dispatcher and reporting results through PostCallback from the owner's lifecycle scope. Most
 * requests first call ensureAuthSync, which reuses a stored token, else tries a silent account
 * relogin, else a device login. Each login reply passes through applyAuth, which adds legacy key
 * names to it and mirrors it into MMKV. A cfg.boot bundle is fetched once and cached in bootCache
 * under bootLock, and its cfg, pkg, msg and cty blocks are written to legacy MMKV keys, while
 * applyAuth keeps its sess block current. loadSession lets concurrent callers share one
 * user.profile request, raceNodeConnect races the gate socket against HTTP fallbacks for the node
 * list, and results reach callers wrapped in an ec/em/d envelope.
 */
package io.ixvabex.shield.util

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.mmkv.MMKV
import io.ixvabex.shield.ShieldConfig
import io.ixvabex.shield.dto.Message
import io.ixvabex.shield.gate.GateClient
import io.ixvabex.shield.gate.NodeFetchDiag
import io.ixvabex.shield.handler.PostCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton holding state for the whole process. The blocking helpers loadSession, fetchBootSync
 * and ensureAuthSync do network I/O and wait on locks, so the public wrappers call them inside
 * withContext(Dispatchers.IO).
 */
object Requests {

    /**
     * Default MMKV instance that every persist helper writes and the pay-switch readers read; its
     * keys are the legacy names that other screens read.
     */
    internal val mmkv: MMKV = MMKV.defaultMMKV()
    /**
     * Guards the slow path of fetchBootSync and every change to the cached bundle's sess block, so
     * a session update cannot interleave with the first boot fetch.
     */
    internal val bootLock = Any()

    /**
     * Boot bundle from the first successful fetchBootSync. It stays null after a failed fetch so
     * the next call retries, and it is volatile so the unlocked fast-path read sees the object
     * published inside bootLock.
     */
    @Volatile
    internal var bootCache: JSONObject? = null
    @Volatile
    private var sessionHydrated = false

    /**
     * Warms auth and the boot bundle at startup; failures are only logged, so later calls retry
     * both.
     */
    fun initBoot(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    // Auth runs before the boot fetch so cfg.boot goes out with a token whenever
                    // one can be obtained.
                    ensureAuthSync()
                    fetchBootSync()
                }
            } catch (e: Exception) {
                OgLog.w("initBoot failed: ${e.message}")
            }
        }
    }

    fun prepareService(
        lifecycleOwner: LifecycleOwner,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { prepareServiceTask(postCallback) }
    }

    fun checkCountryNodes(
        lifecycleOwner: LifecycleOwner,
        country: String,
        onResult: (Boolean, String?) -> Unit
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { checkCountryNodesBody(country, onResult) }
    }

    fun uploadNodeData(lifecycleOwner: LifecycleOwner, host: String) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { uploadNodeData(host) }
    }

    fun prepareTransfer(
        lifecycleOwner: LifecycleOwner,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { prepareTransferTask(postCallback) }
    }

    fun updateData(
        lifecycleOwner: LifecycleOwner,
        url: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                // Authenticates, then races for the node list using the server currently held in
                // Utils.selectServer; a reply with no items array gives an empty list.
                val nodes = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    raceNodeConnect(Utils.selectServer).optJSONArray("items") ?: JSONArray()
                }
                // The callback data has the shape {ec:0, em:ok, d:{data:{data:[...]}}}, with the
                // nodes sorted and renamed by wrapNodeItems.
                postCallback.onSuccess(200, "ok", wrapLegacyOk(wrapNodeItems(nodes)))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun getToken(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch {
            try {
                val session = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    loadSession(false)
                }
                // Reports the session token under tk, else under token, and an empty string when
                // neither is present; loadSession(false) joins any profile request already in
                // flight.
                postCallback.onSuccess(200, "ok", session.optString("tk", session.optString("token")))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun refreshMessages(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch {
            try {
                val legacy = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Always asks the gate for messages, never the boot bundle's msg block, then
                    // rewrites the stored message list and the unread count from the reply.
                    persistMessages(rpc("user.messages").optJSONArray("items") ?: JSONArray())
                }
                postCallback.onSuccess(200, "ok", wrapLegacyOk(legacy))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun uploadTXT(
        context: Context,
        error: String,
        lifecycleOwner: LifecycleOwner
    ) {
    }

    fun uploadCloud(
        context: Context,
        error: String,
        lifecycleOwner: LifecycleOwner
    ) {
    }

    /**
     * Fire-and-forget variant whose callback ignores every outcome, so the only visible effect is
     * the stored vip grade and welcome flag.
     */
    fun initIP(lifecycleOwner: LifecycleOwner) {
        initIP(lifecycleOwner, object : PostCallback {
            override fun onSuccess(code: Int, msg: String, data: String?) {}
            override fun onError(error: Exception?) {}
            override fun onPostComplete(result: String?) {}
        })
    }

    fun initIP(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val session = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Prefers the boot bundle's sess block, which applyAuth keeps current, and
                    // queries user.profile only when the bundle has no sess block.
                    fetchBootSync().optJSONObject("sess") ?: loadSession(false)
                }
                // The grade comes from vip, else package_type, else 0; new_user=1 sets the welcome
                // flag, which this method only ever sets and never clears.
                mmkv.encode("vip_grade", session.optInt("vip", session.optInt("package_type", 0)))
                if (session.optInt("new_user", 0) == 1) {
                    mmkv.encode("pending_new_user_welcome", true)
                }
                postCallback.onSuccess(0, "ok", session.toString())
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun initVisitor(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        postCallback: PostCallback
    ) {
        // The device id is the serial, or the Android ID when the serial is empty. It is stored
        // before any network call, and an empty result leaves the previous user_id in place.
        val deviceId = DeviceUtil.getSerial().ifEmpty { DeviceUtil.getAndroidID(context) }
        if (deviceId.isNotEmpty()) {
            mmkv.encode("user_id", deviceId)
        }
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val session = withContext(Dispatchers.IO) {
                    // forceDevice drops the current token and logs in as the device account, so an
                    // existing account session is not reused.
                    ensureAuthSync(forceDevice = true)
                    loadSession(false)
                }
                postCallback.onSuccess(200, "ok", session.toString())
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun initVisitorInService(context: Context) {
        // The switch runs on its own IO scope, so it outlives any lifecycle and can be started
        // from a service.
        switchToDeviceAccountAsync(context)
    }

    fun initInstalled(lifecycleOwner: LifecycleOwner, context: Context) {}

    fun uploadSystemData(lifecycleOwner: LifecycleOwner, context: Context) {}

    fun getFreeTrialData(lifecycleOwner: LifecycleOwner) {}

    fun freeTrialInfo(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch { freeTrialInfoBody(postCallback) }
    }

    fun freeTrial(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch { freeTrialBody(postCallback) }
    }

    fun referrerID(
        lifecycleOwner: LifecycleOwner,
        id: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { bindReferrer(postCallback, id) }
    }

    fun getActiveEvent(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch {
            try {
                val items = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Returns only the items array, empty when the reply lacks one.
                    rpc("ad.pull").optJSONArray("items") ?: JSONArray()
                }
                postCallback.onSuccess(0, "ok", wrapLegacyOk(items))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun getActiveNewEvent(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch {
            try {
                val event = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Sends the current token as stk and returns the whole d object, not just its
                    // items array as getActiveEvent does.
                    rpc("ad.pull", JSONObject().put("stk", Utils.token))
                }
                postCallback.onSuccess(0, "ok", wrapLegacyOk(event))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun login(
        lifecycleOwner: LifecycleOwner,
        account: String,
        password: String,
        deviceID: String,
        channelSource: String,
        version: String,
        ip: String,
        isMobile: Boolean,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            login(account, password, postCallback, deviceID, channelSource, ip, version)
        }
    }

    fun login(
        lifecycleOwner: LifecycleOwner,
        account: String,
        password: String,
        deviceID: String,
        postCallback: PostCallback
    ) {
        // Fills in the official channel, version 3.8 and the current IP, then delegates to the
        // full overload on the owner's scope.
        login(lifecycleOwner, account, password, deviceID, ShieldConfig.OFFICIAL_CHANNEL, "3.8", Utils.getIP(), true, postCallback)
    }

    fun register(
        lifecycleOwner: LifecycleOwner,
        account: String,
        password: String,
        deviceID: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { register(account, password, postCallback, deviceID) }
    }

    fun payOrder(
        lifecycleOwner: LifecycleOwner,
        packageId: Int,
        payType: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { payOrderTask(payType, postCallback, packageId) }
    }

    fun getOrderResult(
        lifecycleOwner: LifecycleOwner,
        payOrder: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val d = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    rpc("order.poll", JSONObject().put("oid", payOrder))
                }
                // The code is the pay flag, defaulting to 0, and the message is the order status.
                // The page reads d.order_status: 2 once the pay flag is 1, else 1 (pending).
                d.put("order_status", if (d.optInt("pay", 0) == 1) 2 else 1)
                postCallback.onSuccess(d.optInt("pay", 0), d.optString("st"), wrapLegacyOk(d))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun uploadLog(
        lifecycleOwner: LifecycleOwner,
        logContent: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // Completes at once with no network call; the message argument is itself the JSON
            // string {message:"1", type:1}, and the data argument is empty.
            postCallback.onSuccess(0,
                JSONObject().put("message", "1").put("type", 1).toString(), "")
        }
    }

    fun logOut(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { logOut(postCallback) }
    }

    fun removeDevice(
        lifecycleOwner: LifecycleOwner,
        device: String,
        postCallback: PostCallback
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { removeDevice(postCallback, device) }
    }

    /** user.kick：移除设备；回包 force_logout=1 表示移除的是本机 */
    internal suspend fun removeDeviceRpc(device: String): JSONObject {
        // Authenticates first so the kick runs under a live token; the reply from kickDevice is
        // returned unchanged for the caller to inspect.
        ensureAuthSync()
        return kickDevice(device)
    }

    /** 本机被移除：切回设备账号 */
    internal fun forceLogoutDevice() = switchToDeviceAccountSync()

    fun getUrl(lifecycleOwner: LifecycleOwner, onDone: ((Boolean) -> Unit)? = null) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { getUrlTask(lifecycleOwner, onDone) }
    }

    fun getNodeCountries(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Always fetches node.countries fresh and rewrites server_name; on error the
                    // exception is logged and the stored list is kept.
                    val d = rpc("node.countries")
                    val items = d.optJSONArray("items") ?: JSONArray()
                    persistCountries(items)
                }
            } catch (e: Exception) {
                OgLog.w("getNodeCountries: ${e.message}")
            }
        }
    }

    fun getMessage(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val legacy = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Uses the boot bundle's msg block when it exists, so after the first boot
                    // fetch no messages RPC is made here; refreshMessages forces a fresh one.
                    val d = fetchBootSync().optJSONObject("msg") ?: rpc("user.messages")
                    persistMessages(d.optJSONArray("items") ?: JSONArray())
                }
                postCallback.onSuccess(0, "ok", wrapLegacyOk(legacy))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun getVipPackages(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val items = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Uses the same boot-first pattern for packages. The callback receives the raw
                    // gate items, while vip_list gets the converted legacy form.
                    val d = fetchBootSync().optJSONObject("pkg") ?: rpc("pkg.list")
                    val arr = d.optJSONArray("items") ?: JSONArray()
                    persistVipFromPackages(arr)
                    arr
                }
                postCallback.onSuccess(0, "ok", wrapLegacyOk(items))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    fun modifyPwd(lifecycleOwner: LifecycleOwner, password: String, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { modifyPwd(postCallback, password) }
    }

    fun deleteAccount(lifecycleOwner: LifecycleOwner, password: String, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { deleteAccountBody(postCallback, password) }
    }

    fun getDevices(lifecycleOwner: LifecycleOwner, postCallback: PostCallback) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val d = withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    rpc("user.devices")
                }
                // Renames did, dinfo and lt to deviceId, deviceInfo and time on the main thread; a
                // non-object entry makes getJSONObject throw, and the whole call then reports
                // onError.
                val items = d.optJSONArray("items") ?: JSONArray()
                val arr = JSONArray()
                for (i in 0 until items.length()) {
                    val it = items.getJSONObject(i)
                    arr.put(JSONObject().put("deviceId", it.optString("did"))
                        .put("deviceInfo", it.optString("dinfo"))
                        .put("time", it.optString("lt")))
                }
                postCallback.onSuccess(0, "ok", wrapLegacyOk(arr))
            } catch (e: Exception) {
                postCallback.onError(e)
            }
        }
    }

    /**
     * JvmOverloads lets Java callers omit onDone. The runnable runs on the main thread whether or
     * not the refresh succeeded.
     */
    @JvmOverloads
    fun getVipList(lifecycleOwner: LifecycleOwner, onDone: Runnable? = null) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    val d = rpc("pkg.list")
                    val lvArr = d.optJSONArray("items") ?: JSONArray()
                    persistVipFromPackages(lvArr)
                }
            } catch (e: Exception) {
                OgLog.w("getVipList: ${e.message}")
            }
            onDone?.run()
        }
    }

    fun getAdUrl(lifecycleOwner: LifecycleOwner) {
        // Delegates to getUrl and only logs on success; failures are not reported anywhere.
        getUrl(lifecycleOwner) { ok ->
            if (ok) OgLog.d("ad config refreshed")
        }
    }

    // ====================== session ======================

    fun applyPushedSession(data: JSONObject) {
        // Overlays the pushed fields on the stored session, skipping tk and token so a push cannot
        // change the credential, then rewrites storage through applyAuth. The merged session
        // counts as logged in if the app already was or if the merged data says logged.
        val merged = cachedSession() ?: JSONObject()
        val keys = data.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            if (k == "tk" || k == "token") continue
            merged.put(k, data.get(k))
        }
        applyAuth(merged, Utils.loginStatus || merged.optBoolean("logged"))
    }

    /**
     * JvmOverloads gives Java callers variants without the callback or the force flag; the work
     * runs on the owner's scope.
     */
    @JvmOverloads
    fun refreshProfile(
        lifecycleOwner: LifecycleOwner,
        postCallback: PostCallback? = null,
        force: Boolean = false
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { refreshProfile(postCallback, force) }
    }

    // Concurrent callers join one in-flight user.profile request and get a copy of its result.
    internal fun loadSession(force: Boolean): JSONObject {
        // Syncs GateClient with the stored token, then makes sure some login exists before
        // deciding how to answer.
        bindStoredToken()
        ensureAuthSync()
        // If there is still no token after ensureAuthSync, no profile request is made. It returns
        // the stored session, then the boot sess block, and throws only when both are missing.
        if (!hasLiveToken()) {
            return cachedSession()
                ?: sessionFromBoot()
                ?: throw IllegalStateException("auth.device fail")
        }
        var mine: ProfileFlight
        // Single-flight loop. If another thread owns a flight, wait for it; otherwise try to
        // install a new one, and check again if another thread won the compareAndSet in between.
        do {
            val existing = profileFlight.get()
            if (existing != null) {
                OgLog.d("user.profile in-flight join")
                // Blocks the calling thread until the owner counts down, which is why callers run
                // this on an IO thread.
                existing.latch.await()
                val error = existing.error
                if (error != null) throw error
                val shared = existing.data ?: throw IllegalStateException("profile empty")
                // Round-trips through a string so each joiner gets its own copy and cannot change
                // the owner's object or another joiner's.
                return JSONObject(shared.toString())
            }
            mine = ProfileFlight()
        } while (!profileFlight.compareAndSet(null, mine))
        try {
            // Only the thread that installed its flight reaches here. Data or error is written
            // before countDown, so joiners read it after await.
            val data = fetchUserProfile()
            mine.data = data
            mine.latch.countDown()
            return data
        } catch (e: Exception) {
            mine.error = e
            mine.latch.countDown()
            throw e
        } finally {
            // Clears the slot only if it still holds this flight, so the next call starts a fresh
            // request instead of reusing a finished result.
            profileFlight.compareAndSet(mine, null)
        }
    }

    /**
     * Returns the raw user.profile reply without passing it through applyAuth. On an auth-style
     * failure it clears user info, logs in again as the device and returns the session that login
     * stored; any other failure falls back to the stored session, then the boot sess block, and
     * rethrows when neither exists.
     */
    private fun fetchUserProfile(): JSONObject {
        return try {
            rpc("user.profile")
        } catch (e: Exception) {
            if (isAuthFailure(e.message)) {
                Utils.clearUserInform()
                ensureAuthSync(true)
                cachedSession() ?: throw e
            } else {
                cachedSession() ?: sessionFromBoot() ?: throw e
            }
        }
    }

    /**
     * Order matters. User info and the gate token are cleared, and the cached boot sess is dropped
     * so sessionFromBoot cannot return the old account, all before a forced device login writes
     * the new session.
     */
    fun switchToDeviceAccountSync() {
        Utils.clearUserInform()
        GateClient.token = null
        synchronized(bootLock) {
            bootCache?.remove("sess")
            sessionHydrated = false
        }
        ensureAuthSync(forceDevice = true)
    }

    fun switchToDeviceAccountAsync(context: Context, onDone: Runnable? = null) {
        // Runs on a new unscoped IO CoroutineScope, so the work is not cancelled with any screen;
        // onDone runs on that IO thread, and only when no exception was thrown.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                switchToDeviceAccountSync()
                loadSession(false)
                onDone?.run()
            } catch (e: Exception) {
                OgLog.w("switchToDevice: ${e.message}")
            }
        }
    }

    // ====================== gate ======================

    internal fun rpc(op: String, payload: JSONObject = JSONObject()): JSONObject {
        // Unwraps the gate envelope. Any ec other than 0, including a missing ec read as -1,
        // throws with em as the message, which isAuthFailure later scans; a success without d
        // gives an empty object.
        val r = GateClient.rpc(op, payload)
        if (r.optInt("ec", -1) != 0) {
            throw IllegalStateException(r.optString("em", "rpc error"))
        }
        return r.optJSONObject("d") ?: JSONObject()
    }

    /**
     * Checks only that a token string is stored, not whether the gate still accepts it.
     */
    private fun hasLiveToken(): Boolean = Utils.token.isNotEmpty()

    internal fun isAuthFailure(message: String?): Boolean {
        // Classifies the failure by substrings of the exception message; a null message is never
        // an auth failure.
        if (message == null) return false
        return message.contains("4010") || message.contains("auth required") || message.contains("未绑定")
    }

    private fun bindStoredToken() {
        // Mirrors the stored token into GateClient and clears GateClient's token when the store is
        // empty, so a token from an earlier session is not sent on.
        val stored = Utils.token
        if (stored.isNotEmpty()) {
            GateClient.token = stored
        } else {
            GateClient.token = null
        }
    }

    private fun cachedSession(): JSONObject? {
        // Parses the persisted session on each call, so every caller gets a fresh object; a
        // missing, empty or malformed value gives null.
        val raw = mmkv.decodeString("og_session_json", "")
        if (raw.isNullOrEmpty()) return null
        return try {
            JSONObject(raw)
        } catch (_: Exception) {
            null
        }
    }

    internal fun fetchBootSync(): JSONObject {
        // Double-checked locking: the unlocked read returns an already published bundle, and the
        // second read inside bootLock stops two threads from both fetching.
        bootCache?.let { return it }
        synchronized(bootLock) {
            bootCache?.let { return it }
            val d = try {
                rpc(
                    "cfg.boot",
                    JSONObject()
                        .put("ch", ShieldConfig.OFFICIAL_CHANNEL)
                        .put("plt", "android")
                )
            } catch (e: Exception) {
                val msg = e.message ?: ""
                // Only a denied or 4040 message switches to the older per-block calls; any other
                // error propagates and leaves bootCache null.
                if (msg.contains("denied") || msg.contains("4040")) {
                    fetchBootLegacy()
                } else {
                    throw e
                }
            }
            // Persists the blocks before publishing, so a reader that sees bootCache also finds
            // them in MMKV.
            applyBoot(d)
            bootCache = d
            return d
        }
    }

    /**
     * Builds the same cfg/pkg/msg/cty shape as cfg.boot from four separate RPCs. Each failed RPC
     * becomes an empty object or an empty items list, so this never throws, and the result has no
     * sess block.
     */
    private fun fetchBootLegacy(): JSONObject {
        val ch = JSONObject()
            .put("ch", ShieldConfig.OFFICIAL_CHANNEL)
            .put("plt", "android")
        val cfg = try {
            rpc("cfg.official", ch)
        } catch (_: Exception) {
            JSONObject()
        }
        val pkg = try {
            rpc("pkg.list", ch)
        } catch (_: Exception) {
            JSONObject().put("items", JSONArray())
        }
        val msg = try {
            rpc("user.messages")
        } catch (_: Exception) {
            JSONObject().put("items", JSONArray())
        }
        val cty = try {
            rpc("node.countries")
        } catch (_: Exception) {
            JSONObject().put("items", JSONArray())
        }
        return JSONObject()
            .put("cfg", cfg)
            .put("pkg", pkg)
            .put("msg", msg)
            .put("cty", cty)
    }

    private fun applyBoot(d: JSONObject) {
        // Writes each block through its persist helper. A missing block becomes empty input, which
        // empties the packages, messages and country lists but leaves the official config alone,
        // since persistOfficialCfg skips an empty object.
        val cfg = d.optJSONObject("cfg") ?: JSONObject()
        persistOfficialCfg(cfg)
        persistVipFromPackages(d.optJSONObject("pkg")?.optJSONArray("items") ?: JSONArray())
        persistMessages(d.optJSONObject("msg")?.optJSONArray("items") ?: JSONArray())
        persistCountries(d.optJSONObject("cty")?.optJSONArray("items") ?: JSONArray())
    }

    private fun rememberBootSess(sess: JSONObject) {
        // Keeps the cached bundle's sess in step with the latest auth; before the first boot fetch
        // bootCache is null and nothing is stored.
        synchronized(bootLock) {
            bootCache?.put("sess", sess)
        }
    }

    private fun sessionFromBoot(): JSONObject? {
        // Returns null when the boot fetch fails, when sess is missing or empty, or when sess
        // lacks uid, vip and both expiry strings; for example, {new_user:1} on its own is
        // rejected.
        val boot = try {
            fetchBootSync().optJSONObject("sess")
        } catch (_: Exception) {
            null
        } ?: return null
        if (boot.length() == 0) return null
        if (!boot.has("uid") && !boot.has("vip") && boot.optString("exp").isEmpty() && boot.optString("expired_time").isEmpty()) {
            return null
        }
        return boot
    }

    /**
     * Never throws: every failure is only logged, so callers must check for a token or session
     * themselves. With forceDevice the token is dropped and only a device login is tried;
     * otherwise the order is stored token, then silent account relogin, then device login.
     */
    fun ensureAuthSync(forceDevice: Boolean = false) {
        if (forceDevice) {
            GateClient.token = null
            try {
                val d = rpc(
                    "auth.device",
                    JSONObject()
                        .put("did", Utils.deviceID)
                        .put("ch", ShieldConfig.OFFICIAL_CHANNEL)
                        .put("ip", Utils.getIP())
                )
                applyAuth(d, logged = false)
            } catch (e: Exception) {
                OgLog.w("ensureAuth forceDevice fail: ${e.message}")
            }
            return
        }
        bindStoredToken()
        if (hasLiveToken()) return
        if (silentRelogin()) return
        try {
            val d = rpc(
                "auth.device",
                JSONObject()
                    .put("did", Utils.deviceID)
                    .put("ch", ShieldConfig.OFFICIAL_CHANNEL)
                    .put("ip", Utils.getIP())
            )
            applyAuth(d, logged = false)
        } catch (e: Exception) {
            OgLog.w("auth.device fail: ${e.message}")
        }
    }

    private fun silentRelogin(): Boolean {
        // Tries only when a trimmed username other than the text null and a password are both
        // stored. Success writes the session as logged in; failure returns false so the caller
        // falls back to a device login.
        val acc = mmkv.decodeString("username")?.trim().orEmpty()
        val pwd = Utils.password
        if (acc.isEmpty() || acc.equals("null", true) || pwd.isEmpty()) return false
        try {
            val d = rpc(
                "auth.login",
                JSONObject()
                    .put("acc", acc)
                    .put("pwd", pwd)
                    .put("did", Utils.deviceID)
                    .put("ch", ShieldConfig.OFFICIAL_CHANNEL)
                    .put("ip", Utils.getIP())
                    .put("ver", "3.8")
                    .put("dname", DeviceUtil.getDeviceBRAND())
                    .put("dinfo", DeviceUtil.getDeviceModel())
            )
            applyAuth(d, logged = true)
            OgLog.d("silent relogin ok")
            return true
        } catch (e: Exception) {
            OgLog.w("silent relogin fail: ${e.message}")
            return false
        }
    }

    internal fun wrapLegacyOk(data: Any?): String {
        // Example: wrapLegacyOk(JSONArray()) gives {ec:0, em:ok, d:[]}; a null argument leaves out
        // d, because JSONObject.put with a null value removes the key.
        return JSONObject().put("ec", 0).put("em", "ok").put("d", data).toString()
    }

    internal fun wrapNodeItems(items: JSONArray): JSONObject {
        val sorted = ArrayList<JSONObject>(items.length())
        for (i in 0 until items.length()) {
            sorted.add(items.getJSONObject(i))
        }
        // Sorts real nodes before nid 0 entries, then by ms ascending, then by name. For example,
        // (nid 0, ms 5), (nid 7, ms 90) and (nid 3, ms 40) end up as nid 3, nid 7, nid 0; a
        // missing ms counts as 0 and sorts first.
        sorted.sortWith(
            compareBy<JSONObject> { if (it.optInt("nid") == 0) 1 else 0 }
                .thenBy { it.optInt("ms") }
                .thenBy { it.optString("nm") }
        )
        // Renames each short gate key to the field name the node screens read, keeping nid, ms and
        // ou under their own names.
        val legacyItems = JSONArray()
        for (n in sorted) {
            legacyItems.put(
                JSONObject()
                    .put("content", n.optString("link"))
                    .put("host", n.optString("host"))
                    .put("language", n.optString("ct"))
                    .put("porxy", n.optString("px"))
                    .put("nid", n.optInt("nid"))
                    .put("name", n.optString("nm"))
                    .put("ou", n.optInt("ou"))
                    .put("ms", n.optInt("ms"))
            )
        }
        // The double nesting gives {data:{data:[...]}}, which callers then wrap again in the
        // ec/em/d envelope.
        return JSONObject().put("data", JSONObject().put("data", legacyItems))
    }

    // Races the gate socket against two HTTP fallbacks, which start only if the socket is not done within 1.5s.
    internal suspend fun raceNodeConnect(selectServer: String?): JSONObject {
        val p = JSONObject()
        // Any non-empty server other than the auto-select label is sent as ct; null, empty or that
        // label sends auto.
        if (!selectServer.isNullOrEmpty() && selectServer != "自动匹配最快网络") {
            p.put("ct", selectServer)
        } else {
            p.put("ct", "auto")
        }
        val ct = p.optString("ct", "auto")
        val winner = CompletableDeferred<JSONObject>()
        var lastErr: Exception? = null
        val raceStart = System.currentTimeMillis()
        NodeFetchDiag.dump("race.start ct=$ct")
        // SupervisorJob stops one racer's failure from cancelling the others. The finally block
        // cancels the whole job, so losing requests stop once the function returns.
        val raceJob = SupervisorJob()
        val scope = CoroutineScope(Dispatchers.IO + raceJob)
        try {
            val wssJob = scope.launch {
                try {
                    val d = rpc("node.connect", p)
                    val sw = d.optInt("sw")
                    // sw=1 means the reply carries items directly. Any other sw, including a
                    // missing one read as 0, leaves rawItems null.
                    var rawItems: JSONArray? = if (sw == 1) {
                        if (NodeFetchDiag.VERBOSE) {
                            NodeFetchDiag.log(
                                "WSS node.connect sw=1, body=${p.toString().take(400)}, reply=${d.toString().take(2000)}"
                            )
                        } else {
                            OgLog.d("WSS node.connect sw=1 body=${p.toString().take(200)} reply=${d.toString().take(400)}")
                        }
                        d.optJSONArray("items")
                    } else {
                        NodeFetchDiag.log(
                            "WSS node.connect sw=$sw (非直推), body=${p.toString().take(400)}, reply keys=${d.keys().asSequence().joinToString(",")}"
                        )
                        null
                    }
                    // A null or empty list triggers node.list. If that also fails, the socket path
                    // ends without completing winner.
                    if (rawItems == null || rawItems.length() == 0) {
                        try {
                            val list = rpc("node.list", p)
                            rawItems = list.optJSONArray("items")
                            NodeFetchDiag.log("node.list 补拉成功 items=${rawItems?.length() ?: 0}")
                        } catch (e: Exception) {
                            NodeFetchDiag.log("node.list 补拉失败 msg=${e.message}")
                            lastErr = e
                            throw e
                        }
                    }
                    // The reply's other fields (expired, user) stay for prepareServiceTask.
                    val data = d.put("items", rawItems ?: JSONArray())
                    winner.complete(data)
                    NodeFetchDiag.dump("race.winner WSS items=${rawItems?.length() ?: 0} +${System.currentTimeMillis() - raceStart}ms")
                } catch (e: Exception) {
                    lastErr = e
                    NodeFetchDiag.log("WSS node.connect exception: ${e.message}")
                }
            }
            // needHttp is false when winner completes first, true when the socket job ends with no
            // winner, and true after 1.5 s. After a timeout the socket job keeps running and can
            // still win.
            val needHttp = select<Boolean> {
                winner.onAwait { false }
                wssJob.onJoin {
                    !winner.isCompleted
                }
                onTimeout(1500L) { true }
            }
            if (needHttp) {
                NodeFetchDiag.log("node.connect 1.5s 未就绪，HTTP 兜底：OkHttp + HttpURLConnection 对照")
                NodeFetchDiag.dump("race.httpStart")
                val httpUrl = GateClient.nodesHttpUrl()
                val httpBody = GateClient.nodesHttpBody(ct)
                // Both HTTP paths run at once, and each completes winner only if it is still open;
                // a late result is logged and dropped.
                scope.launch {
                    try {
                        val items = GateClient.httpFetchNodes(ct)
                        if (!winner.isCompleted) {
                            val data = JSONObject().put("items", items)
                            winner.complete(data)
                            NodeFetchDiag.dump("race.winner OkHttp items=${items.length()}")
                        } else {
                            NodeFetchDiag.log("OkHttp 晚完成，winner 已由别路赢得 (+${System.currentTimeMillis() - raceStart}ms)")
                        }
                    } catch (e: Exception) {
                        lastErr = e
                        NodeFetchDiag.log("OkHttp 失败: ${e.message}")
                    }
                }
                scope.launch {
                    try {
                        val items = NodeFetchDiag.tryHttpUrlConnection(httpUrl, httpBody)
                        if (!winner.isCompleted) {
                            val data = JSONObject().put("items", items)
                            winner.complete(data)
                            NodeFetchDiag.dump("race.winner HUC items=${items.length()}")
                        } else {
                            NodeFetchDiag.log("HUC 晚完成，winner 已由别路赢得 (+${System.currentTimeMillis() - raceStart}ms)")
                        }
                    } catch (e: Exception) {
                        lastErr = e
                        NodeFetchDiag.log("HUC 失败: ${e.message}")
                    }
                }
                try {
                    // Waits at most 10 s for any of the three paths. On timeout it rethrows the
                    // last error any racer recorded, or the timeout itself when no racer failed.
                    val data = withTimeout(10_000L) {
                        winner.await()
                    }
                    val items = data.optJSONArray("items")
                    NodeFetchDiag.log("race winner items=${items?.length() ?: -1} +${System.currentTimeMillis() - raceStart}ms")
                    return data
                } catch (e: Exception) {
                    NodeFetchDiag.dump("race.allTimeout")
                    NodeFetchDiag.log("race ALL FAIL +${System.currentTimeMillis() - raceStart}ms last=${lastErr?.message} wrap=${e.message}")
                    throw lastErr ?: e
                }
            }
            NodeFetchDiag.log("race done via WSS, skip HTTP +${System.currentTimeMillis() - raceStart}ms")
            // Reached only when needHttp was false, which happens only after winner has completed,
            // so getCompleted does not throw.
            return winner.getCompleted()
        } finally {
            raceJob.cancel()
        }
    }

    /**
     * Uses the same ct rule as raceNodeConnect, but as a single blocking node.list call with no
     * race and no socket path.
     */
    internal fun fetchNodeList(selectServer: String?): JSONObject {
        val p = JSONObject()
        if (!selectServer.isNullOrEmpty() && selectServer != "自动匹配最快网络") {
            p.put("ct", selectServer)
        } else {
            p.put("ct", "auto")
        }
        return rpc("node.list", p)
    }

    internal fun enrichAuthLegacy(data: JSONObject): JSONObject {
        // Fills in both the new and the legacy key names, changing data in place so readers of
        // either name agree. Example: {package_type:2, show_id:55} gains vip=2 and uid=55; when
        // excess_time is absent or null, it is computed from the expiry by Utils.remainingSeconds.
        val exp = Utils.jsonExpire(data, "exp", "expired_time")
        val vip = data.optInt("vip", data.optInt("package_type", 0))
        val excess = if (data.has("excess_time") && !data.isNull("excess_time")) {
            data.optInt("excess_time", 0)
        } else {
            Utils.remainingSeconds(exp)
        }
        data.put("exp", exp)
        data.put("expired_time", exp)
        data.put("vip", vip)
        data.put("package_type", vip)
        data.put("excess_time", excess)
        if (!data.has("new_user") || data.isNull("new_user")) {
            data.put("new_user", 0)
        }
        // did and uid are copied only when they are non-empty or positive, so a reply that lacks
        // both leaves those keys absent.
        val did = data.optString("did", data.optString("device_id", ""))
        if (did.isNotEmpty()) {
            data.put("did", did)
            data.put("device_id", did)
        }
        val uid = data.optLong("uid", data.optLong("show_id", 0L))
        if (uid > 0) {
            data.put("uid", uid)
            data.put("show_id", uid)
        }
        return data
    }

    internal fun applyAuth(data: JSONObject, logged: Boolean) {
        // Normalizes the keys first, so every read below can use either name.
        enrichAuthLegacy(data)
        val token = data.optString("tk", data.optString("token", ""))
        // An empty token leaves the stored one in place, so a session update without tk keeps the
        // current login.
        if (token.isNotEmpty()) Utils.token = token
        mmkv.encode("og_session_json", data.toString())
        rememberBootSess(data)
        sessionHydrated = true

        val fromRpc = data.optString("did", data.optString("device_id", "")).trim()
        // Uses the reply's device id unless it starts with acc_, and otherwise falls back to the
        // local device id.
        val hwDid = if (fromRpc.isNotEmpty() && !fromRpc.startsWith("acc_")) fromRpc else Utils.deviceID
        if (hwDid.isNotEmpty()) mmkv.encode("user_id", hwDid)

        val uid = data.optLong("uid", data.optLong("show_id", 0L))
        if (uid > 0) mmkv.encode("show_uid", uid)

        val isLogged = logged || data.optBoolean("logged")
        val duid = data.optLong("duid", data.optLong("device_uid", 0L))
        // device_account_uid comes from duid or device_uid; otherwise it comes from uid, but only
        // for a session that is not logged in, so an account login never overwrites it with the
        // account's uid.
        if (duid > 0) {
            mmkv.encode("device_account_uid", duid)
        } else if (!isLogged && uid > 0) {
            mmkv.encode("device_account_uid", uid)
        }

        val exp = Utils.jsonExpire(data, "exp", "expired_time")
        val expTs = data.optLong("exp_ts", 0L)
        val vip = data.optInt("vip", data.optInt("package_type", 0))
        Utils.persistExpire(exp, expTs)
        // Example: an excess_time of 0 with an active membership per Utils.isMembershipActive
        // still stores expire_state as true.
        val excess = data.optInt("excess_time", Utils.remainingSeconds(exp))
        mmkv.encode("vip_grade", vip)
        mmkv.encode("expire_state", excess > 0 || Utils.isMembershipActive())

        Utils.loginStatus = isLogged
        if (data.optInt("new_user", 0) == 1) {
            mmkv.encode("pending_new_user_welcome", true)
        }
        // Only logged-in replies update the stored username, which silentRelogin later reads; an
        // empty name or the text null is ignored.
        if (isLogged) {
            val acc = data.optString("acc", data.optString("name", "")).trim()
            if (acc.isNotEmpty() && !acc.equals("null", true)) mmkv.encode("username", acc)
        }
        // The recommendation fields are written only when present, so replies without them keep
        // the earlier values.
        if (data.has("recommend_sum")) {
            mmkv.encode("recommend_sum", data.optString("recommend_sum", "0"))
        }
        if (data.has("recommend_hours")) {
            mmkv.encode("recommend_hours", data.optString("recommend_hours", "0"))
        }
        val rtext = data.optString("recommend_text", "")
        if (rtext.isNotEmpty()) {
            mmkv.encode("recommend_text", rtext)
        }
    }

    internal fun persistOfficialCfg(d: JSONObject) {
        // An empty cfg is ignored entirely. Otherwise cs goes to both online_url and server_url,
        // and missing keys are written as empty strings, replacing older values.
        if (d.length() == 0) return
        val cs = d.optString("cs")
        mmkv.encode("online_url", cs)
        mmkv.encode("server_url", cs)
        mmkv.encode("website_url", d.optString("web"))
        mmkv.encode("play_web_url", d.optString("play"))
        mmkv.encode("tg_url", d.optString("tg"))
        mmkv.encode("help_url", d.optString("help"))
        persistOfficialExtras(d)
        AdManager.persistFromOfficial(d)
    }

    private fun persistCountries(items: JSONArray) {
        // Items are plain country strings. Blank entries are dropped, and each kept name is stored
        // as {language:name} inside {data:[...]}.
        val legacy = JSONArray()
        for (i in 0 until items.length()) {
            val name = items.optString(i).trim()
            if (name.isNotEmpty()) {
                legacy.put(JSONObject().put("language", name))
            }
        }
        mmkv.encode(
            "server_name",
            JSONObject().put("data", legacy).toString()
        )
    }

    private fun persistMessages(items: JSONArray): JSONArray {
        // Each message is stored under both short and legacy field names; a missing button text
        // defaults to a fixed label.
        val legacy = JSONArray()
        for (i in 0 until items.length()) {
            val m = items.getJSONObject(i)
            val mid = m.optString("id")
            val title = m.optString("tt")
            val content = m.optString("ct")
            val btn = m.optString("btn", "").ifEmpty { "知道了" }
            val jump = m.optString("url", "")
            legacy.put(
                JSONObject()
                    .put("id", mid)
                    .put("message_id", mid)
                    .put("message_type", "notice")
                    .put("title", title)
                    .put("message_title", title)
                    .put("content", content)
                    .put("message_content", content)
                    .put("time", m.optString("tm"))
                    .put("jump_link", jump)
                    .put("top_button_text", btn)
            )
        }
        mmkv.encode("Messages", legacy.toString())
        // Read state comes from the readMessageIds set. Only ids in that set count as read, and
        // unreadMessageCount is recomputed from scratch on each call.
        val readIds = mmkv.decodeStringSet("readMessageIds")?.toMutableSet() ?: mutableSetOf()
        var unread = 0
        val messageList = mutableListOf<Message>()
        for (i in 0 until legacy.length()) {
            val message = Message.fromJson(legacy.getJSONObject(i))
            message.isRead = readIds.contains(message.id)
            if (!message.isRead) unread++
            messageList.add(message)
        }
        mmkv.encode("messageList", Utils.toJsonArray(messageList).toString())
        mmkv.encode("unreadMessageCount", unread)
        return legacy
    }

    private fun persistVipFromPackages(items: JSONArray) {
        val legacy = JSONArray()
        for (i in 0 until items.length()) {
            val it = items.getJSONObject(i)
            // itemIndex takes id, else pid, else lv. The flag text is built only when gf is
            // positive and is empty otherwise.
            val price = it.optDouble("pr")
            val gf = it.optInt("gf", 0)
            val flag = if (gf > 0) "下单即送${gf}天" else ""
            legacy.put(
                JSONObject()
                    .put("itemIndex", it.optInt("id", it.optInt("pid", it.optInt("lv"))))
                    .put("serviceFlag", flag)
                    .put("discount", it.optString("dc", "").trim())
                    .put("serviceType", it.optString("tt"))
                    .put("servicePrice", "¥$price")
                    // The gate sends one price; an event shows it as the current price, not a blank.
                    .put("usdtCurPrice", "¥$price")
                    .put("average", it.optString("av", "").trim())
                    .put("isSuperVip", it.optInt("vip") == 1)
            )
        }
        // Replaces vip_list wholesale, so an empty items array empties the list.
        mmkv.encode("vip_list", legacy.toString())
    }

    internal fun persistOfficialExtras(d: JSONObject) {
        // The QR page address falls back to the web address; update_url and the pay switches
        // change only when their blocks are present.
        val qr = d.optString("qr", "").ifEmpty { d.optString("web") }
        if (qr.isNotEmpty()) mmkv.encode("qr_page_url", qr)
        d.optJSONObject("upd")?.let { upd ->
            val dl = upd.optString("url", "")
            if (dl.isNotEmpty()) mmkv.encode("update_url", dl)
        }
        persistPaySwitches(d.optJSONObject("pay"))
    }

    private fun persistPaySwitches(pay: JSONObject?) {
        // A missing or empty pay block leaves every stored switch as it was. Otherwise alipay and
        // wxpay default to on and usdt to off when their keys are absent.
        if (pay == null || pay.length() == 0) return
        mmkv.encode("pay_alipay_enabled", payFlagOn(pay, "alipay", true))
        mmkv.encode("pay_wxpay_enabled", payFlagOn(pay, "wxpay", true))
        mmkv.encode("pay_usdt_enabled", payFlagOn(pay, "usdt", false))
        pay.optJSONArray("items")?.let { arr ->
            mmkv.encode("pay_items", arr.toString())
        }
    }

    private fun payFlagOn(pay: JSONObject, key: String, default: Boolean): Boolean {
        // Example: the string "On " trims and lowercases to on and is true; the number 2 is false
        // because only 1 counts; a JSON null returns the default.
        if (!pay.has(key) || pay.isNull(key)) return default
        val v = pay.opt(key)
        return when (v) {
            is Boolean -> v
            is Number -> v.toInt() == 1
            null -> default
            else -> v.toString().trim().lowercase() in setOf("1", "true", "on", "yes")
        }
    }

    /**
     * These defaults match persistPaySwitches, so before any config arrives alipay and wxpay show
     * and usdt does not.
     */
    fun isAlipayEnabled(): Boolean = mmkv.decodeBool("pay_alipay_enabled", true)

    fun isWxpayEnabled(): Boolean = mmkv.decodeBool("pay_wxpay_enabled", true)

    fun isUsdtEnabled(): Boolean = mmkv.decodeBool("pay_usdt_enabled", false)

    /**
     * PAY_ORDER is the fallback display order, while PAY_CODES is only a membership check for
     * codes the server sends.
     */
    private val PAY_ORDER = listOf("usdt", "alipay", "wxpay")
    internal val PAY_CODES = setOf("alipay", "wxpay", "usdt")

    fun enabledPayCodes(): List<String> {
        // A stored pay_items list takes priority and keeps the server's order, dropping unknown
        // codes; for example, [wxpay, paypal] gives [wxpay]. An empty result or malformed JSON
        // falls back to PAY_ORDER filtered by the switches.
        val itemsRaw = mmkv.decodeString("pay_items", "")
        if (!itemsRaw.isNullOrEmpty()) {
            try {
                val arr = JSONArray(itemsRaw)
                val out = ArrayList<String>(arr.length())
                for (i in 0 until arr.length()) {
                    val code = arr.optString(i).trim()
                    if (code in PAY_CODES) out.add(code)
                }
                if (out.isNotEmpty()) return out
            } catch (_: Exception) {
            }
        }
        return PAY_ORDER.filter { code ->
            when (code) {
                "alipay" -> isAlipayEnabled()
                "wxpay" -> isWxpayEnabled()
                "usdt" -> isUsdtEnabled()
                else -> false
            }
        }
    }

    fun refreshPaySwitches(owner: LifecycleOwner, done: Runnable) {
        owner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    ensureAuthSync()
                    // Bypasses bootCache and calls cfg.boot again, using cfg.official only when
                    // the reply has no cfg block; done runs on the main thread even after a
                    // failure.
                    val d = rpc("cfg.boot", JSONObject().put("ch", ShieldConfig.OFFICIAL_CHANNEL).put("plt", "android"))
                        .optJSONObject("cfg")
                        ?: rpc("cfg.official", JSONObject().put("ch", ShieldConfig.OFFICIAL_CHANNEL).put("plt", "android"))
                    persistOfficialExtras(d)
                }
            } catch (e: Exception) {
                OgLog.w("refreshPaySwitches: ${e.message}")
            }
            done.run()
        }
    }

    /**
     * Holds the user.profile request now in flight, or null when none is running; loadSession
     * installs and clears it with compareAndSet.
     */
    private val profileFlight = AtomicReference<ProfileFlight?>(null)

    /**
     * One shared profile request. The latch opens once, after data or error has been set, and
     * joiners read these volatile fields after await.
     */
    private class ProfileFlight {
        val latch = CountDownLatch(1)

        @Volatile
        var data: JSONObject? = null

        @Volatile
        var error: Exception? = null
    }

}
