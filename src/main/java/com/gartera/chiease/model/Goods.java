/*
 * Describes a purchasable goods item, and in GoodsCategory a group of them. Identity is the id
 * alone: equals and hashCode read only id, so two Goods with the same id but different prices are
 * equal in sets and maps. Display helpers give the localized name and intro with the plain strings
 * as fallback. Other helpers derive a currency symbol and whether payment is needed from currency
 * and price.
 */
package com.gartera.chiease.model;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class Goods implements Serializable {
    int coin;
    String contentId;
    String contentType;
    String currency;
    int exchangeLimit;
    int exchangeNum;
    String forVip;
    String goodsType;
    int heat;
    String id;
    String imagePath;
    String intro;
    LocalizedText introMulti = new LocalizedText();
    String name;
    LocalizedText nameMulti = new LocalizedText();
    String payChannel;
    BigDecimal price;
    String recommend;
    int vipDay;

    /**
     * Requires the exact same class, so a subclass instance is never equal. Two Goods whose ids
     * are both null compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Goods.class != obj.getClass()) {
            return false;
        }
        Goods other = (Goods) obj;
        return Objects.equals(id, other.id);
    }

    public int getCoin() {
        return coin;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Any currency other than exactly "CNY", null included, shows "$".
     */
    public String getCurrencyMark() {
        return isCny() ? "¥" : "$";
    }

    public int getExchangeLimit() {
        return exchangeLimit;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public String getForVip() {
        return forVip;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public int getHeat() {
        return heat;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * getValue is called on introMulti directly, so this relies on introMulti being non-null. The
     * default empty LocalizedText keeps that true unless setIntroMulti or the JSON sets null.
     */
    public String getIntro2() {
        return StringUtils.emptyToDefault(introMulti.getValue(), intro);
    }

    public LocalizedText getIntroMulti() {
        return introMulti;
    }

    public String getName() {
        return name;
    }


    /**
     * Same pattern as getIntro2, with name as the fallback for nameMulti; nameMulti must be
     * non-null.
     */
    public String getName2() {
        return StringUtils.emptyToDefault(nameMulti.getValue(), name);
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getVipDay() {
        return vipDay;
    }

    /**
     * Matches equals by hashing only id; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return (null != id ? id.hashCode() : 0);
    }

    public boolean isCny() {
        return "CNY".equals(currency);
    }

    public boolean isForVip() {
        return "Y".equals(forVip);
    }

    /**
     * True only for a price strictly above zero. compareTo ignores scale, so a price of 0.00
     * counts as free, as does a null price; 0.01 needs payment.
     */
    public boolean needPay() {
        return price != null && BigDecimal.ZERO.compareTo(price) < 0;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExchangeLimit(int exchangeLimit) {
        this.exchangeLimit = exchangeLimit;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public void setForVip(String forVip) {
        this.forVip = forVip;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setVipDay(int vipDay) {
        this.vipDay = vipDay;
    }

    /**
     * A category of goods. hasMore() is true only when hasMoreGoods is 1, and goodsList may be
     * null if the source omitted it.
     */
    public static class GoodsCategory implements Serializable {
        String categoryCode;
        String categoryId;
        /**
         * Transient, so it is dropped by Java serialization and skipped by Gson's default
         * settings; after a round trip it reads false.
         */
        transient boolean extended;
        List<Goods> goodsList;
        int hasMoreGoods;
        String icon;
        LocalizedText nameMulti = new LocalizedText();

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }

        public int getHasMoreGoods() {
            return hasMoreGoods;
        }

        public String getIcon() {
            return icon;
        }

        public LocalizedText getNameMulti() {
            return nameMulti;
        }

        public boolean hasMore() {
            return hasMoreGoods == 1;
        }

        public boolean isExtended() {
            return extended;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setExtended(boolean extended) {
            this.extended = extended;
        }

        public void setGoodsList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        public void setHasMoreGoods(int hasMoreGoods) {
            this.hasMoreGoods = hasMoreGoods;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNameMulti(LocalizedText nameMulti) {
            this.nameMulti = nameMulti;
        }
    }
}
