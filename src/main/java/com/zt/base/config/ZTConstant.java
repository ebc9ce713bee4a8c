/*
 * Keeps one static map of lowest flight prices that lasts for the process and is shared by every
 * caller.
 */
package com.zt.base.config;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class ZTConstant {

    /** Lowest flight prices already fetched, keyed "DEPART-ARRIVE" city codes. */
    public static Map<String, JSONArray> FLIGHT_LOCAL_LOWEST_PRICE = new HashMap<>();
}
