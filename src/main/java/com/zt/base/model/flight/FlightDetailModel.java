/*
 * A trip as a list of flight segments with a trip type, a policy version and a total price.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

public class FlightDetailModel implements Serializable {

    private int tripType;
    private int policyVersion;
    private List<FlightModel> flightSegments;
    /**
     * Held separately from the segments' own prices; nothing here sums them, so the two can
     * differ.
     */
    private double totalPrice;

    public int getTripType() {
        return tripType;
    }

    public int getPolicyVersion() {
        return policyVersion;
    }

    public List<FlightModel> getFlightSegments() {
        return flightSegments;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
