/*
 * A single query condition, held as two int codes and a string value, all settable.
 * HotelQueryModel treats queryType and itemType together as a condition's identity when adding,
 * but compares itemType alone when removing, so changing either code changes which entries get
 * replaced or removed.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * One query condition. queryType 1 is the searched position, 2 a filter; itemType 1 price, 2 star,
 * 4 and 5 areas, 9 geo. itemValue joins its parts with "|".
 */
public class HotelQueryTypeModel implements Serializable {

    private int queryType;
    private int itemType;
    private String itemValue;

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
