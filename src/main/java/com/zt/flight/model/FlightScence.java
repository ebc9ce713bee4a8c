/*
 * A getter-only serialisable holder of three strings; all are null until deserialisation fills
 * them.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FlightScence implements Serializable {

    private String orderNumber;
    private String scene;
    private String statusName;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getScene() {
        return scene;
    }

    public String getStatusName() {
        return statusName;
    }
}
