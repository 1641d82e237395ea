/*
 * Describes a purchasable item with its price, an optional discount, a time window and "Y"/"N"
 * flags. Identity is itemId: equals and hashCode use only it, ignoring id, price and the selected
 * flag. getPayPrice subtracts a positive discount from price. Boolean helpers decode the string
 * flags and vipType.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;
import java.math.BigDecimal;

public class PurchaseItem implements Serializable {
    private int appSupport;
    private String currency;
    private int day;
    private BigDecimal discount;
    private long endTime;
    private String forNew;
    private String id;
    private String itemId;
    private LocalizedText nameMulti = new LocalizedText();
    private BigDecimal price;

    /**
     * Not part of equals or hashCode, so toggling it does not change an item's position in a set
     * or map.
     */
    private boolean selected;
    private long startTime;
    private String timeLimit;
    private int vipType;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || PurchaseItem.class != obj.getClass()) {
            return false;
        }
        PurchaseItem other = (PurchaseItem) obj;
        // Two items whose itemIds are both null compare equal.
        return null != itemId ? itemId.equals(other.itemId) : other.itemId == null;
    }

    public int getAppSupport() {
        return appSupport;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDay() {
        return day;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getForNew() {
        return forNew;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    /**
     * Example: a price of 30 with a discount of 5 gives 25, while a discount of 0 or null returns
     * price unchanged. price itself is not null-checked, so a positive discount with a null price
     * throws NullPointerException.
     */
    public BigDecimal getPayPrice() {
        final BigDecimal price = this.price;
        return hasDiscount() ? price.subtract(discount) : price;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public int getVipType() {
        return vipType;
    }

    /**
     * A discount counts only when it is strictly above zero; compareTo ignores scale, so 0.00 is
     * no discount.
     */
    public boolean hasDiscount() {
        return discount != null && BigDecimal.ZERO.compareTo(discount) < 0;
    }

    @Override
    public int hashCode() {
        return itemId != null ? itemId.hashCode() : 0;
    }

    public boolean isForNewUser() {
        return "Y".equals(forNew);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only vipType 0 is a subscription; every other value is not.
     */
    public boolean isSubscription() {
        return vipType == 0;
    }

    /**
     * Only the exact string "Y" marks the item as time-limited. startTime and endTime are stored
     * here but never compared to the current time.
     */
    public boolean isTimeLimit() {
        return "Y".equals(timeLimit);
    }

    public void setAppSupport(int appSupport) {
        this.appSupport = appSupport;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setForNew(String forNew) {
        this.forNew = forNew;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
