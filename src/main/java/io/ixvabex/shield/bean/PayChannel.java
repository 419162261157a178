/*
 * Describes one payment option with a code, display name, icon resource ID and a super VIP flag,
 * all fixed at construction.
 */
package io.ixvabex.shield.bean;

public class PayChannel {
    private final String code;
    private final String name;
    private final int iconResource;
    /**
     * Final like every field here, so a channel never changes once built.
     */
    private final boolean isSuperVip;

    public PayChannel(String code, String name, int iconResource, boolean isSuperVip) {
        this.code = code;
        this.name = name;
        this.iconResource = iconResource;
        this.isSuperVip = isSuperVip;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getIconResource() {
        return iconResource;
    }

    public boolean isSuperVip() {
        return isSuperVip;
    }
}
