/*
 * A mutable serialisable pair of city codes with plain getters and setters. The setters do no
 * checking, so null or empty codes are kept as given.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightLowestPriceQuery implements Serializable {

    private String departCityCode;
    private String arriveCityCode;

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }
}
