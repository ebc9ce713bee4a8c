/*
 * A write-only request holder: it has setters but no getters, so its values leave only through
 * serialisation.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class FuzzySearchRequest implements Serializable {

    private String departCityCode;
    private String departDate;

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }
}
