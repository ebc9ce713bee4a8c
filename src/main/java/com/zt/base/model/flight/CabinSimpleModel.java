/*
 * One cabin: its code, its display name, a double price and remain.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

public class CabinSimpleModel implements Serializable {

    private String cabinCode;
    private String cabinName;
    private double price;
    /**
     * An int count, unlike the String remain in ApiFlightReturnValue.
     */
    private int remain;

    public String getCabinCode() {
        return cabinCode;
    }

    public String getCabinName() {
        return cabinName;
    }

    public double getPrice() {
        return price;
    }

    public int getRemain() {
        return remain;
    }
}
