/*
 * Rebuilds the older client's monitor pool, a JSON array in the legacy preferences, as Monitor
 * objects and stores them under "monitor_list". LegacyZXCompat.migrateLegacyData calls it last
 * among the data steps. Each monitor is assembled from its parts: the query with its stations
 * looked up by code, the seat-type codes, the train codes, and the passengers converted with
 * LegacyZXCompat.convertPassenger. Missing JSON parts become empty objects or defaults rather than
 * failures.
 */
package cn.vallarex.gaotie.compat;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.vallarex.gaotie.model.ZXPassengerCompat;

import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Passenger;
import com.zt.base.model.Station;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.SYLog;
import com.zt.train6.model.Monitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorDataCompat {

    /**
     * Key of the JSON monitor array in the legacy preferences.
     */
    private static final String jsonMonitorPoolKey = "jsonMonitorPool";

    protected static void migrateMonitors() {
        SharedPreferences sharePreferences = LegacyZXCompat.getLegacyPreferences();
        // Runs only when the legacy pool exists and "monitor_list" is absent. An empty or
        // unparsable pool writes nothing, but the legacy key is already gone by then.
        if (sharePreferences != null
                && sharePreferences.contains(jsonMonitorPoolKey)
                && !ZTSharePrefs.getInstance().contains("monitor_list")) {

            List<Monitor> monitorList = readLegacyMonitors();
            SYLog.info("=== Monitor Compat === : " + monitorList);
            if (monitorList != null && !monitorList.isEmpty()) {
                ZTSharePrefs.getInstance().commitData("monitor_list", monitorList);
            }
        }
    }

    private static List<Monitor> readLegacyMonitors() {
        SharedPreferences sharePreferences = LegacyZXCompat.getLegacyPreferences();
        if (sharePreferences != null) {
            String jsonMonitorPool = sharePreferences.getString(jsonMonitorPoolKey, "");
            // Removed before parsing, so a JSONException here loses the pool and the method
            // returns null.
            sharePreferences.edit().remove(jsonMonitorPoolKey).commit();
            if (!TextUtils.isEmpty(jsonMonitorPool)) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonMonitorPool);
                    List<Monitor> monitorList = new ArrayList<>(8);
                    int monitorCount = jsonArray.length();
                    Monitor monitor = null;
                    for (int index = 0; index < monitorCount; index++) {
                        monitor = parseMonitor(jsonArray.getJSONObject(index));
                        if (monitor != null) {
                            // Each monitor gets a fresh 32-character hex id, which is a random
                            // UUID with its dashes stripped.
                            monitor.setMonitorId(UUID.randomUUID().toString().replace("-", ""));
                            monitorList.add(monitor);
                        }
                    }
                    return monitorList;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Absent fields take these defaults: 0 query times and seats, status 1, both notifications on,
     * and an empty log.
     */
    public static Monitor parseMonitor(JSONObject jsonMonitor) {
        Monitor monitor = new Monitor();
        if (jsonMonitor != null) {
            monitor.setTq(parseTrainQuery(jsonMonitor.optJSONObject("cq")));
            monitor.setSeatTypes(parseSeatTypes(jsonMonitor.optJSONArray("seatTypes")));
            monitor.setTrainCodes(parseTrainCodes(jsonMonitor.optJSONArray("trainList")));
            monitor.setPassengers(parsePassengers(jsonMonitor.optJSONArray("passengers")));
            monitor.setQueryTimes(jsonMonitor.optInt("queryTimes"));
            monitor.setSeatNum(jsonMonitor.optInt("seatNum"));
            monitor.setStatus(jsonMonitor.optInt("status", 1));
            monitor.setMonitorLog("");
            monitor.setShakeNotify(jsonMonitor.optBoolean("shakeNotify", true));
            monitor.setVoiceNotify(jsonMonitor.optBoolean("voiceNotify", true));
        }

        return monitor;
    }

    /**
     * The legacy query object uses "org" and "arr" for the start and end stations and "leaveDate"
     * for the date.
     */
    private static TrainQuery parseTrainQuery(JSONObject jsonTrainQuery) {
        TrainQuery trainQuery = new TrainQuery();
        if (jsonTrainQuery != null) {
            JSONObject endStationObj = jsonTrainQuery.optJSONObject("arr");
            trainQuery.setFrom(parseStation(jsonTrainQuery.optJSONObject("org")));
            trainQuery.setTo(parseStation(endStationObj));
            trainQuery.setDate(jsonTrainQuery.optString("leaveDate"));
            trainQuery.setTrainNo(jsonTrainQuery.optString("trainNo"));
            trainQuery.setTimeRangBegin(jsonTrainQuery.optString("timeRangBegin"));
            trainQuery.setTimeRangEnd(jsonTrainQuery.optString("timeRangEnd"));
            trainQuery.setQueryType(8);
        }

        return trainQuery;
    }

    private static Station parseStation(JSONObject jsonStation) {
        // A missing station object yields an empty Station. Otherwise the station is looked up in
        // the train database by its "code".
        return jsonStation != null ? TrainDBUtil.getInstance().getTrainStationByCode(jsonStation.optString("code")) : new Station();
    }

    /**
     * Each entry is an object whose "code" is kept. The set drops duplicate codes.
     */
    private static HashSet<String> parseSeatTypes(JSONArray jsonSeatTypes) {
        HashSet<String> seatTypeList = new HashSet<>(3);
        int seatTypeCount = jsonSeatTypes == null ? 0 : jsonSeatTypes.length();
        JSONObject jsonSeatTypeObj = null;
        for (int index = 0; index < seatTypeCount; index++) {
            jsonSeatTypeObj = jsonSeatTypes.optJSONObject(index);
            seatTypeList.add(jsonSeatTypeObj.optString("code"));
        }

        return seatTypeList;
    }

    /**
     * Entries are plain strings here, not objects as in the seat types.
     */
    private static HashSet<String> parseTrainCodes(JSONArray jsonTrainCodes) {
        HashSet<String> trainCodeList = new HashSet<>();
        int trainCodeCount = jsonTrainCodes == null ? 0 : jsonTrainCodes.length();
        String trainCode = null;
        for (int index = 0; index < trainCodeCount; index++) {
            trainCode = jsonTrainCodes.optString(index);
            trainCodeList.add(trainCode);
        }

        return trainCodeList;
    }

    private static List<Passenger> parsePassengers(JSONArray jsonPassengers) {
        List<Passenger> passengerList = new ArrayList<>(5);
        // A null array is parsed as "[]", so a monitor without passengers gets an empty list.
        List<ZXPassengerCompat> zxPassengerCompats = JsonUtil.toList(jsonPassengers != null ? jsonPassengers.toString() : "[]", ZXPassengerCompat.class);
        Passenger passenger = null;
        for (ZXPassengerCompat zxPassengerCompat : zxPassengerCompats) {
            passenger = LegacyZXCompat.convertPassenger(zxPassengerCompat);
            passengerList.add(passenger);
        }

        return passengerList;
    }

}
