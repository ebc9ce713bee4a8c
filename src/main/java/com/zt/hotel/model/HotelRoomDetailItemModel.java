/*
 * A bookable room under a base room type, linked to it by baseId. It holds names, a picture url, a
 * coupon tag, the pay type, a booking flag, the price, stay and check-in texts, and three child
 * lists of basic facts, tags and features. The fields have no setters, so only reflection fills
 * them. The three lists start empty rather than null.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelRoomDetailItemModel implements Serializable {

    private int baseId;
    private int roomId;
    private String baseName;
    private String roomName;
    private String roomUrl;
    private String couponTag;
    // 1 pays online, otherwise at the hotel.
    private int payType;
    private boolean canBookFlag;
    private double roomPrice;
    private String continuousStayTime;
    private String checkInTimeInterval;
    private List<HotelRoomBasicItemModel> roomBasicList = new ArrayList<>();
    private List<HotelRoomTagItemModel> roomTagList = new ArrayList<>();
    /**
     * Each entry's key is a bit within its type, so a feature is found by matching the type and
     * testing the key against a mask.
     */
    private List<HotelFilterItemModel> roomFeaturList = new ArrayList<>();

    public String getRoomUrl() {
        return roomUrl;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getCouponTag() {
        return couponTag;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Named canBook rather than following the bean getter pattern, so tools that look for a getter
     * named after canBookFlag will not find this one.
     */
    public boolean canBook() {
        return canBookFlag;
    }

    public int getBaseId() {
        return baseId;
    }

    public int getRoomId() {
        return roomId;
    }

    public List<HotelRoomBasicItemModel> getRoomBasicList() {
        return roomBasicList;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getContinuousStayTime() {
        return continuousStayTime;
    }

    public String getCheckInTimeInterval() {
        return checkInTimeInterval;
    }

    public List<HotelRoomTagItemModel> getRoomTagList() {
        return roomTagList;
    }

    public List<HotelFilterItemModel> getRoomFeaturList() {
        return roomFeaturList;
    }

    public double getRoomPrice() {
        return roomPrice;
    }
}
