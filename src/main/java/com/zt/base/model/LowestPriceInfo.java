/*
 * One lowest fare: departure date as text, a double price and a flight number. With only getters,
 * the fields keep their defaults, null and 0.0, unless set outside these methods.
 */
package com.zt.base.model;

import java.io.Serializable;

public class LowestPriceInfo implements Serializable {

    private String departDate;
    private double price;
    private String flightNumber;

    public String getDepartDate() {
        return departDate;
    }

    public double getPrice() {
        return price;
    }

    public String getFlightNumber() {
        return flightNumber;
    }
}
