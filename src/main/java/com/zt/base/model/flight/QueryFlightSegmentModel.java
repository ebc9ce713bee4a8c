/*
 * Identifies one flight segment by number, date and city codes for a query. It has setters only,
 * so the fields exist to be serialized under these exact names, and unset ones stay null.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

public class QueryFlightSegmentModel implements Serializable {

    private String flightNumber;
    private String departDate;
    private String departCityCode;
    private String arriveCityCode;

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }
}
