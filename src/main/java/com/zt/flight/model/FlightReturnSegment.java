/*
 * A write-only serialisable holder: it has setters but no getters, so its values are read only
 * through serialisation.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightReturnSegment implements Serializable {

    private String flightNumber;
    private String departDate;

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }
}
