package com.zt.flight.model;

import java.io.Serializable;

/**
 * A getter-only answer to a rebook submission; flightChangeOrderID is a long, so ids beyond the
 * int range fit.
 */
public class RebookSubResult implements Serializable {

    private long flightChangeOrderID;
    private String orderNumber;
    private double payAmount;

    public long getFlightChangeOrderID() {
        return flightChangeOrderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getPayAmount() {
        return payAmount;
    }
}
