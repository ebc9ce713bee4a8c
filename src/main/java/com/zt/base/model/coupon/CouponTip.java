/*
 * Groups a coupon banner and a coupon package; either getter returns null unless the field is
 * assigned outside these methods.
 */
package com.zt.base.model.coupon;

public class CouponTip {

    private CouponTipBanner banner;
    private CouponTipPackage couponPackage;

    public CouponTipBanner getBanner() {
        return banner;
    }

    public CouponTipPackage getCouponPackage() {
        return couponPackage;
    }
}
