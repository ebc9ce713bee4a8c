/*
 * One hotel city as TrainDBUtil.getHotelCityByName fills it: the name, a numeric city id,
 * coordinates kept as strings, and a scenic id. Serializable so it can be written with Java
 * serialization.
 */
package com.zt.base.model;

import java.io.Serializable;

public class HotelCityModel implements Serializable {

    private String cityName;
    /**
     * 0 when the name was not found in hotel_city, since getHotelCityByName leaves it unset.
     */
    private int cityId;
    /**
     * Text as stored in the lat column; nothing here parses it to a number.
     */
    private String lat;
    private String lon;
    private int scenicId;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }
}
