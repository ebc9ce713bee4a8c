/*
 * A node of the filter tree: a named choice with an int id and a double id, a geo string, an extra
 * value and its own child nodes, so a line can hold stations. Only the name can be changed after
 * filling.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter choice (area, metro line or station, nearby distance...). Equal by id and name: nearby
 * distances share id 0 and differ by name, and the "不限" node (id 0) matches any other "不限" node.
 */
public class HotelFilterNode implements Serializable {

    private String name;
    private int id;
    private double doubleId;
    private String geoStr;
    private int extra;
    private List<HotelFilterNode> itemList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HotelFilterNode> getItemList() {
        return itemList;
    }

    public int getId() {
        return id;
    }

    public double getDoubleId() {
        return doubleId;
    }

    public String getGeoStr() {
        return geoStr;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotelFilterNode)) {
            return false;
        }
        HotelFilterNode other = (HotelFilterNode) o;
        return id == other.id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. doubleId, geoStr, extra and the children are ignored, so
        // two nodes with id 0 and name "1公里" hash and compare alike even if their children differ.
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
