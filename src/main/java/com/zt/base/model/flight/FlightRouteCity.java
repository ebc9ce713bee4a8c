/*
 * One entry of FlightRecommendRoute.routeList, read-only and filled by JSON field name; a missing
 * lowestPrice reads 0.0.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

public class FlightRouteCity implements Serializable {

    private String arriveCityCode;
    private String arriveCityName;
    private double lowestPrice;
    private String flightNumber;

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public String getFlightNumber() {
        return flightNumber;
    }
}
