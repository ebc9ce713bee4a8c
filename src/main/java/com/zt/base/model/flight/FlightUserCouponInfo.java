/*
 * Read-only coupon count and amount from JSON; both read as zero when their keys are missing.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

public class FlightUserCouponInfo implements Serializable {

    private int couponCount;
    private double couponAmount;

    public int getCouponCount() {
        return couponCount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }
}
