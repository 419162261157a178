/*
 * Carries one notification's type, content, top button text, skip URL and message ID as given at
 * construction. Read-state calls are forwarded to Utils.INSTANCE.
 */
package io.ixvabex.shield.bean;

import io.ixvabex.shield.util.Utils;

public class NotificationItem {
    private String type;
    private String content;
    private String topButtonText;
    private String skipUrl;
    private String messageId;

    public NotificationItem(String type, String content, String topButtonText, String skipUrl, String messageId) {
        this.type = type;
        this.content = content;
        this.topButtonText = topButtonText;
        this.skipUrl = skipUrl;
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTopButtonText() {
        return topButtonText;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Marks the ID passed in, not this item's own messageId field, as read; the state lives in
     * Utils.INSTANCE, not in this object.
     */
    public void setRead(String messageId) {
        Utils.INSTANCE.markMessageAsRead(messageId);
    }

    /**
     * Answers for the argument ID as well, so to ask about this item pass its getMessageId()
     * value.
     */
    public boolean isRead(String messageId) {
        return Utils.INSTANCE.isMessageRead(messageId);
    }
}
