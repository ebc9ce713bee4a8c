/*
 * A train parsed from JSON by snake_case field name: route names, times, its code and lishi_desc.
 * The Seat and StopStation lists are nested and typed by the field generics.
 */
package com.zt.base.model.train6;

import java.io.Serializable;
import java.util.List;

public class Train implements Serializable {

    /**
     * Null, not empty, when the JSON lacks the key, so iterating seats or stops needs a null check
     * first.
     */
    private List<Seat> seats;
    private String to_name;
    private String arrival_date;
    private String arrival_time;
    private String from_name;
    private String departure_at;
    private String code;
    private String lishi_desc;
    private List<StopStation> stops;

    public List<Seat> getSeats() {
        return seats;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getDeparture_at() {
        return departure_at;
    }

    public String getCode() {
        return code;
    }

    public String getLishi_desc() {
        return lishi_desc;
    }

    public List<StopStation> getStops() {
        return stops;
    }
}
