package io.ixvabex.shield.handler

import corestub.ProxyCore

/**
 * 节点测速
 */
object SpeedtestManager {

    /** Delay to the config's node in ms, or -1 when it does not answer. Blocking; call off the main thread. */
    fun realPing(config: String): Long = ProxyCore.measureDelay(config)
}
