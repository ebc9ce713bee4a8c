package com.zt.hotel.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter data of one city, as the hotel_getHotelFilter rule method returns it:
 * {"rootGroups":[{"type":9,"name":"附近","itemList":[{"name":"1公里","id":0,"doubleId":1,"geoStr":"","extra":0,
 * "itemList":[...]}]}]}. Metro groups (type 3) hold lines whose itemList holds the stations.
 */
public class HotelFilterData {

    private final List<HotelFilterGroup> rootGroups = new ArrayList<>();

    public void parseJson(JSONObject json) {
        rootGroups.clear();
        JSONArray groups = json.optJSONArray("rootGroups");
        if (groups != null) {
            List<HotelFilterGroup> list = new Gson().fromJson(groups.toString(),
                    new TypeToken<List<HotelFilterGroup>>() {}.getType());
            rootGroups.addAll(list);
        }
    }

    public List<HotelFilterGroup> getRootGroups() {
        return rootGroups;
    }
}
