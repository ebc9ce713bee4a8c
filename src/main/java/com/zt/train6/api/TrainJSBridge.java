package com.zt.train6.api;

import com.zhixingapp.jsc.JSBridge;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.Station;

/**
 * Train functions that the rule script calls: station codes from the app's station table.
 */
public class TrainJSBridge extends JSBridge {
    private static TrainJSBridge instance;

    public static synchronized TrainJSBridge getInstance() {
        if (instance == null) {
            instance = new TrainJSBridge();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "trainBridge";
    }

    public String stationCode(String name) {
        Station station = TrainDBUtil.getInstance().getTrainStation(name);
        return station == null ? null : station.getCode();
    }
}
