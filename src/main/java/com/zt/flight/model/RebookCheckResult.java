/*
 * A getter-only answer to a rebook check. The boolean uses the is prefix, so bean-style readers
 * see a canRebook property. The three amounts are doubles that read 0 until filled.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class RebookCheckResult implements Serializable {

    private String orderNumber;
    private String flightNumber;
    private String departDate;
    private boolean canRebook;
    private double priceDiff;
    private double rebookFee;
    private double payAmount;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartDate() {
        return departDate;
    }

    public boolean isCanRebook() {
        return canRebook;
    }

    public double getPriceDiff() {
        return priceDiff;
    }

    public double getRebookFee() {
        return rebookFee;
    }

    public double getPayAmount() {
        return payAmount;
    }
}
