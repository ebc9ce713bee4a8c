/*
 * Checks model rules without a network. HotelFilterData.parseJson builds root groups, nested
 * nodes, geoStr and doubleId from JSON. Group and node equality lets a reparsed or restored
 * selection match the current one. HotelQueryModel keeps one condition per queryType and itemType
 * pair and removes conditions by itemType.
 */
package com.zt.hotel.model;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HotelModelRulesTest {

    /**
     * Two root groups: nearby, whose two distance nodes share id 0 and differ in name and
     * doubleId, and metro, holding one line with one station.
     */
    private static final String FILTER = "{\"rootGroups\":[{\"type\":9,\"name\":\"附近\",\"itemList\":["
            + "{\"name\":\"不限\",\"id\":0},{\"name\":\"1公里\",\"id\":0,\"doubleId\":1},{\"name\":\"3公里\",\"id\":0,\"doubleId\":3}]},"
            + "{\"type\":3,\"name\":\"地铁\",\"itemList\":[{\"name\":\"1号线\",\"id\":11,\"itemList\":["
            + "{\"name\":\"人民广场\",\"id\":101,\"geoStr\":\"31.2|121.4\"}]}]}]}";

    @Test
    public void filterDataParsesGroupsAndMatchesByValue() throws Exception {
        HotelFilterData first = new HotelFilterData();
        first.parseJson(new JSONObject(FILTER));
        HotelFilterData again = new HotelFilterData();
        again.parseJson(new JSONObject(FILTER));

        List<HotelFilterGroup> groups = first.getRootGroups();
        assertEquals(2, groups.size());
        assertEquals(9, groups.get(0).getType());
        HotelFilterNode station = groups.get(1).getItemList().get(0).getItemList().get(0);
        assertEquals(101, station.getId());
        assertEquals("31.2|121.4", station.getGeoStr());
        assertEquals(1.0, groups.get(0).getItemList().get(1).getDoubleId(), 0);
        // a group parsed again (or restored from a keep model) is the same selection
        assertTrue(groups.contains(again.getRootGroups().get(1)));
        assertFalse(groups.get(0).equals(groups.get(1)));
        // the fragment's own "不限" node matches the parsed one; distances differ by name only
        HotelFilterNode unlimited = new HotelFilterNode();
        unlimited.setName("不限");
        List<HotelFilterNode> nearby = groups.get(0).getItemList();
        // A node that has only the name "不限" equals the parsed one, whose id is 0.
        assertTrue(nearby.contains(unlimited));
        assertFalse(nearby.get(1).equals(nearby.get(2)));

        // Parsing an object without rootGroups empties the list rather than keeping the earlier
        // groups.
        first.parseJson(new JSONObject("{}"));
        assertTrue(first.getRootGroups().isEmpty());
    }

    @Test
    public void queryListKeepsOneConditionPerKind() {
        HotelQueryModel query = new HotelQueryModel();
        // The (1,9) and (2,9) conditions both stay, since they differ in queryType.
        query.addQueryTypeModel(condition(1, 9, "31.2|121.4|4"));
        query.addQueryTypeModel(condition(2, 9, "31.2|121.4|3"));
        query.addQueryTypeModel(condition(2, 1, "0|300"));
        query.addQueryTypeModel(condition(2, 2, "3|5"));
        // Same queryType and itemType as "0|300", so it replaces that entry in place: the list
        // stays at 4 and index 2 holds "100|0".
        query.addQueryTypeModel(condition(2, 1, "100|0"));
        List<HotelQueryTypeModel> list = query.getQueryHotelList();
        assertEquals(4, list.size());
        assertEquals("100|0", list.get(2).getItemValue());

        // Removal is by itemType: 2 drops the "3|5" entry (4 to 3), and 9 then drops both type-9
        // entries (3 to 1).
        query.removeQueryTypeModel(2);
        // The list returned earlier reflects removals, so the same reference shows the new size.
        assertEquals(3, list.size());
        query.removeQueryTypeModel(9);
        assertEquals(1, list.size());
        query.clearQueryHotelList();
        assertTrue(query.getQueryHotelList().isEmpty());
    }

    private static HotelQueryTypeModel condition(int queryType, int itemType, String value) {
        HotelQueryTypeModel model = new HotelQueryTypeModel();
        model.setQueryType(queryType);
        model.setItemType(itemType);
        model.setItemValue(value);
        return model;
    }
}
