/*
 * Holds one coupon's code, title, sub text, value, expiry and image URL as strings, each behind a
 * getter and setter; nothing checks or converts a value, and every field is null until its setter
 * runs.
 */
package com.talvomex.beanclass;

/** One coupon of the coupons and refer lists. */
public class Coupon {
    private String couponCode;
    private String couponTitle;
    private String couponSubText;
    /**
     * Value and expiry are kept as the text given, so any sum or date check needs parsing by the
     * caller.
     */
    private String couponValue;
    private String couponExpiry;
    private String imageUrl;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponSubText() {
        return couponSubText;
    }

    public void setCouponSubText(String couponSubText) {
        this.couponSubText = couponSubText;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getCouponExpiry() {
        return couponExpiry;
    }

    public void setCouponExpiry(String couponExpiry) {
        this.couponExpiry = couponExpiry;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
