/*
 * A city found near a position, with its id, name, coordinates and distance. It is read-only: the
 * private fields have no setters, so only reflection can fill them, as a JSON deserializer does.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelCityByLBSModel implements Serializable {

    private int cityId;
    private String cityName;
    private double lat;
    private double lon;
    private double distance;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getDistance() {
        return distance;
    }
}
