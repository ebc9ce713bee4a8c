/*
 * Request carrying only an order number, serialized under the key order_number.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

public class OrderDetailRecommendRequest implements Serializable {

    private String order_number;

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
