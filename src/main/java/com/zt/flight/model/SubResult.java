/*
 * A getter-only answer to an order submission, with total price and delivery fee as doubles; all
 * fields read null or 0 until filled.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class SubResult implements Serializable {

    private String orderNumber;
    private double totalPrice;
    private String address;
    private double deliveryFee;

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getAddress() {
        return address;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }
}
