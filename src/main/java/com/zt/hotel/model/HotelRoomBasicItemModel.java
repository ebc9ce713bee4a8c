/*
 * A read-only type code with a text value. Numbers such as the area also arrive as text and are
 * not parsed here.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A basic room fact; the room list reads types 1, 2, 3, 4 (area in m²) and 18. */
public class HotelRoomBasicItemModel implements Serializable {

    private int type;
    private String itemValue;

    public int getType() {
        return type;
    }

    public String getItemValue() {
        return itemValue;
    }
}
