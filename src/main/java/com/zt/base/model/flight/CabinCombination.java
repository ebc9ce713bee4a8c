/*
 * One priced cabin on one flight, named by flight number and cabin code; ApiFlightReturnValue
 * carries a list of these.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

public class CabinCombination implements Serializable {

    private String flightNumber;
    private String cabinCode;
    private double price;

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public double getPrice() {
        return price;
    }
}
