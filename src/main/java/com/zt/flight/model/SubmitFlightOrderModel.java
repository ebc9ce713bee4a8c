/*
 * A write-only order request, built through setters and read only through serialisation.
 */
package com.zt.flight.model;

import com.zt.base.model.Passenger;

import java.io.Serializable;
import java.util.List;

public class SubmitFlightOrderModel implements Serializable {

    private String flightNumber;
    private String departDate;
    private String cabinCode;
    private String contactPhone;
    private List<Passenger> passengers;

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list change the
     * request. Each Passenger in it must be serialisable for this holder to serialise.
     */
    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }
}
