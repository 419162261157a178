/*
 * Carries one in-app message parsed from JSON. fromJson accepts both the long and the short key
 * names. isRead sits outside the constructor, so it takes no part in equals, hashCode or copy.
 */
package io.ixvabex.shield.dto

import org.json.JSONObject

/** 一条站内消息；已读状态由 Utils 按 id 记录 */
data class Message(val id: String, val title: String, val content: String, val time: String) {
    var isRead = false

    companion object {
        // Long keys win over short ones, as NotifyActivity reads them.
        fun fromJson(o: JSONObject) = Message(
            o.optString("message_id", o.optString("id")),
            o.optString("message_title", o.optString("title")),
            o.optString("message_content", o.optString("content")),
            o.optString("time")
        )
    }
}
