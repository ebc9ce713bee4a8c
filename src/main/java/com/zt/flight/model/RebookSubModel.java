package com.zt.flight.model;

import java.io.Serializable;

public class RebookSubModel implements Serializable {

    private String orderNumber;
    private String flightNumber;
    private String departDate;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }
}
