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
}
