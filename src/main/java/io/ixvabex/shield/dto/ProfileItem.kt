package io.ixvabex.shield.dto

/**
 * 一个节点的连接信息，由节点链接（vless://id@host:port?...#name）解析而来
 */
data class ProfileItem(
    val configType: String,
    var remarks: String,
    var server: String,
    var serverPort: Int,
    var id: String
)
