/*
 * A read-only pair of a filter type and its key. The private fields have no setters, so only
 * reflection fills them.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A room feature or feature filter: key is a bit mask within its type (type 0 bit 0x10: continuous stay). */
public class HotelFilterItemModel implements Serializable {

    private int type;
    private int key;

    public int getType() {
        return type;
    }

    public int getKey() {
        return key;
    }
}
