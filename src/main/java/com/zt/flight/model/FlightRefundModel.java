/*
 * A getter-only serialisable holder of an order's refund fee and amount as doubles; its fields
 * read null or 0 until filled.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightRefundModel implements Serializable {

    private String orderNumber;
    private double refundFee;
    private double refundAmount;

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getRefundFee() {
        return refundFee;
    }

    public double getRefundAmount() {
        return refundAmount;
    }
}
