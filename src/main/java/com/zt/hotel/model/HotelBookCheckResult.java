/*
 * Serializable holder of a bookability flag, a room id, the left and room counts, and a unit and a
 * total price, read only through getters.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelBookCheckResult implements Serializable {

    /**
     * Nothing in the class sets these fields, so an instance made with new holds false and zeros.
     */
    private boolean canBook;
    private int roomId;
    private int left;
    private int roomCount;
    private double price;
    private double totalPrice;

    public boolean isCanBook() {
        return canBook;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getLeft() {
        return left;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public double getPrice() {
        return price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
