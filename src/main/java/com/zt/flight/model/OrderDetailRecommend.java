package com.zt.flight.model;

import java.io.Serializable;

public class OrderDetailRecommend implements Serializable {

    private String type;
    private String title;
    private int hotelId;
    private int cityId;
    private String cityName;
    private double price;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getHotelId() {
        return hotelId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getPrice() {
        return price;
    }
}
