package io.ixvabex.shield.bean

/** 线路列表的一行：国家名（或"自动匹配最快网络"）及是否选中 */
data class LineItem(val name: String, var isSelected: Boolean = false)
