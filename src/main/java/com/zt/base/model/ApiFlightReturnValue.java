/*
 * Adds the flight fields remain, cabinCombinations and userCouponInfo to the generic code, message
 * and value result. All three are exposed through plain getters and setters and stay null until
 * set.
 */
package com.zt.base.model;

import com.zt.base.model.flight.CabinCombination;
import com.zt.base.model.flight.FlightUserCouponInfo;

import java.util.List;

/** The flight list result: the common code, message and value, plus the flight extras. */
public class ApiFlightReturnValue<T> extends ApiReturnValue<T> {

    /**
     * Held as a String, unlike CabinSimpleModel's int remain; nothing here parses it.
     */
    private String remain;
    /**
     * Each entry pairs a flight number and cabin code with a price; the list is null until set.
     */
    private List<CabinCombination> cabinCombinations;
    private FlightUserCouponInfo userCouponInfo;

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public void setCabinCombinations(List<CabinCombination> cabinCombinations) {
        this.cabinCombinations = cabinCombinations;
    }

    public void setUserCouponInfo(FlightUserCouponInfo userCouponInfo) {
        this.userCouponInfo = userCouponInfo;
    }

    public String getRemain() {
        return remain;
    }

    public List<CabinCombination> getCabinCombinations() {
        return cabinCombinations;
    }

    public FlightUserCouponInfo getUserCouponInfo() {
        return userCouponInfo;
    }
}
