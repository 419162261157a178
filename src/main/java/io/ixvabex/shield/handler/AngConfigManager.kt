/*
 * Turns a node link into a ProfileItem using the platform's Uri parser.
 */
package io.ixvabex.shield.handler

import android.net.Uri
import io.ixvabex.shield.dto.ProfileItem

/**
 * 节点链接解析
 */
object AngConfigManager {

    /**
     * Parses a decoded node link of the form scheme://id@host:port?params#name (vless, or vmess
     * in the same URI form). Any other scheme, or a link without id, host or port, gives null.
     */
    fun getConfig(uri: String): ProfileItem? {
        val u = Uri.parse(uri.trim())
        val scheme = u.scheme?.lowercase()
        if (scheme != "vless" && scheme != "vmess") return null
        val id = u.userInfo
        // The brackets are stripped, so an IPv6 host written as [::1] is stored bare.
        val host = u.host?.removePrefix("[")?.removeSuffix("]")
        // Uri.port is -1 when the link names no port, so such a link fails here.
        if (id.isNullOrEmpty() || host.isNullOrEmpty() || u.port <= 0) return null
        // A link without a #name part gets empty remarks.
        return ProfileItem(scheme, u.fragment ?: "", host, u.port, id)
    }
}
