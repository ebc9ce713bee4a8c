/*
 * A read-only holder of a single tag id, filled only by reflection.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A room tag; item id 10020 is instant confirmation. */
public class HotelRoomTagItemModel implements Serializable {

    private int itemId;

    public int getItemId() {
        return itemId;
    }
}
