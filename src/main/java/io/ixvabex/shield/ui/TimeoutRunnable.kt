/*
 * Fallback for node selection: sets the shared timeout flag and, unless a ping already succeeded,
 * connects to the least-populated node, either through a transfer or directly.
 */
package io.ixvabex.shield.ui

import io.ixvabex.shield.util.OgLog
import kotlin.jvm.internal.Ref

/**
 * 超时任务：有中转路径时启动中转，否则直连人数最少的节点
 */
class TimeoutRunnable(
    private val hasTimedOut: Ref.BooleanRef,
    private val pingSuccess: Ref.BooleanRef,
    private val hasTransferPath: Ref.BooleanRef,
    private val fragment: MainFragment,
    private val leastContent: String?,
    private val leastCountry: String?,
    private val leastProxy: String?,
    private val leastHost: String?,
    private val leastNid: Int
) : Runnable {

    override fun run() {
        // Set before the success check, so a ping callback arriving later sees the timeout and
        // does not start a second connection.
        hasTimedOut.element = true
        if (pingSuccess.element) return // 已连接成功
        if (hasTransferPath.element) {
            fragment.startTransfer(leastContent!!, leastCountry!!, leastProxy!!, leastHost!!, leastNid)
        } else {
            OgLog.d("无中转路径，直连人数最少节点 nid=$leastNid")
            fragment.connectDirectNode(leastContent!!, leastCountry!!, leastProxy!!, leastHost!!, leastNid)
        }
    }
}
