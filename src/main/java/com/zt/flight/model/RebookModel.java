/*
 * A getter-only serialisable holder of one order's rebook state. operateType is a plain int that
 * this class never checks. Because there are no setters, every field reads null, 0 or false until
 * deserialisation fills it.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class RebookModel implements Serializable {

    private String orderNumber;
    private int operateType;
    private boolean canRebook;
    private String departCityCode;
    private String arriveCityCode;
    private String departDate;
    private double rebookFee;

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOperateType() {
        return operateType;
    }

    public boolean isCanRebook() {
        return canRebook;
    }

    public String getDepartCityCode() {
        return departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public String getDepartDate() {
        return departDate;
    }

    public double getRebookFee() {
        return rebookFee;
    }
}
