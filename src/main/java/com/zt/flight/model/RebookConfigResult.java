/*
 * A getter-only answer holding an order number and its date list; getDateList returns the stored
 * list itself, which is null until filled.
 */
package com.zt.flight.model;

import com.zt.base.model.LowestPriceInfo;

import java.io.Serializable;
import java.util.List;

public class RebookConfigResult implements Serializable {

    private String orderNumber;
    private List<LowestPriceInfo> dateList;

    public String getOrderNumber() {
        return orderNumber;
    }

    public List<LowestPriceInfo> getDateList() {
        return dateList;
    }
}
