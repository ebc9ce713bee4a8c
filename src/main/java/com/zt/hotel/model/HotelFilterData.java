/*
 * Keeps two lists of filter groups for a city and refills them from a JSON object. parseJson hands
 * each array to parseGroups, which empties the target list and then, if the array is present, has
 * Gson turn the array's text into HotelFilterGroup objects. Both lists are final and are returned
 * directly, so callers share them. Each parseJson call replaces their content in place.
 */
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
 * "filterGroups" (same form) are the list filter's groups; a group of type 10 holds facilities.
 */
public class HotelFilterData {

    private final List<HotelFilterGroup> rootGroups = new ArrayList<>();
    private final List<HotelFilterGroup> filterGroups = new ArrayList<>();

    public void parseJson(JSONObject json) {
        parseGroups(json.optJSONArray("rootGroups"), rootGroups);
        parseGroups(json.optJSONArray("filterGroups"), filterGroups);
    }

    private static void parseGroups(JSONArray groups, List<HotelFilterGroup> into) {
        // Clearing first means a missing key leaves the list empty, instead of keeping the groups
        // from the previous parse.
        into.clear();
        if (groups != null) {
            List<HotelFilterGroup> list = new Gson().fromJson(groups.toString(),
                    new TypeToken<List<HotelFilterGroup>>() {}.getType());
            into.addAll(list);
        }
    }

    public List<HotelFilterGroup> getRootGroups() {
        return rootGroups;
    }

    public List<HotelFilterGroup> getFilterGroups() {
        return filterGroups;
    }
}
