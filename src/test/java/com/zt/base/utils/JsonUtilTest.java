/*
 * Checks JsonUtil with converters registered for Monitor and MonitorResult, and that JsonTools
 * reads and writes through the same converters. Monitors are written with their sets joined into
 * comma strings and read back to identical JSON, while a MonitorResult comes out unchanged. Null,
 * empty and bad input, and packing values under keys, are covered too.
 */
package com.zt.base.utils;

import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorConverter;
import com.zt.train6.model.MonitorResult;
import com.zt.train6.model.MonitorResultConverter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void registeredConvertersShapeMonitorsAndKeepResultsWhole() throws Exception {
        // Registered through static calls, so the converters apply to every conversion after these
        // lines.
        JsonUtil.registConverter(Monitor.class, new MonitorConverter());
        JsonUtil.registConverter(MonitorResult.class, new MonitorResultConverter());
        Monitor monitor = new Monitor();
        monitor.setSeatTypes(Collections.singleton("O"));
        // A TreeSet keeps G1 before G3, so the joined string always comes out as "G1,G3".
        monitor.setTrainCodes(new java.util.TreeSet<>(java.util.Arrays.asList("G1", "G3")));
        // Both stations are null; only the date of the written tq is checked.
        monitor.setTq(new TrainQuery(null, null, "2024-05-01"));

        JSONObject json = JsonUtil.toJsonObject(monitor);
        assertEquals("O", json.getString("seatTypes"));
        assertEquals("G1,G3", json.getString("trainCodes"));
        assertEquals("2024-05-01", json.getJSONObject("tq").getString("date"));
        // a stored list (ZTSharePrefs "monitor_list") takes the same shape
        assertTrue(JsonTools.toJson(Collections.singletonList(monitor)).contains("\"trainCodes\":\"G1,G3\""));
        // read back through the other entry points, then written again in the same shape
        List<Monitor> back = JsonTools.getBeanList("[" + json + "]", Monitor.class);
        // Round trip: the bean read back writes exactly the same JSON string.
        assertEquals(json.toString(), JsonUtil.toJsonObject(back.get(0)).toString());

        MonitorResult result = JsonUtil.toObject(new JSONObject("{\"state\":2,\"trains\":[\"G1\"]}"), MonitorResult.class);
        // The state number and trains array are written back in the same form they were read.
        assertEquals("{\"state\":2,\"trains\":[\"G1\"]}", JsonUtil.toJsonObject(result).toString());
    }

    @Test
    public void emptyAndBadInputGiveNullOrEmptyList() {
        assertNull(JsonUtil.toObject(null, Monitor.class));
        // An empty string gives null, not an empty bean.
        assertNull(JsonTools.getBean("", TrainQuery.class));
        List<TrainQuery> list = JsonTools.getBeanList("not json", TrainQuery.class);
        // Bad JSON gives an empty ArrayList rather than null.
        assertTrue(list instanceof ArrayList && list.isEmpty());
    }

    @Test
    public void orderIsItsScriptJson() throws Exception {
        String json = "{\"order_number\":\"E1\",\"pay_price\":12.5,\"can_pay\":true,\"tickets\":[{},{}]}";
        // The script's snake_case keys, such as pay_price and can_pay, fill the Order's fields.
        Order order = JsonTools.getBean(json, Order.class);
        assertEquals(12.5, order.getpayPrice(), 0);
        assertTrue(order.candPay());
        assertEquals(2, order.getTickets().size());
        // packToJsonObject takes alternating keys and values: a bean is written as a nested
        // object, and a JSONArray stays an array.
        assertEquals("E1", JsonUtil.packToJsonObject("order", order, "n", 3).getJSONObject("order").getString("order_number"));
        assertEquals(1, JsonUtil.packToJsonObject("a", new JSONArray("[1]")).getJSONArray("a").length());
    }
}
