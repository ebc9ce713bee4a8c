/*
 * Carries one hotel search: city and district, stay dates, a position kept as strings, a sort
 * field and direction, facilities, a bit map, a list of query conditions and three further ints.
 * Screens fill it through the setters and the two condition methods. Several fields have setters
 * only, because this class never reads them back.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The hotel query; its fields are sent by name to the rule methods (JsonUtil.toJsonObject).
 */
public class HotelQueryModel implements Serializable {

    private int cityId;
    private int districtId;
    private String checkInDate;
    private String checkOutDate;
    private String source;
    /**
     * Kept as strings, so the position is sent exactly as the caller formatted it.
     */
    private String lat;
    private String lon;
    // Popularity first (0, 1), the first option of SortPopupWindow.
    private int orderBy = 0;
    private int desc = 1;
    private List<Integer> facilityList = new ArrayList<>();
    private int queryBitMap;
    private List<HotelQueryTypeModel> queryHotelList = new ArrayList<>();
    private int contrl;
    private int specialChannel;
    private int hotelType;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setSource(String source) {
        this.source = source;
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

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list reach the query.
     * Passing null replaces the empty default.
     */
    public void setFacilityList(List<Integer> facilityList) {
        this.facilityList = facilityList;
    }

    public void setQueryBitMap(int queryBitMap) {
        this.queryBitMap = queryBitMap;
    }

    /**
     * Returns the live list, so changes made by callers alter the query directly.
     */
    public List<HotelQueryTypeModel> getQueryHotelList() {
        return queryHotelList;
    }

    public void clearQueryHotelList() {
        queryHotelList.clear();
    }

    /**
     * One condition per query type and item type: a new price or star choice replaces the
     * previous one instead of piling up beside it (the result screen re-applies them without
     * clearing the list).
     */
    public void addQueryTypeModel(HotelQueryTypeModel model) {
        // Scans for a condition with the same queryType and itemType and replaces it in place.
        // Take entries written as (queryType, itemType, itemValue) and the list [(2,1,"0|150"),
        // (2,2,"3")]. Adding (2,1,"150|300") replaces the entry at index 0. Adding (1,9,...) finds
        // no match, so it is appended at the end.
        for (int i = 0; i < queryHotelList.size(); i++) {
            HotelQueryTypeModel old = queryHotelList.get(i);
            if (old.getQueryType() == model.getQueryType() && old.getItemType() == model.getItemType()) {
                queryHotelList.set(i, model);
                return;
            }
        }
        queryHotelList.add(model);
    }

    /** Removes every condition of the given item type (1 price, 2 star). */
    public void removeQueryTypeModel(int itemType) {
        // Walks backwards so that a removal does not shift entries still to be checked; a forward
        // loop would skip the entry after each removal. Only itemType is compared, so itemType 1
        // removes both (1,1,...) and (2,1,...).
        for (int i = queryHotelList.size() - 1; i >= 0; i--) {
            if (queryHotelList.get(i).getItemType() == itemType) {
                queryHotelList.remove(i);
            }
        }
    }

    public void setContrl(int contrl) {
        this.contrl = contrl;
    }

    public void setSpecialChannel(int specialChannel) {
        this.specialChannel = specialChannel;
    }

    public void setHotelType(int hotelType) {
        this.hotelType = hotelType;
    }
}
