/*
 * One flight segment: its number, cities by code, airports by short name, terminals, times and
 * duration as text, a price, a fav token and its cabins. With only getters, every value comes from
 * outside these methods. FlightDetailModel and FlightOrderDetailModel both hold lists of these.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

public class FlightModel implements Serializable {

    private String flightNumber;
    /**
     * Cities are held as codes, while the airport fields below use short names.
     */
    private String departCityCode;
    private String arriveCityCode;
    private String departAirportShortName;
    private String arriveAirportShortName;
    private String departTerminal;
    private String arriveTerminal;
    /**
     * Times and costTime are strings; nothing here parses or compares them.
     */
    private String departTime;
    private String arriveTime;
    private String costTime;
    /**
     * The segment's own price, separate from the per-cabin prices in cabinList.
     */
    private double price;
    private String favToken;
    /**
     * Null until assigned; each cabin carries its own price and an int remain.
     */
    private List<CabinSimpleModel> cabinList;

    public List<CabinSimpleModel> getCabinList() {
        return cabinList;
    }

    public String getArriveAirportShortName() {
        return arriveAirportShortName;
    }

    public String getDepartAirportShortName() {
        return departAirportShortName;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartTerminal() {
        return departTerminal;
    }

    public String getArriveTerminal() {
        return arriveTerminal;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getCostTime() {
        return costTime;
    }

    public double getPrice() {
        return price;
    }

    public String getFavToken() {
        return favToken;
    }
}
