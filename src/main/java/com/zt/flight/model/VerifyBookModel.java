/*
 * A write-only request for a booking check: flight, date, cabin and passenger count. The setters
 * do no checking, and the values are read only through serialisation.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class VerifyBookModel implements Serializable {

    private String flightNumber;
    private String departDate;
    private String cabinCode;
    private int passengerNum;

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }
}
