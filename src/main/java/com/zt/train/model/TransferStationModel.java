/*
 * Read-only record of a transfer station: its name and code, two trains, arrival and departure
 * times kept as strings, and the wait in whole minutes. With no setters, the fields are set only
 * through deserialization.
 */
package com.zt.train.model;

import java.io.Serializable;

public class TransferStationModel implements Serializable {

    private String station_name;
    private String station_code;
    private String first_train;
    private String second_train;
    private String arrival_time;
    private String departure_time;
    private int wait_minutes;

    public String getStation_name() {
        return station_name;
    }

    public String getStation_code() {
        return station_code;
    }

    public String getFirst_train() {
        return first_train;
    }

    public String getSecond_train() {
        return second_train;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public int getWait_minutes() {
        return wait_minutes;
    }
}
