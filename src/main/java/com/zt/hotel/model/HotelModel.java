package com.zt.hotel.model;

import java.io.Serializable;

public class HotelModel implements Serializable {

    private String hotelName;
    private double price;

    public String getHotelName() {
        return hotelName;
    }

    public double getPrice() {
        return price;
    }
}
