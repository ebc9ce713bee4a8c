/*
 * A getter-only serialisable holder of an order's payment fields; the amount is a double and the
 * rest are strings, null until filled.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class PayInfoModel implements Serializable {

    private String orderNumber;
    private String payType;
    private double amount;
    private String payForm;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPayType() {
        return payType;
    }

    public double getAmount() {
        return amount;
    }

    public String getPayForm() {
        return payForm;
    }
}
