/*
 * Collects node-fetch diagnostics, and each helper logs through OgLog with a [nodes] prefix.
 * fetchNodesPlatform posts JSON over HttpURLConnection and returns the parsed envelope. items
 * checks ec and pulls out d.items, and tryHttpUrlConnection chains the two. probe runs four steps
 * one after another (DNS, gate socket, OkHttp fetch, platform fetch); each is timed and its
 * failure caught, so one failing step does not stop the rest.
 */
package io.ixvabex.shield.gate

import io.ixvabex.shield.util.OgLog
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URI
import java.net.URL

/** Diagnostic pentru preluarea nodurilor: log, instantanee de stare, DNS, HttpURLConnection, sondă manuală. */
object NodeFetchDiag {

    /** true → răspunsurile node.connect se loghează integral. */
    @JvmField var VERBOSE = false

    fun log(msg: String) = OgLog.d("[nodes] $msg")

    /** Instantaneu etichetat al conexiunii gate. */
    fun dump(tag: String) = log("DUMP $tag ep=${DomainScanner.current()?.wss ?: "-"} ${GateClient.debugState()}")

    /** Rezolvă host-ul URL-ului separat de cerere; întoarce și loghează „host -> ip-uri (durată)”. */
    fun resolveHost(url: String): String {
        val t0 = System.currentTimeMillis()
        // A URL that cannot be parsed, or one without a host, returns "bad url" without doing a
        // lookup.
        val host = try { URI(url).host } catch (_: Exception) { null } ?: return "bad url"
        val ips = try {
            // An address without hostAddress prints as "?". A lookup failure becomes the FAIL text
            // instead of throwing.
            InetAddress.getAllByName(host).joinToString(",") { it.hostAddress ?: "?" }
        } catch (e: Exception) {
            "FAIL ${e.message}"
        }
        // The duration is measured from before parsing to after the lookup.
        return "$host -> $ips ${System.currentTimeMillis() - t0}ms".also { log("DNS $it") }
    }

    /** POST [body] la [url] prin HttpURLConnection (stiva platformei, nu OkHttp); întoarce envelope-ul {ec, em, d}. */
    fun fetchNodesPlatform(url: String, body: JSONObject, timeoutMs: Long): JSONObject {
        val c = URL(url).openConnection() as HttpURLConnection
        try {
            c.requestMethod = "POST"
            c.doOutput = true
            // One timeout covers both connecting and each read, e.g. 8 000 ms when called from
            // tryHttpUrlConnection.
            c.connectTimeout = timeoutMs.toInt()
            c.readTimeout = timeoutMs.toInt()
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            c.setRequestProperty("Accept", "application/json")
            // Writing the body sends the request; responseCode then waits for the reply.
            c.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val code = c.responseCode
            // Non-2xx bodies come from errorStream, which can be null. A null stream reads as an
            // empty string, so only a length of 0 is logged.
            val raw = (if (code in 200..299) c.inputStream else c.errorStream)?.bufferedReader()?.use { it.readText() } ?: ""
            log("HUC << code=$code bytes=${raw.length}")
            // error throws IllegalStateException; the finally block still disconnects.
            if (code !in 200..299) error("huc nodes $code")
            // JSONObject throws JSONException when the body is not a JSON object.
            return JSONObject(raw)
        } finally {
            c.disconnect()
        }
    }

    /** Ca [fetchNodesPlatform], dar întoarce doar `d.items`. */
    fun tryHttpUrlConnection(url: String, body: JSONObject): JSONArray =
        items(fetchNodesPlatform(url, body, 8_000L), "huc rpc error")

    /** `d.items` din envelope-ul {ec, em, d}; ec != 0 aruncă excepție cu `em` (altfel [fallback]). */
    internal fun items(r: JSONObject, fallback: String): JSONArray {
        // A missing ec reads as -1, so an envelope without ec counts as an error. em falls back to
        // the given text.
        if (r.optInt("ec", -1) != 0) error(r.optString("em", fallback))
        // A missing d or a missing items array gives an empty array, not an error.
        return r.optJSONObject("d")?.optJSONArray("items") ?: JSONArray()
    }

    /** Sondă manuală: DNS, WSS, OkHttp și HttpURLConnection, fiecare cu rezultat și durată. */
    fun probe(ct: String): String {
        val url = GateClient.nodesHttpUrl()
        val sb = StringBuilder()
        // Each report line holds the name, the result and the elapsed time, e.g. "okhttp: items=3
        // 240ms". Any Exception becomes a FAIL result.
        fun step(name: String, block: () -> String) {
            val t0 = System.currentTimeMillis()
            val r = try { block() } catch (e: Exception) { "FAIL ${e.message}" }
            sb.append(name).append(": ").append(r).append(" ").append(System.currentTimeMillis() - t0).append("ms\n")
        }
        step("dns") { resolveHost(url) }
        // ensureConnected waits up to 8 000 ms, and its boolean becomes "ok" or "offline".
        step("wss") { if (GateClient.ensureConnected(8_000)) "ok" else "offline" }
        step("okhttp") { "items=" + GateClient.httpFetchNodes(ct).length() }
        step("huc") { "items=" + tryHttpUrlConnection(url, GateClient.nodesHttpBody(ct)).length() }
        // trimEnd drops the last newline before the report is logged and returned.
        return sb.toString().trimEnd().also { log("probe ct=$ct\n$it") }
    }
}
