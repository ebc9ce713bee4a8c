/*
 * One order row as a getter-only serialisable holder, filled only by deserialisation or
 * reflection. totalPrice is a raw double, so display formatting, such as PubFun.subZeroAndDot, is
 * left to the caller.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightOrderListModel implements Serializable {

    private String orderNumber;
    private String flightNumber;
    private String departTime;
    private String departCityCode;
    private String arriveCityCode;
    private double totalPrice;
    private String statusName;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getStatusName() {
        return statusName;
    }
}
