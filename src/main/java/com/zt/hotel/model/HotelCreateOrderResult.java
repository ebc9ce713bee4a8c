/*
 * The result of creating an order: its number, total price, and status as a code with a display
 * name. It is read-only, so only reflection fills the private fields.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelCreateOrderResult implements Serializable {

    private String orderNumber;
    private double totalPrice;
    private int status;
    private String statusName;

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
