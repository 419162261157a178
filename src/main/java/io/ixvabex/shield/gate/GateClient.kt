/*
 * Keeps one WebSocket session to the gate and runs request/reply calls over it as sealed binary
 * frames, and also fetches node lists by a plain HTTP POST. ensureConnected starts a connect under
 * lock. The listener's onOpen derives the session key and sends the handshake, and handleBinary
 * releases the shared connect latch once a sealed CMD_HS_OK opens. rpc packs a sealed frame with a
 * fresh sequence number and parks a latch in waiters; handleBinary stores the decoded reply in
 * replies and counts that latch down. Failures, timeouts and staleness feed consecutiveFails and
 * lastRpcOkAt, which decide when the socket is dropped and a new one begun, with a growing
 * back-off after connect failures.
 */
package io.ixvabex.shield.gate

import io.ixvabex.shield.ShieldConfig
import io.ixvabex.shield.util.OgLog
import io.ixvabex.shield.util.Utils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

object GateClient {

    /**
     * Values of the 16-bit cmd field at bytes 4–5 of every frame; handleBinary acts only on HS_OK,
     * the three RPC codes, PUSH and PONG, and silently ignores any other code.
     */
    private const val CMD_HS      = 0x0001
    private const val CMD_RPC     = 0x0010
    private const val CMD_RPC_OK  = 0x0011
    private const val CMD_RPC_ERR = 0x0012
    private const val CMD_HS_OK   = 0x0002
    private const val CMD_PUSH    = 0x0020
    private const val CMD_PONG    = 0x00F1

    // clientPk = SHA256("OG-PK|" + clientSk); la deschidere clientul trimite CMD_HS cu clientPk în clar,
    // ambele părți folosesc sessionKey = SHA256("OG-SK|" + clientPk), iar CMD_HS_OK (sigilat) încheie handshake-ul.
    @Volatile private var clientSk: ByteArray? = null
    /**
     * Rebuilt on every connect attempt; the listener captures its own copy as pk, so onOpen
     * derives the key from the value made for that socket.
     */
    @Volatile internal var clientPk: ByteArray? = null
    /**
     * Becomes non-null in onOpen, before CMD_HS_OK arrives, so a non-null key alone does not prove
     * the handshake finished; drop, failure and close set it back to null.
     */
    @Volatile internal var sessionKey: ByteArray? = null
    /**
     * Sent as "tk" in every RPC body; rpcOnce fills it from Utils.token when it is null or empty.
     */
    @Volatile var token: String? = null
    @Volatile internal var ws: WebSocket? = null
    /**
     * Starts at 1 and is taken once per rpcOnce call, so a retry gets a new number; it is the key
     * into both waiters and replies.
     */
    private val seq = AtomicInteger(1)
    /**
     * Each entry is removed on reply, send failure or timeout, or all at once by
     * failAllWaitersLocked, which counts them down so blocked callers wake without a reply.
     */
    private val waiters = ConcurrentHashMap<Int, CountDownLatch>()
    /**
     * handleBinary stores a decoded reply here before releasing its waiter; rpcOnce removes it,
     * and failAllWaitersLocked clears any left over.
     */
    private val replies = ConcurrentHashMap<Int, JSONObject>()
    /**
     * Copy-on-write lets listeners be added or removed while handleBinary iterates; addIfAbsent
     * keeps one registration per instance.
     */
    private val pushListeners = CopyOnWriteArrayList<PushListener>()

    /**
     * Called on the OkHttp listener thread for each decrypted PUSH frame; an exception it throws
     * is swallowed so later listeners still run.
     */
    fun interface PushListener { fun onPush(payload: JSONObject) }

    /** Înregistrează un listener pentru evenimentele PUSH. */
    @JvmStatic fun addPushListener(l: PushListener) { pushListeners.addIfAbsent(l) }
    @JvmStatic fun removePushListener(l: PushListener) { pushListeners.remove(l) }

    /**
     * Guards the transitions of ws, sessionKey and connectingLatch; every function ending in
     * Locked expects the caller to hold it.
     */
    internal val lock = Any()
    /**
     * Count 1 while a connect is in flight; HS_OK, onFailure, onClosed or a drop count it down,
     * and a non-null latch at count 0 is treated as no connect in progress.
     */
    @Volatile internal var connectingLatch: CountDownLatch? = null

    private val rnd = SecureRandom()

    private const val DEFAULT_RPC_TIMEOUT_MS = 8000L
    /**
     * A session with no OK reply, handshake or pong for this long counts as unhealthy and is
     * dropped on the next connect check.
     */
    private const val STALE_AFTER_MS = 35_000L

    /** Consecutive RPC failures — 2x → drop */
    @Volatile internal var consecutiveFails = 0
    /**
     * Zero means no success yet; set by a good reply, HS_OK and CMD_PONG, and left untouched by a
     * drop.
     */
    @Volatile internal var lastRpcOkAt = 0L

    /**
     * All four checks must pass; for example, a last OK 30 s ago is healthy and one 36 s ago is
     * not.
     */
    fun isHealthy(): Boolean {
        if (ws == null || sessionKey == null) return false
        if (consecutiveFails >= 2) return false
        if (lastRpcOkAt <= 0L) return false
        return (System.currentTimeMillis() - lastRpcOkAt) < STALE_AFTER_MS
    }

    /**
     * Age is reported as -1 when nothing has succeeded yet.
     */
    fun debugState(): String {
        val age = if (lastRpcOkAt <= 0) -1L else System.currentTimeMillis() - lastRpcOkAt
        return "healthy=${isHealthy()} ws=${ws != null} sess=${sessionKey != null} " +
            "fails=$consecutiveFails lastOkAge=${age}ms waiters=${waiters.size} " +
            "staleAfter=$STALE_AFTER_MS"
    }

    /**
     * Joins an in-flight connect when one exists, otherwise decides under the lock to start one.
     * The endpoint is resolved outside the lock and the state is checked again, so a connect begun
     * meanwhile is joined, not duplicated. Returns true only if the latch opened within timeoutMs
     * and ws and sessionKey are still set.
     */
    fun ensureConnected(timeoutMs: Long = 15_000): Boolean {
        if (isHealthy()) return true
        var latch: CountDownLatch? = null
        var needStart = false
        synchronized(lock) {
            if (isHealthy()) return true
            val cl = connectingLatch
            if (cl != null && cl.count > 0) {
                latch = cl
            } else {
                // Inside the back-off window, returns false at once instead of waiting.
                if (System.currentTimeMillis() < nextReconnectAt) return false
                // With no pending latch, this case is a socket and key with lastRpcOkAt still 0;
                // that is accepted as connected without starting anew.
                if (sessionKey != null && ws != null && !needsDropLocked()) return true
                if (needsDropLocked()) {
                    dropConnectionLocked("ensureConnected stale/unhealthy")
                }
                needStart = true
            }
        }
        if (needStart) {
            // rezolvarea endpoint-ului poate bloca (scan), deci se face în afara lock-ului
            val ep = resolveEndpoint()
            synchronized(lock) {
                if (isHealthy()) return true
                val cl = connectingLatch
                // beginConnectLocked also returns a live latch if it finds one, so this check and
                // that one agree.
                latch = if (cl != null && cl.count > 0) cl else beginConnectLocked(ep)
            }
        }
        // Without a latch there is nothing to wait on, so the current health is the answer.
        val wait = latch ?: return isHealthy()
        val done = wait.await(timeoutMs, TimeUnit.MILLISECONDS)
        // The latch is also released by failure, close and drop, so success is read from the
        // fields, not from the latch.
        return done && sessionKey != null && ws != null
    }

    /**
     * Drops a dead socket first, but never while a connect latch is pending without a key, then
     * defers to ensureConnected.
     */
    fun reconnectIfUnhealthy(timeoutMs: Long = 12_000): Boolean {
        synchronized(lock) {
            if (isHealthy()) return true
            // NU dropa dacă deja handshake
            if (isHandshaking()) {
                /* lasă latch-ul */
            } else if (needsDropLocked()) {
                dropConnectionLocked("pre-connect unhealthy fails=$consecutiveFails")
            }
        }
        return ensureConnected(timeoutMs)
    }

    private fun isHandshaking(): Boolean {
        val l = connectingLatch
        // Turns false as soon as onOpen sets the key, even though CMD_HS_OK may not have arrived
        // yet.
        return l != null && l.count > 0 && sessionKey == null
    }

    /**
     * Checks run in order: a pending handshake or a healthy session never needs a drop, and a
     * missing socket or key always does.
     */
    private fun needsDropLocked(): Boolean {
        if (isHandshaking()) return false
        if (isHealthy()) return false
        if (ws == null || sessionKey == null) return true
        // 2 eșecuri consecutive = conexiune moartă
        if (consecutiveFails >= 2) return true
        // With lastRpcOkAt at 0 this is false, so a session that has never succeeded is not
        // dropped for staleness.
        return lastRpcOkAt > 0 &&
            (System.currentTimeMillis() - lastRpcOkAt) >= STALE_AFTER_MS
    }

    private fun resolveEndpoint(): DomainScanner.Endpoint {
        val forced = "".trim()
        if (forced.isNotEmpty()) {
            OgLog.w("DEBUG force gate: $forced (pin ignored=${ShieldConfig.DEBUG_DISABLE_SSL_PIN})")
            return DomainScanner.Endpoint(forced, null, 1)
        }
        // Prefers the scanner's current endpoint, then a blocking scan, then a fixed fallback
        // endpoint, so the result is never null.
        return DomainScanner.current()
            ?: DomainScanner.scanBlocking()
            ?: run {
                OgLog.w("scan miss, fallback wss://gate-host.example/og/gate")
                DomainScanner.Endpoint("wss://gate-host.example/og/gate", null, 1)
            }
    }

    /**
     * Wakes every RPC waiter first so none sits out its full timeout, then cancels the socket and
     * releases the connect latch. Callers blocked in ensureConnected then see ws as null and
     * return false. A later callback from the cancelled socket no longer matches ws, so it skips
     * the state cleanup.
     */
    private fun dropConnectionLocked(reason: String) {
        OgLog.w("gate drop: $reason")
        failAllWaitersLocked()
        try { ws?.cancel() } catch (_: Exception) {}
        ws = null
        sessionKey = null
        connectingLatch?.countDown()
        connectingLatch = null
    }

    /**
     * The waiters are released without a reply, so rpcOnce finds nothing in replies and uses its
     * ec 5000 "empty" marker, which it treats as a timeout.
     */
    internal fun failAllWaitersLocked() {
        waiters.values.forEach { try { it.countDown() } catch (_: Exception) {} }
        waiters.clear(); replies.clear()
    }

    private fun dropConnection(reason: String) {
        synchronized(lock) { dropConnectionLocked(reason) }
    }

    /** Pornește un connect nou (sub lock) și întoarce latch-ul de handshake. */
    private fun beginConnectLocked(ep: DomainScanner.Endpoint): CountDownLatch {
        val existing = connectingLatch
        // While a connect is pending, every caller gets the same latch.
        if (existing != null && existing.count > 0) return existing
        // A fresh random secret for each attempt, so every socket gets its own clientPk and
        // session key.
        clientSk = ByteArray(32).also { rnd.nextBytes(it) }
        clientPk = OgNative.sha256("OG-PK|".toByteArray(Charsets.UTF_8) + clientSk!!)
        // Cleared so the previous key can never pair with the new clientPk.
        sessionKey = null
        val hsLatch = CountDownLatch(1)
        connectingLatch = hsLatch
        // Plaintext endpoints never get a pin.
        val client = buildWsClient(if (!ep.plaintext) ep.pinSha256 else null, ep.plaintext)
        val req = Request.Builder().url(ep.wss).build()
        val pk = clientPk!!
        // Assigned before the socket opens, so ws is non-null during the whole connect; the
        // listener compares against it by identity.
        ws = client.newWebSocket(req, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // Set before the handshake is sent, so the sealed CMD_HS_OK reply can already be
                // opened when it arrives.
                sessionKey = OgNative.sha256("OG-SK|".toByteArray(Charsets.UTF_8) + pk)
                // The handshake frame uses seq 0 and a zero-filled nonce field, and carries pk
                // unsealed as its body.
                webSocket.send(pack(CMD_HS, 0, ByteArray(12), pk).toByteString())
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                handleBinary(bytes.toByteArray())
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                synchronized(lock) {
                    // The identity check stops a late failure from an older socket from wiping a
                    // newer connection.
                    if (ws === webSocket) {
                        failAllWaitersLocked()
                        ws = null
                        sessionKey = null
                        // Only a failure starts the back-off; onClosed does not.
                        noteConnectFailure()
                    }
                }
                // Counted down outside the check, so waiters on this attempt always wake.
                hsLatch.countDown()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                synchronized(lock) {
                    if (ws === webSocket) {
                        failAllWaitersLocked()
                        ws = null
                        sessionKey = null
                    }
                }
                hsLatch.countDown()
            }
        })
        return hsLatch
    }

    /** Back-off rețea — nu spam reconnect fără internet */
    @Volatile private var failBackoffMs = 800L
    @Volatile private var nextReconnectAt = 0L
    /**
     * Trace from a clean state: the first failure waits 800 ms, then 1600, 3200, 4000, and 4000
     * for every later failure.
     */
    internal fun noteConnectFailure() {
        failBackoffMs = failBackoffMs.coerceIn(800, 4000)
        nextReconnectAt = System.currentTimeMillis() + failBackoffMs
        failBackoffMs = (failBackoffMs * 2).coerceAtMost(4000)
    }
    /**
     * Called when CMD_HS_OK opens, so the next failure waits only 800 ms again.
     */
    internal fun noteConnectSuccess() {
        failBackoffMs = 800
        nextReconnectAt = 0
    }

    /**
     * Client WS reutilizat cât timp pin-ul și modul plaintext rămân aceleași.
     */
    @Volatile private var wsHttpClient: okhttp3.OkHttpClient? = null
    /**
     * The cache key is the hex pin or "nopin", plus "|plain" for ws endpoints.
     */
    @Volatile private var wsHttpPinKey: String = ""
    private val wsClientLock = Any()

    /**
     * Returns the cached client while the tag matches and builds a new one otherwise. With
     * pingInterval, OkHttp pings the socket every 20 s and fails it when no pong comes back.
     */
    private fun buildWsClient(pin: ByteArray?, plaintext: Boolean = false): okhttp3.OkHttpClient {
        val pinKey = pin?.joinToString("") { "%02x".format(it) } ?: "nopin"
        val tag = pinKey + if (plaintext) "|plain" else ""
        synchronized(wsClientLock) {
            val cur = wsHttpClient
            if (cur != null && wsHttpPinKey == tag) return cur
            val b = okhttp3.OkHttpClient.Builder()
                .pingInterval(20, TimeUnit.SECONDS)
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .callTimeout(12, TimeUnit.SECONDS)
            applyTls(b, pin, plaintext)
            val client = b.build()
            wsHttpClient = client
            wsHttpPinKey = tag
            return client
        }
    }

    /** Client REST — timeout-uri per call */
    @Volatile private var restHttpClient: okhttp3.OkHttpClient? = null
    @Volatile private var restHttpPinKey: String = ""
    private val restHttpLock = Any()

    /**
     * REST pe client OkHttp DEDICAT — cu ConnectionPool(0,1ns) conexiunile nu sunt
     * refolosite între cereri.
     */
    private fun restHttpClient(pin: ByteArray?, timeoutMs: Long, plaintext: Boolean = false): okhttp3.OkHttpClient {
        // The cached base client keeps the timeouts of the call that built it; every other call
        // derives a copy with its own timeouts from that base.
        val pinKey = pin?.joinToString("") { "%02x".format(it) } ?: "nopin"
        val tag = pinKey + if (plaintext) "|plain" else ""
        synchronized(restHttpLock) {
            val cur = restHttpClient
            // A change of pin or plaintext mode rebuilds the base client; a change of timeout
            // alone does not.
            if (cur == null || restHttpPinKey != tag) {
                val b = okhttp3.OkHttpClient.Builder()
                    // 0 conexiuni, eviction 1ns → socket-urile nu sunt refolosite
                    .connectionPool(okhttp3.ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
                    .retryOnConnectionFailure(true)
                    // fără redirect following
                    .followRedirects(false)
                    .pingInterval(0, TimeUnit.SECONDS)
                    .callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                applyTls(b, pin, plaintext)
                val built = b.build()
                restHttpClient = built
                restHttpPinKey = tag
                return built
            }
            // timeout-urile per-cerere aplicate cu newBuilder peste același client de bază
            return cur.newBuilder()
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build()
        }
    }

    /**
     * Plaintext and the debug flag return without touching the builder. A pin is used only if it
     * is exactly 32 bytes, so a null or other-length pin leaves the default trust in place, and so
     * does an exception during setup.
     */
    private fun applyTls(b: okhttp3.OkHttpClient.Builder, pin: ByteArray?, plaintext: Boolean = false) {
        // ws:// fără TLS — nu setăm pin/trust-manager
        if (plaintext) {
            OgLog.w("plaintext endpoint, TLS check skipped")
            return
        }
        if (ShieldConfig.DEBUG_DISABLE_SSL_PIN) {
            // fără pin: rămâne validarea implicită a certificatelor
            OgLog.w("SSL pin DISABLED (debug)")
            return
        }
        if (pin != null && pin.size == 32) {
            try {
                // acceptă doar serverul al cărui SHA-256(SPKI) este egal cu pin-ul
                val tm = object : X509TrustManager {
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                        throw CertificateException("client certificates not accepted")
                    }

                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                        // Only the leaf certificate is checked; the rest of the chain is not
                        // examined.
                        val leaf = chain.firstOrNull() ?: throw CertificateException("empty chain")
                        val spki = MessageDigest.getInstance("SHA-256").digest(leaf.publicKey.encoded)
                        // Compares the SHA-256 of the leaf's encoded public key with the pin using
                        // MessageDigest.isEqual.
                        if (!MessageDigest.isEqual(spki, pin)) throw CertificateException("pin mismatch")
                    }

                    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
                }
                val ctx = SSLContext.getInstance("TLS")
                ctx.init(null, arrayOf<TrustManager>(tm), SecureRandom())
                b.sslSocketFactory(ctx.socketFactory, tm)
                // Any host name passes, so acceptance rests on the key pin in checkServerTrusted
                // alone.
                b.hostnameVerifier { _, _ -> true }
            } catch (e: Exception) {
                OgLog.w("pin setup: ${e.message}")
            }
        }
    }

    /**
     * Retries once, only when the message contains timeout, gate offline, ws null or no session
     * and dropOnTimeout is true. For example, "rpc timeout x" is retried after a reconnect, while
     * "seal fail" is thrown at once. With dropOnTimeout false, no retry happens.
     */
    @JvmOverloads
    fun rpc(
        op: String,
        payload: JSONObject = JSONObject(),
        timeoutMs: Long = DEFAULT_RPC_TIMEOUT_MS,
        dropOnTimeout: Boolean = true,
    ): JSONObject {
        return try {
            rpcOnce(op, payload, timeoutMs, dropOnTimeout)
        } catch (first: Exception) {
            // un RPC după o pierdere WS poate eșua o dată — ensureConnected + 1 retry
            val m = first.message ?: ""
            val retryable = m.contains("timeout") || m.contains("gate offline") ||
                m.contains("ws null") || m.contains("no session")
            if (!retryable || !dropOnTimeout) throw first
            OgLog.w("RPC retry after ${first.message} op=$op")
            if (!ensureConnected(15_000)) throw first
            rpcOnce(op, payload, timeoutMs, dropOnTimeout)
        }
    }

    private fun rpcOnce(
        op: String,
        payload: JSONObject,
        timeoutMs: Long,
        dropOnTimeout: Boolean,
    ): JSONObject {
        // Waits up to 15 s for a session, regardless of timeoutMs.
        if (!ensureConnected(15_000)) error("gate offline")
        // token-ul din stocare, dacă nu a fost setat
        if (token.isNullOrEmpty()) {
            val t = Utils.token
            if (t.isNotEmpty()) token = t
        }
        val sk = sessionKey ?: error("no session")
        val s = seq.getAndIncrement()
        // `did` este injectat aici dacă payload-ul nu îl conține
        if (!payload.has("did") || payload.optString("did").isBlank()) {
            val did = Utils.deviceID
            if (did.isNotEmpty()) payload.put("did", did)
        }
        val body = JSONObject().put("op", op).put("p", payload)
            .put("t", System.currentTimeMillis() / 1000)
        token?.let { body.put("tk", it) }

        // ───────── LOG: FIECARE CALL (cu token mascat) ─────────
        val t0 = System.currentTimeMillis()
        val tkShow = maskToken(token)
        OgLog.d("RPC >> op=$op seq=$s p=$payload tk=$tkShow ${debugState()}")

        val plain = body.toString().toByteArray(Charsets.UTF_8)
        val nonce = ByteArray(12).also { rnd.nextBytes(it) }
        // A new random 12-byte nonce for every frame.
        val ct = OgNative.seal(sk, nonce, plain) ?: error("seal fail")
        val frame = pack(CMD_RPC, s, nonce, ct)

        val latch = CountDownLatch(1)
        // Registered before the send, so a reply that comes back fast still finds its waiter.
        waiters[s] = latch
        val sent = ws?.send(frame.toByteString()) ?: false
        OgLog.d("RPC send op=$op seq=$s ok=$sent frame=${frame.size}B waiters=${waiters.size}")
        if (!sent) {
            waiters.remove(s)
            consecutiveFails++
            val dead = ws == null
            // A false send on a live socket is tolerated once. For example, consecutiveFails going
            // 0→1 keeps the socket, and 1→2 drops it.
            if (!dead && consecutiveFails < 2) {
                OgLog.w("ws send false op=$op keep socket fails=$consecutiveFails")
            } else {
                dropConnection("ws send false op=$op")
            }
            error("ws null")
        }
        if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
            waiters.remove(s)
            consecutiveFails++
            val waited = System.currentTimeMillis() - t0
            OgLog.w("RPC !! timeout op=$op seq=$s waited=${waited}ms drop=$dropOnTimeout ${debugState()}")
            // dropOnTimeout=false → NU distruge sesiunea
            if (dropOnTimeout) dropConnection("rpc timeout $op")
            error("rpc timeout $op")
        }
        // No stored reply means the latch was released by failAllWaitersLocked, not by
        // handleBinary.
        val reply = replies.remove(s) ?: JSONObject().put("ec", 5000).put("em", "empty")
        // A server reply that looks exactly like this marker (ec 5000, em "empty", no "d") is also
        // treated as a timeout.
        if (reply.optString("em") == "empty" && reply.optInt("ec", -1) == 5000 && !reply.has("d")) {
            consecutiveFails++
            if (dropOnTimeout) dropConnection("rpc timeout $op")
            error("rpc timeout $op")
        }
        // Any decoded reply resets the failure count, CMD_RPC_ERR included; ec is not checked
        // here, so the caller must read it.
        consecutiveFails = 0
        lastRpcOkAt = System.currentTimeMillis()
        // ───────── LOG: REPLY ─────────
        val dur = System.currentTimeMillis() - t0
        OgLog.d("RPC << op=$op seq=$s ${dur}ms ${clipLog(reply.toString())}")
        return reply
    }

    /**
     * Body pentru [POST /og/app/nodes].
     */
    fun nodesHttpBody(country: String): JSONObject {
        val body = JSONObject().put("ct", country).put("did", Utils.deviceID)
            .put("t", System.currentTimeMillis() / 1000)
        // A token that is non-null but empty blocks the fallback to Utils.token, and then no "tk"
        // is sent.
        val tk = token ?: Utils.token
        if (tk.isNotEmpty()) body.put("tk", tk)
        return body
    }

    /**
     * Lista de noduri prin POST HTTP, pe clientul REST dedicat.
     */
    @Throws(IOException::class, JSONException::class)
    fun fetchNodesHttp(country: String, timeoutMs: Long = 8_000): JSONObject {
        // Uses the current endpoint's pin; with no endpoint the REST client gets no pin.
        val url = nodesHttpUrl()
        val ep = DomainScanner.current()
        val plain = ep?.plaintext == true
        val client = restHttpClient(if (plain) null else ep?.pinSha256, timeoutMs, plain)
        val body = nodesHttpBody(country)
        val req = Request.Builder().url(url)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .header("Accept", "application/json")
            // nu refolosim conexiunea
            .header("Connection", "close")
            .build()
        // ─── DIAGNOSTIC: înainte de cerere
        NodeFetchDiag.log("OKHTTP >> $url timeout=${timeoutMs}ms ${debugState()}")
        // DNS măsurat separat
        NodeFetchDiag.resolveHost(url)
        val t0 = System.currentTimeMillis()
        try {
            // use closes the response. A non-2xx status throws after the body is logged, and every
            // exception is logged and rethrown unchanged.
            client.newCall(req).execute().use { resp ->
                val raw = resp.body?.string() ?: ""
                val dur = System.currentTimeMillis() - t0
                NodeFetchDiag.log("OKHTTP << code=${resp.code} bytes=${raw.length} total=${dur}ms ${clipLog(raw, 400)}")
                if (!resp.isSuccessful) error("http nodes ${resp.code}")
                return JSONObject(raw)
            }
        } catch (e: Exception) {
            val dur = System.currentTimeMillis() - t0
            val causeName = e.cause?.javaClass?.name
            val causeMsg = e.cause?.message
            NodeFetchDiag.log("OKHTTP FAIL ${e.javaClass.name}: ${e.message} cause=$causeName:$causeMsg total=${dur}ms")
            throw e
        }
    }

    /** Fallback HTTP pentru noduri: `d.items` din envelope; ec != 0 aruncă excepție cu `em`. */
    fun httpFetchNodes(ct: String): JSONArray = NodeFetchDiag.items(fetchNodesHttp(ct), "http nodes error")

    fun nodesHttpUrl(): String {
        val wss = DomainScanner.current()?.wss ?: "wss://gate-host.example/og/gate"
        val origin = wss.replace("wss://", "https://").replace("ws://", "http://")
            .substringBefore("/og/gate").substringBefore("/og/")
        return "$origin/og/app/nodes"
    }

    /**
     * Example: "abcdefghij" becomes "abcd…ghij"; a token of 8 chars or fewer becomes "***".
     */
    private fun maskToken(tk: String?): String {
        if (tk.isNullOrEmpty()) return "-"
        if (tk.length <= 8) return "***"
        return tk.take(4) + "…" + tk.takeLast(4)
    }

    /**
     * Example: a 4005-char string becomes its first 4000 chars plus "…(+5)".
     */
    private fun clipLog(s: String, max: Int = 4_000): String {
        if (s.length <= max) return s
        return s.take(max) + "…(+" + (s.length - max) + ")"
    }

    /**
     * Frame layout: bytes 0–2 are the magic, 3 the version, 4–5 cmd, 6–9 seq, 10–21 the nonce, and
     * the rest the ciphertext. The version byte is not checked. A frame that is too short, has the
     * wrong magic, arrives without a key or fails to open is dropped without a log, and a JSON
     * error in the RPC branch is not caught here.
     */
    internal fun handleBinary(data: ByteArray) {
        if (data.size < 22) return
        if (data[0] != 'O'.code.toByte() || data[1] != 'G'.code.toByte() || data[2] != '1'.code.toByte()) return
        val cmd = ((data[4].toInt() and 0xff) shl 8) or (data[5].toInt() and 0xff)
        val s = ByteBuffer.wrap(data, 6, 4).order(ByteOrder.BIG_ENDIAN).int
        val nonce = data.copyOfRange(10, 22)
        val ct = data.copyOfRange(22, data.size)
        when (cmd) {
            CMD_HS_OK, CMD_RPC, CMD_RPC_OK, CMD_RPC_ERR -> {
                val sk = sessionKey ?: return
                val plain = OgNative.open(sk, nonce, ct) ?: return
                val p = JSONObject(String(plain, Charsets.UTF_8))
                // CMD_HS_OK nu are waiter — decriptarea reușită eliberează latch-ul de handshake
                if (cmd == CMD_HS_OK) {
                    consecutiveFails = 0
                    lastRpcOkAt = System.currentTimeMillis()
                    noteConnectSuccess()
                    connectingLatch?.countDown()
                    return
                }
                // Stored before the countDown, so the woken rpcOnce always finds the reply.
                replies[s] = p
                waiters.remove(s)?.countDown()
            }
            CMD_PUSH -> {
                val sk = sessionKey ?: return
                val plain = OgNative.open(sk, nonce, ct) ?: return
                try {
                    val push = JSONObject(String(plain, Charsets.UTF_8))
                    // Push bodies are logged only when the debug pin flag is set.
                    if (ShieldConfig.DEBUG_DISABLE_SSL_PIN) {
                        OgLog.d("PUSH << ${clipLog(push.toString())}")
                    }
                    pushListeners.forEach {
                        try { it.onPush(push) } catch (_: Exception) { /* listener izolat */ }
                    }
                } catch (e: Exception) {
                    OgLog.e("push decode", e)
                }
            }
            // A pong refreshes freshness without opening anything or checking for a session.
            CMD_PONG -> lastRpcOkAt = System.currentTimeMillis()
        }
    }

    /**
     * The header is always 22 bytes, so a 100-byte ciphertext yields a 122-byte frame; cmd is cut
     * to 16 bits and the version byte is always 1.
     */
    private fun pack(cmd: Int, seq: Int, nonce: ByteArray, ct: ByteArray): ByteArray {
        val buf = ByteBuffer.allocate(4 + 2 + 4 + 12 + ct.size).order(ByteOrder.BIG_ENDIAN)
        buf.put('O'.code.toByte()).put('G'.code.toByte()).put('1'.code.toByte())
        buf.put(1.toByte()); buf.putShort(cmd.toShort()); buf.putInt(seq)
        buf.put(nonce); buf.put(ct)
        return buf.array()
    }

    /**
     * Builds the payload with the receiver block, then calls rpc with the default timeout and
     * drop-on-timeout, so a retry is possible.
     */
    fun invoke(op: String, block: JSONObject.() -> Unit = {}): JSONObject {
        val p = JSONObject(); p.block(); return rpc(op, p)
    }
}
