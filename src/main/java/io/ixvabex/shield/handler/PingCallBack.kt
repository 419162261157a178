/*
 * A fun interface, so a Kotlin lambda can be passed wherever a callback is expected.
 */
package io.ixvabex.shield.handler

/** 真连接测速结果：毫秒，-1 表示失败 */
fun interface PingCallBack {
    fun onPostComplete(pingResult: Long)
}
