/*
 * A getter-only route suggestion: type, flight number, departure and arrival times as text, and a
 * price. The times are strings, so any ordering or time arithmetic is left to callers.
 */
package com.zt.base.model;

import java.io.Serializable;

public class RouteRecommend implements Serializable {

    private String type;
    private String flightNumber;
    private String departTime;
    private String arriveTime;
    /**
     * A double that defaults to 0.0 when never assigned.
     */
    private double price;

    public String getType() {
        return type;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public double getPrice() {
        return price;
    }
}
