/*
 * Holds only a jump url, readable through its getter.
 */
package com.zt.base.model.coupon;

public class CouponTipPackage {

    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }
}
