/*
 * A filter group with a type, a name and its child nodes. Only type and name take part in
 * equality, so two groups with different child lists still count as equal.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A root column entry of the location filter. Equal by type and name, so that groups restored from a
 * keep model or parsed again match the ones on screen.
 */
public class HotelFilterGroup implements Serializable {

    private int type;
    private String name;
    private List<HotelFilterNode> itemList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<HotelFilterNode> getItemList() {
        return itemList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotelFilterGroup)) {
            return false;
        }
        HotelFilterGroup other = (HotelFilterGroup) o;
        return type == other.type && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal groups hash alike and can serve as
        // set members or map keys. A null name contributes 0.
        return 31 * type + (name == null ? 0 : name.hashCode());
    }
}
