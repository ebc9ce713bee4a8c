/*
 * The picture groups of a hotel, with a type code, read-only. The group list has no default value,
 * so it is null unless filled.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelRoomPictureGroup implements Serializable {

    private int hotelId;
    private int type;
    private List<HotelPictureGroupModel> pictureGroups;

    public int getHotelId() {
        return hotelId;
    }

    public int getType() {
        return type;
    }

    public List<HotelPictureGroupModel> getPictureGroups() {
        return pictureGroups;
    }
}
