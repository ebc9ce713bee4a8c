/*
 * A write-only holder of one order number, sent out through serialisation.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class RebookConfigQuery implements Serializable {

    private String orderNumber;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
