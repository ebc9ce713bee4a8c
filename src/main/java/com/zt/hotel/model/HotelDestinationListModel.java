/*
 * A destination entry that names a place, gives its type, and gives the city and zone it belongs
 * to. It is read-only, because the private fields have no setters.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelDestinationListModel implements Serializable {

    private int cityId;
    private String cityName;
    private String name;
    private String type;
    private int zoneId;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getZoneId() {
        return zoneId;
    }
}
