/*
 * A read-only summary of one hotel. It holds the hotel's identity, star, score and review count,
 * two prices and a night count, its city, zone and district, its coordinates and distance, and a
 * position remark with a type code. There are no setters, so its values arrive only by reflection,
 * as from JSON deserialization. Nothing here computes one field from another. Price, totalPrice
 * and nights, like distance and the coordinates, are kept exactly as received, and this class does
 * not check that they agree.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelDetailModel implements Serializable {

    private int hotelId;
    private String hotelName;
    private int star;
    private double score;
    private int reviewCount;
    private double price;
    private double totalPrice;
    private int nights;
    private int cityId;
    private String cityName;
    private String zoneName;
    private String districtName;
    private double lat;
    private double lon;
    private double distance;
    private String positionRemark;
    private int positionRemarkType;

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public int getStar() {
        return star;
    }

    public double getScore() {
        return score;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public double getPrice() {
        return price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getNights() {
        return nights;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getDistrictName() {
        return districtName;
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

    public String getPositionRemark() {
        return positionRemark;
    }

    public int getPositionRemarkType() {
        return positionRemarkType;
    }
}
