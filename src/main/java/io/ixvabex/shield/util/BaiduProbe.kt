package io.ixvabex.shield.util

import java.net.HttpURLConnection
import java.net.URL

/**
 * 网络诊断：请求一次并返回一行结果（状态码或错误 + 耗时），从不抛出。勿在主线程调用。
 */
object BaiduProbe {
    fun getSync(url: String): String = probe(url, null)

    fun postSync(url: String, body: String): String = probe(url, body)

    private fun probe(url: String, body: String?): String {
        val start = System.currentTimeMillis()
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 8_000
            conn.readTimeout = 8_000
            try {
                if (body != null) {
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                }
                "HTTP ${conn.responseCode} ${System.currentTimeMillis() - start}ms"
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            "失败 ${e.javaClass.simpleName}: ${e.message} ${System.currentTimeMillis() - start}ms"
        }
    }
}
