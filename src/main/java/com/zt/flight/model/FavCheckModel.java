/*
 * A serialisable value holder. Only favToken and passengerNum have setters; the other four fields
 * have no setters, so they stay null until deserialisation or reflection fills them.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FavCheckModel implements Serializable {

    private String favToken;
    private String pataToken;
    private int passengerNum;
    private String memcacheKey;
    private String vendorName;
    private String qunarBookingInfo;

    public String getFavToken() {
        return favToken;
    }

    public String getPataToken() {
        return pataToken;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public String getMemcacheKey() {
        return memcacheKey;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getQunarBookingInfo() {
        return qunarBookingInfo;
    }

    public void setFavToken(String favToken) {
        this.favToken = favToken;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }
}
