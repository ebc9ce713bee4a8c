/*
 * The display text of a keyword together with the query condition it stands for. It is read-only,
 * since neither field has a setter.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelKeyWordModel implements Serializable {

    private String disPlayName;
    private HotelQueryTypeModel queryTypeModel;

    public HotelQueryTypeModel getQueryTypeModel() {
        return queryTypeModel;
    }

    public String getDisPlayName() {
        return disPlayName;
    }
}
