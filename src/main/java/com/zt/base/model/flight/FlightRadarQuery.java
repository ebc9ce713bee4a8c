/*
 * Carries a route, a start date and a count of days for the radar request. It has setters only, so
 * its field names are what gets serialized.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

public class FlightRadarQuery implements Serializable {

    private String departCityCode;
    private String arriveCityCode;
    private String startDate;
    /**
     * days stays 0 unless setDays is called.
     */
    private int days;

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
