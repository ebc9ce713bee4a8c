/*
 * A query result: the city id and the hotels found. The hotel list starts empty, and the whole
 * object is read-only and filled only by reflection.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelQueryResultModel implements Serializable {

    private int cityId;
    private List<HotelModel> hotelList = new ArrayList<>();

    public int getCityId() {
        return cityId;
    }

    public List<HotelModel> getHotelList() {
        return hotelList;
    }
}
