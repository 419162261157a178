/*
 * Stand-in for the native proxy core (the engine that would carry the VPN's traffic through the
 * node), which cannot be had here. It carries no traffic: it reads the first outbound's server
 * address from the JSON config that V2rayConfigManager builds and measures a real TCP connect to
 * it. start() succeeds only when that server answers.
 */
package corestub

import java.net.InetSocketAddress
import java.net.Socket
import org.json.JSONObject

object ProxyCore {
    @Volatile
    private var running = false

    fun isRunning(): Boolean = running

    /** TCP connect time to the config's outbound server in ms, -1 when nothing answers. */
    fun measureDelay(config: String): Long {
        return try {
            val server = JSONObject(config).getJSONArray("outbounds").getJSONObject(0)
                .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
            val begin = System.nanoTime()
            Socket().use {
                it.connect(InetSocketAddress(server.getString("address"), server.getInt("port")), 3000)
            }
            (System.nanoTime() - begin) / 1_000_000
        } catch (e: Exception) {
            -1L
        }
    }

    fun start(config: String): Boolean {
        running = measureDelay(config) >= 0
        return running
    }

    fun stop() {
        running = false
    }
}
