/*
 * A read-only name and baseId of a picture group. The fields have no setters, so only reflection
 * fills them.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A picture group of a hotel: its outside (baseId 0) or one of its base rooms. */
public class HotelPictureGroupModel implements Serializable {

    private String name;
    private int baseId;

    public String getName() {
        return name;
    }

    public int getBaseId() {
        return baseId;
    }
}
