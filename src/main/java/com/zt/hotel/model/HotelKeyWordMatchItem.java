/*
 * A keyword match: its group name, the text to display and the query condition it stands for. It
 * is read-only and filled only by reflection.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelKeyWordMatchItem implements Serializable {

    private String groupName;
    private String disPlayName;
    private HotelQueryTypeModel queryTypeModel;

    public String getGroupName() {
        return groupName;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public HotelQueryTypeModel getQueryTypeModel() {
        return queryTypeModel;
    }
}
