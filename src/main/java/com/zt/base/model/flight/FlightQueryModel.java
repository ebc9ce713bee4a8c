/*
 * Holds a flight list query as plain fields filled through the setters and then serialized.
 * Nothing here reads the fields back, so each field name is its wire key, and renaming one changes
 * the request.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/** The flight query; its fields are sent by name to flight_getFlightList. */
public class FlightQueryModel implements Serializable {

    private String departCityCode;
    private String arriveCityCode;
    private String fromAirportName;
    private String toAirportName;
    private String fromStation;
    private String toStation;
    private String departDate;
    /**
     * roundTrip and index are primitives, so they are always present (false and 0 when never set).
     * An unset String stays null, and Gson as JsonUtil builds it leaves null fields out.
     */
    private boolean roundTrip;
    private int index;
    private String transferState;
    private String fromPage;

    public void setFromAirportName(String fromAirportName) {
        this.fromAirportName = fromAirportName;
    }

    public void setToAirportName(String toAirportName) {
        this.toAirportName = toAirportName;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTransferState(String transferState) {
        this.transferState = transferState;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }
}
