/*
 * A banner's content text, icon, action and jump url, all plain strings with getters only; none is
 * checked or parsed here.
 */
package com.zt.base.model.coupon;

public class CouponTipBanner {

    private String content;
    private String icon;
    private String action;
    private String jumpUrl;

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
