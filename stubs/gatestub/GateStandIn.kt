/*
 * Stand-in for the app's backend, the "gate" (the real server cannot be had). One loopback port
 * serves the gate WebSocket (OG1 binary frames: client hello with clientPk, session key
 * SHA-256("OG-SK|" + clientPk), AES-256-GCM sealed JSON RPC and PUSH) and plain HTTP
 * (POST /og/app/nodes, the update package at /app.apk, small pages for the config links). Every op
 * the client sends is answered from in-memory state: device accounts, accounts, devices, config,
 * packages, messages, events, nodes, free trial, referrals and orders.
 * Rules kept: accounts start without membership and stay expired, orders stay unpaid, a trial claim
 * wins nothing, a referral adds no time. Only an in-process call ([markPaid], [grant]) changes that.
 * Start: java -cp <app classes + kotlin-stdlib + android-all> gatestub.GateStandIn [PORT]
 * and point the app at it with -Dog.gate=ws://127.0.0.1:PORT/og/gate.
 */
package gatestub

import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

/**
 * Runs an imitation of the app's backend on one loopback socket. start() accepts connections on a
 * daemon thread and gives each socket its own thread. serve() reads the request head and either
 * enters the WebSocket loop or writes one HTTP reply and closes. Each sealed request and the HTTP
 * node list run inside reply(), which locks this instance to guard the account, session, order and
 * trial maps. A connection must send the 0x01 hello before any 0x10 request, because the hello
 * sets its key; until then its requests are dropped. Tests change state in process through
 * markPaid, grant and the public fields.
 */
class GateStandIn(port: Int = 0, @Volatile var nodePort: Int = 10808) : Closeable {

    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    val port: Int get() = server.localPort
    val base: String get() = "http://127.0.0.1:$port"
    val wsUrl: String get() = "ws://127.0.0.1:$port/og/gate"

    private class Fail(val ec: Int, msg: String) : Exception(msg)
    private class Device(val did: String, val name: String, val info: String, var lt: Long)
    private class Account(val uid: Long, var acc: String, var pwd: String, val deviceOf: String?) {
        var expTs = 0L
        var vip = 0
        var referrer = 0L
        val devices = LinkedHashMap<String, Device>()
    }
    private class Session(val uid: Long, val did: String)
    private class Order(val oid: String, val uid: Long, val pkg: JSONObject, val pm: String) { var paid = false }
    private class Conn(val sock: Socket, val out: OutputStream) {
        var key: ByteArray? = null
        @Volatile var tk: String? = null
    }

    private val rnd = SecureRandom()
    private val conns = CopyOnWriteArrayList<Conn>()
    private val accounts = LinkedHashMap<Long, Account>()
    private val deviceAccounts = HashMap<String, Long>()
    private val sessions = HashMap<String, Session>()
    private val orders = LinkedHashMap<String, Order>()
    private val trials = HashMap<Long, Long>()
    /** The node id of each device's last heartbeat. */
    val beats = ConcurrentHashMap<String, Int>()
    private var nextUid = 100001L
    var deviceLimit = 3
    val countries = mutableListOf("美国", "日本", "新加坡")
    val packages = mutableListOf(pkg(1, "月卡", 30.0, 30, 0, "", 0), pkg(2, "季卡", 78.0, 90, 7, "8.7折", 0), pkg(3, "年卡", 268.0, 365, 30, "7.4折", 1))
    val messages = mutableListOf(JSONObject().put("id", "1").put("tt", "欢迎").put("ct", "欢迎使用，注册账号即可在多台设备登录。")
        .put("tm", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())))
    /** Ad events {title, message, start, end}; ad.pull hands them out and names the first
     *  whose window holds now as the new event. */
    val events = mutableListOf<JSONObject>()
    /** Pay switches cfg hands out {alipay, wxpay, usdt, items}; a test may turn channels off. */
    @Volatile var pay: JSONObject = JSONObject().put("alipay", 1).put("wxpay", 1).put("usdt", 0).put("items", JSONArray(listOf("alipay", "wxpay")))
    /** The cfg "ad" section (banners b1/b2, splash sp); all off unless a test sets it. */
    @Volatile var ad: JSONObject = JSONObject().put("on", 0)
    /** The published app version cfg "upd" names; a test may publish a newer one. */
    @Volatile var appVersion = "3.8"
    /** The bytes served at /app.apk for [appVersion]: a stand-in, not an installable package. */
    fun appPackage() = "stand-in package $appVersion\n".repeat(4096)

    // ───────── transport ─────────

    fun start(): GateStandIn {
        thread(isDaemon = true, name = "gate-standin") {
            while (!server.isClosed) {
                val s = try { server.accept() } catch (_: IOException) { break }
                thread(isDaemon = true) { try { serve(s) } catch (_: Exception) {} finally { s.close() } }
            }
        }
        return this
    }

    override fun close() {
        server.close()
        conns.forEach { it.sock.close() }
    }

    private fun readLine(ins: InputStream): String {
        val sb = StringBuilder()
        while (true) {
            val c = ins.read()
            if (c < 0 || c == '\n'.code) return sb.toString()
            if (c != '\r'.code) sb.append(c.toChar())
        }
    }

    private fun serve(s: Socket) {
        val ins = BufferedInputStream(s.getInputStream())
        val out = s.getOutputStream()
        val line = readLine(ins).split(" ")
        val h = HashMap<String, String>()
        while (true) {
            val l = readLine(ins)
            if (l.isEmpty()) break
            h[l.substringBefore(':').trim().lowercase()] = l.substringAfter(':').trim()
        }
        val path = line.getOrElse(1) { "/" }
        val wsKey = h["sec-websocket-key"]
        when {
            // Any method and path is upgraded once a Sec-WebSocket-Key header is present, and the
            // Upgrade and Sec-WebSocket-Version headers are never checked. RFC 6455 has a server
            // refuse a handshake that lacks them.
            wsKey != null -> websocket(s, ins, out, wsKey)
            line[0] == "POST" && path.startsWith("/og/app/nodes") -> {
                val body = JSONObject(String(ins.readNBytes(h["content-length"]?.toInt() ?: 0), Charsets.UTF_8))
                respond(out, "application/json", reply { nodes(auth(body.optString("tk")), body.optString("ct", "auto")) }.toString())
            }
            path == "/app.apk" -> respond(out, "application/vnd.android.package-archive", appPackage())
            else -> respond(out, "text/html; charset=utf-8", page(path))
        }
    }

    private fun respond(out: OutputStream, type: String, body: String) {
        val b = body.toByteArray(Charsets.UTF_8)
        out.write("HTTP/1.1 200 OK\r\nContent-Type: $type\r\nContent-Length: ${b.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(b)
        out.flush()
    }

    private fun websocket(s: Socket, ins: InputStream, out: OutputStream, key: String) {
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        out.flush()
        val c = Conn(s, out)
        conns += c
        try {
            val din = DataInputStream(ins)
            while (true) {
                val b0 = din.read()
                if (b0 < 0) break
                val b1 = din.readUnsignedByte()
                val len = when (val l = b1 and 0x7f) { 126 -> din.readUnsignedShort().toLong(); 127 -> din.readLong(); else -> l.toLong() }
                // Unmasked client frames are accepted as they are. RFC 6455 has a server close the
                // connection when a client frame arrives unmasked.
                val mask = if (b1 and 0x80 != 0) din.readNBytes(4) else null
                val data = din.readNBytes(len.toInt())
                if (mask != null) for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
                // The FIN bit is never read. Continuation frames (opcode 0), text frames and pongs
                // fall through with no action, so a message split into fragments is lost. RFC 6455
                // lets a client fragment any message.
                when (b0 and 0x0f) {
                    0x2 -> onFrame(c, data)
                    // The close frame is echoed with the client's own payload, and then the loop
                    // ends.
                    0x8 -> { wsSend(c, 0x8, data); break }
                    0x9 -> wsSend(c, 0xA, data)
                }
            }
        } finally {
            conns -= c
        }
    }

    private fun wsSend(c: Conn, opcode: Int, data: ByteArray) = synchronized(c) {
        val o = c.out
        o.write(0x80 or opcode)
        when {
            data.size < 126 -> o.write(data.size)
            data.size < 65536 -> { o.write(126); o.write(data.size shr 8); o.write(data.size and 0xff) }
            else -> { o.write(127); o.write(ByteBuffer.allocate(8).putLong(data.size.toLong()).array()) }
        }
        o.write(data)
        o.flush()
    }

    private fun gcm(mode: Int, key: ByteArray, nonce: ByteArray, data: ByteArray): ByteArray? = try {
        Cipher.getInstance("AES/GCM/NoPadding").run { init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce)); doFinal(data) }
    } catch (_: Exception) {
        null
    }

    private fun sendSealed(c: Conn, cmd: Int, seq: Int, body: JSONObject) {
        val key = c.key ?: return
        val nonce = ByteArray(12).also { rnd.nextBytes(it) }
        val ct = gcm(Cipher.ENCRYPT_MODE, key, nonce, body.toString().toByteArray(Charsets.UTF_8))!!
        val f = ByteBuffer.allocate(22 + ct.size).put("OG1".toByteArray()).put(1).putShort(cmd.toShort()).putInt(seq).put(nonce).put(ct)
        try { wsSend(c, 0x2, f.array()) } catch (_: IOException) {}
    }

    private fun onFrame(c: Conn, f: ByteArray) {
        if (f.size < 22 || String(f, 0, 3) != "OG1") return
        val bb = ByteBuffer.wrap(f)
        val cmd = bb.getShort(4).toInt() and 0xffff
        val seq = bb.getInt(6)
        val body = f.copyOfRange(22, f.size)
        if (cmd == 0x01 && body.size == 32) {
            c.key = MessageDigest.getInstance("SHA-256").digest("OG-SK|".toByteArray() + body)
            sendSealed(c, 0x02, 0, JSONObject().put("ok", 1).put("t", now()))
        } else if (cmd == 0x10) {
            // A frame is dropped without a reply if no hello has set the key or if GCM
            // authentication fails. In either case the client's request gets no answer.
            val plain = gcm(Cipher.DECRYPT_MODE, c.key ?: return, f.copyOfRange(10, 22), body) ?: return
            val req = JSONObject(String(plain, Charsets.UTF_8))
            c.tk = req.optString("tk").ifEmpty { null }
            val r = reply { handle(req.optString("op"), req.optJSONObject("p") ?: JSONObject(), req.optString("tk")) }
            // The reply reuses the request's seq. Command 0x11 carries a reply with ec 0, and 0x12
            // carries a Fail reply.
            sendSealed(c, if (r.optInt("ec") == 0) 0x11 else 0x12, seq, r)
        }
    }

    /** Sends a PUSH frame ({action, msg}) to every connected client, or only to those signed in as [uid]. */
    fun push(payload: JSONObject, uid: Long? = null) {
        // Clients are matched through the tk of their last sealed request. A connection that has
        // sent no request with a tk is reached only when uid is null.
        conns.filter { c -> uid == null || synchronized(this) { sessions[c.tk]?.uid } == uid }
            .forEach { sendSealed(it, 0x20, 0, payload) }
    }

    // ───────── test-only, in-process ─────────

    /** Marks an order paid and grants its package's days. Only a test calls this; no op can. */
    fun markPaid(oid: String) {
        // getValue throws NoSuchElementException for an unknown oid.
        val o = synchronized(this) { orders.getValue(oid).also { it.paid = true } }
        grant(o.uid, o.pkg.getInt("days"), o.pkg.getInt("vip"))
    }

    /** Grants [days] (or [seconds]) of membership at [vip] level and pushes user_update. Only a test calls this. */
    fun grant(uid: Long, days: Int, vip: Int = 0, seconds: Long = days * 86400L) {
        val sess = synchronized(this) {
            val a = accounts.getValue(uid)
            // Time is added after the later of the current expiry and now. So an expired account
            // gets exactly `seconds` from now, and an active one has its expiry extended.
            a.expTs = maxOf(a.expTs, now()) + seconds
            a.vip = vip
            // The pushed session carries an empty tk and no device.
            session(a, "", null)
        }
        push(JSONObject().put("action", "user_update").put("msg", sess.toString()), uid)
    }

    // ───────── ops ─────────

    private fun now() = System.currentTimeMillis() / 1000

    private inline fun reply(block: () -> JSONObject): JSONObject = try {
        JSONObject().put("ec", 0).put("em", "ok").put("d", synchronized(this) { block() })
    } catch (e: Fail) {
        JSONObject().put("ec", e.ec).put("em", e.message)
    }

    private fun auth(tk: String?): Session = sessions[tk] ?: throw Fail(4010, "auth required")

    private fun handle(op: String, p: JSONObject, tk: String): JSONObject {
        val did = p.optString("did")
        return when (op) {
            "sys.ping" -> JSONObject().put("t", now())
            "auth.device" -> {
                if (did.isEmpty()) throw Fail(4000, "did required")
                val fresh = did !in deviceAccounts
                val a = accounts[deviceAccounts.getOrPut(did) { newAccount("", "", did).uid }]!!
                a.devices.getOrPut(did) { Device(did, p.optString("dname"), p.optString("dinfo"), now()) }
                signIn(a, did, fresh)
            }
            "auth.login" -> {
                val a = accounts.values.firstOrNull { it.deviceOf == null && it.acc == p.optString("acc") }
                if (a == null || a.pwd != p.optString("pwd")) throw Fail(4001, "账号或密码错误")
                addDevice(a, p)
                signIn(a, did, false)
            }
            "auth.register", "user.register" -> {
                val acc = p.optString("acc").trim()
                if (acc.isEmpty() || p.optString("pwd").isEmpty()) throw Fail(4000, "账号和密码不能为空")
                if (accounts.values.any { it.deviceOf == null && it.acc == acc }) throw Fail(4002, "账号已存在")
                val a = newAccount(acc, p.optString("pwd"), null)
                addDevice(a, p)
                signIn(a, did, true)
            }
            "cfg.official" -> cfg()
            "cfg.boot" -> JSONObject().put("cfg", cfg()).put("pkg", items(packages)).put("msg", items(messages))
                .put("cty", items(countries)).also { r -> sessions[tk]?.let { r.put("sess", session(account(it), tk, it)) } }
            "pkg.list" -> items(packages)
            "node.countries" -> items(countries)
            else -> authed(op, p, auth(tk), tk)
        }
    }

    private fun authed(op: String, p: JSONObject, s: Session, tk: String): JSONObject {
        val a = account(s)
        return when (op) {
            "user.profile" -> session(a, tk, s)
            "user.logout" -> {
                sessions.remove(tk)
                if (a.deviceOf == null) a.devices.remove(s.did)
                JSONObject()
            }
            "user.delete" -> {
                signedUp(a)
                if (p.has("pwd") && p.optString("pwd") != a.pwd) throw Fail(4001, "密码错误")
                accounts.remove(a.uid)
                sessions.values.removeAll { it.uid == a.uid }
                JSONObject().put("msg", "账号已注销")
            }
            "user.passwd", "user.change_pwd" -> {
                signedUp(a)
                a.pwd = p.optString("pwd").ifEmpty { p.optString("newPsw") }.ifEmpty { throw Fail(4000, "密码不能为空") }
                JSONObject().put("msg", "密码修改成功")
            }
            "user.devices" -> JSONObject().put("items", devices(a)).put("device_limit", deviceLimit)
            "user.kick", "user.remove_device" -> {
                val target = p.optString("deviceId").ifEmpty { p.optString("did") }
                if (a.devices.remove(target) == null) throw Fail(4005, "设备不存在")
                // Every session of this account on the target device is collected before any is
                // removed. Those connections then get a logout push.
                val gone: Set<String?> = sessions.filter { it.value.uid == a.uid && it.value.did == target }.keys
                sessions.keys.removeAll(gone)
                conns.filter { it.tk in gone }.forEach { sendSealed(it, 0x20, 0, JSONObject().put("action", "logout").put("msg", "设备已被移除")) }
                JSONObject().put("force_logout", if (target == s.did) 1 else 0)
            }
            "user.bind_referrer", "user.referrer" -> {
                signedUp(a)
                val rid = p.optString("rid").trim().toLongOrNull() ?: throw Fail(4000, "推荐人 ID 无效")
                if (rid == a.uid) throw Fail(4006, "不能绑定自己")
                // rid must name a registered account. Device-only accounts do not count.
                if (accounts[rid]?.deviceOf != null || rid !in accounts) throw Fail(4007, "推荐人不存在")
                if (a.referrer != 0L) throw Fail(4008, "已绑定推荐人")
                a.referrer = rid
                JSONObject().put("msg", "推荐绑定成功").put("rid", rid)
            }
            "user.recommend" -> JSONObject().put("sum", referrals(a).toString()).put("hours", "0").put("text", shareText(a))
            "user.messages" -> items(messages)
            "ad.pull" -> {
                val current = events.firstOrNull { running(it) }
                JSONObject().put("items", JSONArray(events)).put("is_new_event", current != null)
                    .put("message", current?.optString("title") ?: "").put("page_message", current?.optString("message") ?: "")
            }
            "user.free_info", "caesar.trial" -> trialInfo(a)
            "user.free_trial", "caesar.claim" -> {
                if ((trials[a.uid] ?: 0L) > now()) throw Fail(4009, "领取冷却中")
                trials[a.uid] = now() + 86400
                trialInfo(a).put("win", 0).put("minutes", 0)
            }
            "node.connect" -> nodes(s, p.optString("ct", "auto")).put("sw", 1).put("user", session(a, tk, s))
            "node.list" -> nodes(s, p.optString("ct", "auto"))
            "node.proxy" -> if (member(a)) JSONObject().put("host", "127.0.0.1:$nodePort") else JSONObject().put("host", "").put("expired", 1)
            "node.beat", "node.heartbeat" -> {
                a.devices[s.did]?.lt = now()
                beats[s.did] = p.optInt("nid", 0)
                JSONObject()
            }
            "order.create" -> {
                val pid = p.optInt("pid")
                val pk = packages.firstOrNull { it.getInt("id") == pid } ?: throw Fail(4012, "套餐不存在")
                val pm = p.optString("pm").ifEmpty { p.optString("pt") }.ifEmpty { throw Fail(4000, "支付方式无效") }
                // The oid is "OG" followed by the epoch second and the current order count. For
                // example, 1700000000 with 2 orders gives OG17000000002.
                val o = Order("OG" + now() + orders.size, a.uid, pk, pm).also { orders[it.oid] = it }
                val url = "$base/pay/${o.oid}"
                JSONObject().put("oid", o.oid).put("ono", o.oid).put("fee", String.format(Locale.US, "%.2f", pk.getDouble("pr"))).put("url", url)
                    .put("dp", url).put("ch", pm).put("pt", pm).put("p_ty", 0).put("st", "new")
            }
            "order.poll" -> {
                val o = orders[p.optString("oid")]?.takeIf { it.uid == a.uid } ?: throw Fail(4013, "订单不存在")
                JSONObject().put("oid", o.oid).put("pay", if (o.paid) 1 else 0).put("st", if (o.paid) "paid" else "unpaid")
            }
            else -> throw Fail(4040, "unknown op $op")
        }
    }

    // ───────── state helpers ─────────

    private fun newAccount(acc: String, pwd: String, deviceOf: String?) = Account(nextUid++, acc, pwd, deviceOf).also { accounts[it.uid] = it }

    private fun account(s: Session) = accounts[s.uid] ?: throw Fail(4010, "auth required")

    private fun signedUp(a: Account) { if (a.deviceOf != null) throw Fail(4004, "请先注册账号") }

    private fun member(a: Account) = a.expTs > now()

    private fun referrals(a: Account) = accounts.values.count { it.referrer == a.uid }

    private fun shareText(a: Account) = "邀请好友注册并填写您的 ID：${a.uid}"

    private fun addDevice(a: Account, p: JSONObject) {
        val did = p.optString("did")
        if (did !in a.devices && a.devices.size >= deviceLimit) throw Fail(4003, "设备数量已达上限")
        a.devices[did] = Device(did, p.optString("dname"), p.optString("dinfo"), now())
    }

    private fun signIn(a: Account, did: String, fresh: Boolean): JSONObject {
        val tk = UUID.randomUUID().toString().replace("-", "")
        val s = Session(a.uid, did).also { sessions[tk] = it }
        return session(a, tk, s).put("new_user", if (fresh) 1 else 0)
    }

    private fun session(a: Account, tk: String, s: Session?): JSONObject {
        val left = maxOf(0L, a.expTs - now())
        return JSONObject().put("tk", tk).put("uid", a.uid).put("acc", a.acc).put("logged", a.deviceOf == null)
            .put("did", s?.did ?: "").put("duid", deviceAccounts[s?.did] ?: 0)
            .put("exp", if (a.expTs > 0) SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(a.expTs * 1000)) else "")
            .put("exp_ts", a.expTs).put("excess_time", left).put("vip", if (left > 0) a.vip else 0).put("new_user", 0)
            .put("recommend_sum", referrals(a).toString()).put("recommend_hours", "0").put("recommend_text", shareText(a))
            .put("devices", devices(a)).put("device_limit", deviceLimit)
    }

    private fun devices(a: Account) = JSONArray(a.devices.values.map {
        JSONObject().put("did", it.did).put("device_id", it.did).put("nm", it.name).put("device_name", it.name)
            .put("dinfo", it.info).put("lt", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(it.lt * 1000)))
            .put("duid", deviceAccounts[it.did] ?: 0)
    })

    private fun trialInfo(a: Account): JSONObject {
        val next = trials[a.uid] ?: 0
        return JSONObject().put("people", trials.size).put("hours", 0).put("claimed", if (next > now()) 1 else 0).put("next", next * 1000)
    }

    /** Node links are base64 of a plain VLESS URI pointing at this machine. */
    private fun nodes(s: Session, ct: String): JSONObject {
        // A non-member gets an empty list with expired 1, whatever ct asks for.
        if (!member(account(s))) return JSONObject().put("items", JSONArray()).put("expired", 1)
        val items = JSONArray()
        countries.forEachIndexed { i, c ->
            if (ct != "auto" && ct != c) return@forEachIndexed
            val nid = i + 1
            val uri = "vless://${UUID.nameUUIDFromBytes(c.toByteArray())}@127.0.0.1:$nodePort?encryption=none&security=none&type=tcp#$c-$nid"
            items.put(JSONObject().put("nid", nid).put("nm", "$c-$nid").put("ct", c).put("host", "127.0.0.1").put("px", "")
                .put("link", Base64.getEncoder().encodeToString(uri.toByteArray())).put("ou", beats.values.count { it == nid }).put("ms", 0))
        }
        return JSONObject().put("items", items).put("expired", 0)
    }

    private fun cfg(): JSONObject = JSONObject().put("cs", "$base/cs").put("web", "$base/web").put("play", "$base/play")
        .put("tg", "$base/tg").put("help", "$base/help").put("qr", "$base/qr")
        .put("upd", JSONObject().put("url", "$base/app.apk").put("ver", appVersion).put("ct", "新版本 $appVersion").put("force", 0).put("idl", 1))
        .put("pay", pay)
        .put("ad", ad)

    private fun items(list: List<Any>) = JSONObject().put("items", JSONArray(list))

    /** An event runs while now lies in its start/end window ("yyyy-MM-dd HH:mm:ss"). */
    private fun running(e: JSONObject): Boolean = try {
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val t = Date()
        !t.before(f.parse(e.optString("start"))) && !t.after(f.parse(e.optString("end")))
    } catch (_: ParseException) {
        false
    }

    /**
     * Any path that names no order echoes the path itself into the page.
     */
    private fun page(path: String): String = synchronized(this) {
        val o = orders[path.removePrefix("/pay/")]
        val text = if (o != null) "订单 ${o.oid}：${o.pkg.getString("tt")} ¥${o.pkg.getDouble("pr")}，${if (o.paid) "已支付" else "未支付"}" else path
        "<html><body><h3>gate stand-in</h3><p>$text</p></body></html>"
    }

    companion object {
        private fun pkg(id: Int, tt: String, pr: Double, days: Int, gf: Int, dc: String, vip: Int) = JSONObject()
            .put("id", id).put("tt", tt).put("pr", pr).put("days", days).put("gf", gf).put("dc", dc)
            .put("av", String.format(Locale.US, "%.2f", pr / days)).put("vip", vip)

        @JvmStatic
        fun main(args: Array<String>) {
            val g = GateStandIn(args.getOrNull(0)?.toInt() ?: 8088).start()
            println("gate stand-in on ${g.wsUrl} (HTTP ${g.base}); run the app with -Dog.gate=${g.wsUrl}")
            Thread.currentThread().join()
        }
    }
}
