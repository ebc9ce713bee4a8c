/*
 * Read-only reminder data parsed by snake_case field name; count and pay_price read 0 when absent.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

public class OrderRemind implements Serializable {

    private int count;
    private String order_number;
    private double pay_price;

    public int getCount() {
        return count;
    }

    public String getOrder_number() {
        return order_number;
    }

    public double getPay_price() {
        return pay_price;
    }
}
