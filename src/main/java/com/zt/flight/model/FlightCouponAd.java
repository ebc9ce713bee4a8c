/*
 * A serialisable holder with getters only; its fields can only be filled by deserialisation or
 * reflection, and read null or 0 until then.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightCouponAd implements Serializable {

    private int packageId;
    private String title;
    private double amount;
    private String phoneNumber;

    public int getPackageId() {
        return packageId;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
