/*
 * A named group of keywords, read-only. The keyword list has no default value, so it is null
 * unless filled.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelKeyWordGroup implements Serializable {

    private String groupName;
    private List<HotelKeyWordModel> keyWordList;

    public String getGroupName() {
        return groupName;
    }

    public List<HotelKeyWordModel> getKeyWordList() {
        return keyWordList;
    }
}
