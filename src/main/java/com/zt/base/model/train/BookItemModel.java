/*
 * Read-only name, price and left count parsed from JSON by field name; absent numbers read as
 * zero.
 */
package com.zt.base.model.train;

import java.io.Serializable;

public class BookItemModel implements Serializable {

    private String name;
    private double price;
    private int left;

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
