/*
 * Serializable holder of hotel and room ids, check-in and check-out dates as strings, and a room
 * count, written only through setters.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelBookCheckRequest implements Serializable {

    private int hotelId;
    private int roomId;
    private String checkInDate;
    private String checkOutDate;
    private int roomCount;

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }
}
