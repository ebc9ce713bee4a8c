/*
 * Read-only departure city and date with a list of FlightRouteCity entries, filled by JSON field
 * name; routeList is null when absent.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

public class FlightRecommendRoute implements Serializable {

    private String departCityCode;
    private String departDate;
    private List<FlightRouteCity> routeList;

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getDepartDate() {
        return departDate;
    }

    public List<FlightRouteCity> getRouteList() {
        return routeList;
    }
}
