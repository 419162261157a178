/*
 * Starts the VPN by turning an encoded node link into a proxy-core config and handing it to
 * ShieldVpnService in an Intent. Stopping goes through the service instance, which registers
 * itself in vpnService. Start failures found here are broadcast with ShieldVpnService.report, the
 * same channel the service uses, so listeners see one stream of states.
 */
package io.ixvabex.shield.handler

import android.content.Context
import android.content.Intent
import corestub.ProxyCore
import io.ixvabex.shield.service.ShieldVpnService
import io.ixvabex.shield.util.Utils

/**
 * 启停 VPN 服务
 */
object V2RayServiceManager {

    /** Set by ShieldVpnService while it exists. */
    @Volatile
    internal var vpnService: ShieldVpnService? = null

    /**
     * content is the node's encoded link. With isTransfer the node is reached through
     * transferServer. The node's country names the VPN session; proxy is not used.
     * A link that gives no config is reported as a start failure.
     */
    fun startVService(context: Context, content: String, country: String, proxy: String, transferServer: String, isTransfer: Boolean) {
        // Utils.decode turns the encoded content into a link string before it is parsed.
        val profile = AngConfigManager.getConfig(Utils.decode(content))
        // A blank transferServer keeps the node's own host, even when isTransfer is set.
        if (profile != null && isTransfer && transferServer.isNotBlank()) profile.server = transferServer
        val result = profile?.let { V2rayConfigManager.getV2rayConfig(context, it) }
        if (result == null || !result.status) {
            ShieldVpnService.report(context, ShieldVpnService.STATE_FAILED)
            return
        }
        context.startService(Intent(context, ShieldVpnService::class.java)
            .putExtra(ShieldVpnService.EXTRA_CONFIG, result.content)
            .putExtra(ShieldVpnService.EXTRA_SESSION, country))
    }

    fun stopVService(context: Context) {
        // When no service instance is set, nothing happens and no STOPPED state is broadcast.
        vpnService?.stopVpn()
    }

    /** Safe from any thread. */
    fun isRunning(): Boolean = ProxyCore.isRunning()
}
