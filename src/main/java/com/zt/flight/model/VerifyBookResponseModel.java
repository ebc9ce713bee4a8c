/*
 * A getter-only answer to a booking check. canBook reads false and remain 0 until filled, so an
 * unfilled object looks unbookable rather than bookable.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class VerifyBookResponseModel implements Serializable {

    private String flightNumber;
    private String departDate;
    private String cabinCode;
    private double price;
    private int remain;
    private boolean canBook;

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartDate() {
        return departDate;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public double getPrice() {
        return price;
    }

    public int getRemain() {
        return remain;
    }

    public boolean isCanBook() {
        return canBook;
    }
}
