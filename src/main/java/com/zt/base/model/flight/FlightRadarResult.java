/*
 * Read-only route result: a lowest price with its date and a price list. Nothing here sets the
 * fields, so they are filled by reflective JSON parsing that matches these field names.
 */
package com.zt.base.model.flight;

import com.zt.base.model.LowestPriceInfo;

import java.io.Serializable;
import java.util.List;

public class FlightRadarResult implements Serializable {

    private String departCityCode;
    private String arriveCityCode;
    /**
     * Reads 0.0 when the key is missing.
     */
    private double lowestPrice;
    private String lowestDate;
    private List<LowestPriceInfo> priceList;

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public String getLowestDate() {
        return lowestDate;
    }

    public List<LowestPriceInfo> getPriceList() {
        return priceList;
    }
}
