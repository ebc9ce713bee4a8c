/*
 * A write-only request holder: an order number, address and receiver, set through setters and read
 * back only through serialisation.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class ResendDeliveryModel implements Serializable {

    private String orderNumber;
    private String address;
    private String receiver;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
