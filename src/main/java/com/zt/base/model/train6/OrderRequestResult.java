/*
 * Read-only order request result: order number, train and seat codes, seat name, price and left
 * count, parsed by snake_case field name. Absent numbers read as 0.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

public class OrderRequestResult implements Serializable {

    private String order_number;
    private String train_code;
    private String seat_code;
    private String seat_name;
    private double price;
    private int left;

    public String getOrder_number() {
        return order_number;
    }

    public String getTrain_code() {
        return train_code;
    }

    public String getSeat_code() {
        return seat_code;
    }

    public String getSeat_name() {
        return seat_name;
    }

    public double getPrice() {
        return price;
    }

    public int getLeft() {
        return left;
    }
}
