/*
 * Read-only seat of a Train, parsed from its seats array by field name; price and left read 0 when
 * absent.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

public class Seat implements Serializable {

    private String ztcode;
    private String code;
    private String name;
    private double price;
    private int left;

    public String getZtcode() {
        return ztcode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getLeft() {
        return left;
    }
}
