/*
 * The rooms of a hotel as two lists: the base room types, and the bookable rooms under them,
 * linked by baseId. A base order string comes alongside. This class neither sorts nor groups the
 * lists; it only holds them as received.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelRoomModel implements Serializable {

    private List<HotelRoomSimpleItemModel> baseRoomList = new ArrayList<>();
    // Comma-separated base room ids, in display order.
    private String baseOrder;
    private List<HotelRoomDetailItemModel> roomList = new ArrayList<>();

    public List<HotelRoomSimpleItemModel> getBaseRoomList() {
        return baseRoomList;
    }

    public String getBaseOrder() {
        return baseOrder;
    }

    public List<HotelRoomDetailItemModel> getRoomList() {
        return roomList;
    }
}
