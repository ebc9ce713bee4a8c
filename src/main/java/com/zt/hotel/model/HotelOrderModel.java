/*
 * A read-only order record: the order number, hotel and room, stay dates, nights and room count,
 * total price, pay type, contact, creation time, status with its display name, and a pay flag. The
 * private fields have no setters, so a deserializer fills them. The dates and the creation time
 * stay strings, so any parsing or comparison happens outside this class.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/** A hotel order; status 0 to pay, 1 confirmed, 2 cancelled. */
public class HotelOrderModel implements Serializable {

    private String orderNumber;
    private int hotelId;
    private String hotelName;
    private int cityId;
    private int roomId;
    private String roomName;
    private String checkInDate;
    private String checkOutDate;
    /**
     * Stored as received, not computed from the two dates, so nothing here keeps it consistent
     * with them.
     */
    private int nights;
    private int roomCount;
    private double totalPrice;
    private int payType;
    private String contactName;
    private String contactPhone;
    private String createTime;
    private int status;
    private String statusName;
    /**
     * Kept beside status. This class derives neither field from the other.
     */
    private boolean payFlag;

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public int getCityId() {
        return cityId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public int getNights() {
        return nights;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getPayType() {
        return payType;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public boolean isPayFlag() {
        return payFlag;
    }
}
