/*
 * A hotel in a query result, with its id, name and price. It is read-only and filled only by
 * reflection.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelModel implements Serializable {

    private int hotelId;
    private String hotelName;
    private double price;

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public double getPrice() {
        return price;
    }
}
