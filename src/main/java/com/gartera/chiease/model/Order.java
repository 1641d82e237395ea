/*
 * One past order, holding the goods data it was bought for. gotoCourse opens a course page chosen
 * by contentType, using contentId as the id. toGoods copies the overlapping fields into a new
 * Goods.
 */
package com.gartera.chiease.model;

import android.content.Context;
import android.text.TextUtils;

import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.specific.course.CourseDetailActivity;
import com.gartera.chiease.page.specific.trial.CompositeCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Order implements Serializable {

    int coin;
    String contentId;
    String contentType;
    String currency;
    String goodsId;
    String goodsImage;
    LocalizedText goodsName = new LocalizedText();
    String goodsType;
    String orderId;
    int orderStatus;
    long orderTime;
    BigDecimal price;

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

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public LocalizedText getGoodsName() {
        return goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Does nothing unless goodsType is exactly "course" and contentType is non-empty. A
     * contentType that matches no case also does nothing.
     */
    public void gotoCourse(Context ctx) {
        if (!isCourse() || TextUtils.isEmpty(contentType)) {
            return;
        }
        switch (contentType) {
            case "dubCourse": {
                DubCourseDetailActivity.startWithId(ctx, contentId, null);
            }
            break;
            // The same customCourse type opens CourseDetailActivity here by id, while Advert.go
            // sends it to MeetDetailActivity.
            case "customCourse": {
                CourseDetailActivity.startById(ctx, contentId);
            }
            break;
            case "simpleCourse": {
                CompositeCourseDetailActivity.start(ctx, contentId);
            }
            break;
            case "videoCourse": {
                VideoCourseDetailActivity.startCourse(ctx, contentId, null, null);
            }
            break;
            case "oralCourse": {
                OralCourseDetailActivity.startPlan(ctx, contentId);
            }
            break;
        }

    }

    public boolean isCourse() {
        return "course".equals(goodsType);
    }

    /**
     * goodsName is handed over as the same LocalizedText instance, so changing one object's name
     * changes the other's. Goods fields that Order lacks (intro, forVip, vipDay, price flags and
     * so on) keep their defaults. The order's own id, status and time are not carried.
     */
    public Goods toGoods() {
        final Goods goods = new Goods();
        goods.setId(goodsId);
        goods.setGoodsType(goodsType);
        goods.setNameMulti(goodsName);
        goods.setImagePath(goodsImage);
        goods.setCoin(coin);
        goods.setContentId(contentId);
        goods.setContentType(contentType);
        goods.setCurrency(currency);
        goods.setPrice(price);
        return goods;
    }

}
