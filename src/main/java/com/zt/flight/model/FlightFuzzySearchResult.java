/*
 * A getter-only answer holder. getCityList returns the stored list itself, not a copy, and returns
 * null until the fields are filled.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.FlightRouteCity;

import java.io.Serializable;
import java.util.List;

public class FlightFuzzySearchResult implements Serializable {

    private String departCityCode;
    private String departDate;
    private List<FlightRouteCity> cityList;

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getDepartDate() {
        return departDate;
    }

    public List<FlightRouteCity> getCityList() {
        return cityList;
    }
}
