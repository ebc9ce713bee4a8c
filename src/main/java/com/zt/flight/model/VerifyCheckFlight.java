/*
 * A getter-only holder of one flight's number, departure time, price and remaining count; these
 * read null or 0 until filled.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class VerifyCheckFlight implements Serializable {

    private String flightNumber;
    private String departTime;
    private double price;
    private int remain;

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartTime() {
        return departTime;
    }

    public double getPrice() {
        return price;
    }

    public int getRemain() {
        return remain;
    }
}
