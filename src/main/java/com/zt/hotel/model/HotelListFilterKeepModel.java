/*
 * Holds the list filter's chosen query conditions and its selected nodes, stored per string key,
 * and is Serializable so it can be kept between openings. The conditions list can be replaced
 * through its setter. The map is always the one created here and can only be changed through its
 * getter.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the list filter had selected, kept for its next opening. */
public class HotelListFilterKeepModel implements Serializable {

    private List<HotelQueryTypeModel> queryTypeModels = new ArrayList<>();
    private Map<String, List<HotelFilterNode>> selectedNodeMap = new HashMap<>();

    public List<HotelQueryTypeModel> getQueryTypeModels() {
        return queryTypeModels;
    }

    public void setQueryTypeModels(List<HotelQueryTypeModel> queryTypeModels) {
        this.queryTypeModels = queryTypeModels;
    }

    public Map<String, List<HotelFilterNode>> getSelectedNodeMap() {
        return selectedNodeMap;
    }
}
