/*
 * A settable sort option made of a display name, an order type and a direction. Unlike the other
 * models it is not Serializable, so it cannot be passed as a Serializable extra.
 */
package com.zt.hotel.model;

public class HotelSortModel {

    private String orderName;
    private int orderType;
    private int orderDesc;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(int orderDesc) {
        this.orderDesc = orderDesc;
    }
}
