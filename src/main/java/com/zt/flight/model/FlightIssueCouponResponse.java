/*
 * A getter-only serialisable holder; without setters its fields read null and 0 until
 * deserialisation or reflection fills them.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightIssueCouponResponse implements Serializable {

    private int packageId;
    private String name;
    private double amount;
    private String orderNumber;

    public int getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
