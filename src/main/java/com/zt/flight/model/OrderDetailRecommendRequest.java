/*
 * Carries one order number out through serialisation; it has a setter and no getter.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class OrderDetailRecommendRequest implements Serializable {

    private String orderNumber;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
