/*
 * One entry of a Train's stops list, parsed by snake_case field name. station_name is the only
 * field with a setter, so it alone can be rewritten after parsing.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

public class StopStation implements Serializable {

    private int station_no;
    private String station_name;
    private String station_code;
    private String arrive_time;
    private String start_time;
    /**
     * Missing keys leave stopover_time, day_difference and distance at 0, which reads the same as
     * an explicit zero.
     */
    private int stopover_time;
    private int day_difference;
    private int distance;
    private String date;

    public int getStation_no() {
        return station_no;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_code() {
        return station_code;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStopover_time() {
        return stopover_time;
    }

    public int getDay_difference() {
        return day_difference;
    }

    public int getDistance() {
        return distance;
    }

    public String getDate() {
        return date;
    }
}
