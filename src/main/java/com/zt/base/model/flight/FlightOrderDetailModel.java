/*
 * An order's flight segments plus payFlag, a boolean that is false unless set; the class has
 * getters only.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

public class FlightOrderDetailModel implements Serializable {

    private List<FlightModel> flightSegments;
    private boolean payFlag;

    public List<FlightModel> getFlightSegments() {
        return flightSegments;
    }

    public boolean isPayFlag() {
        return payFlag;
    }
}
