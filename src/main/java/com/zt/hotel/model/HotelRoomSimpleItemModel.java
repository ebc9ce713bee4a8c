/*
 * A read-only base room type: its id, the id of its cheapest room and a booking flag. The private
 * fields are filled only by reflection.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A base room type; its bookable rooms are the detail rooms with the same baseId. */
public class HotelRoomSimpleItemModel implements Serializable {

    private int baseId;
    private int lowestPriceRoomId;
    private boolean canBookFlag;

    public int getBaseId() {
        return baseId;
    }

    public int getLowestPriceRoomId() {
        return lowestPriceRoomId;
    }

    public boolean isCanBookFlag() {
        return canBookFlag;
    }
}
