package io.ixvabex.shield.util

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** 简单的同步 GET：返回响应正文，非 2xx 抛 IOException。勿在主线程调用。 */
class HttpShell {
    fun get(url: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 8_000
        conn.readTimeout = 8_000
        try {
            if (conn.responseCode !in 200..299) throw IOException("HTTP ${conn.responseCode}")
            return conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }
}
