/*
 * Holds one VIP plan row for display: index, flag, discount, type, price, discounted price,
 * average and a super VIP flag. The constructor sets all eight fields once and the getters read
 * them back.
 */
package io.ixvabex.shield.bean;

public class VipItem {
    private int itemIndex;
    private String serviceFlag;
    private String discount;
    private String serviceType;
    /**
     * Price, discounted price, discount and average are kept as strings exactly as passed; nothing
     * here parses, formats or checks them, so any arithmetic must parse them first.
     */
    private String servicePrice;
    private String serviceDiscountPrice;
    private String average;
    private boolean isSuperVip;

    public VipItem(int itemIndex, String serviceFlag, String discount, String serviceType, String servicePrice, String serviceDiscountPrice, String average, boolean isSuperVip) {
        this.itemIndex = itemIndex;
        this.serviceFlag = serviceFlag;
        this.discount = discount;
        this.serviceType = serviceType;
        this.servicePrice = servicePrice;
        this.serviceDiscountPrice = serviceDiscountPrice;
        this.average = average;
        this.isSuperVip = isSuperVip;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public String getDiscount() {
        return discount;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getAverage() {
        return average;
    }

    public boolean isSuperVip() {
        return isSuperVip;
    }

    public String getServiceDiscountPrice() {
        return serviceDiscountPrice;
    }
}
