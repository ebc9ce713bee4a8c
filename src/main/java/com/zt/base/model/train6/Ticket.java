/*
 * One passenger ticket. Order.getTickets builds these from the order's "tickets" array with
 * JsonUtil.toList, matching keys to these field names.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

public class Ticket implements Serializable {

    /**
     * id has the only setter, so it can be assigned after parsing; every other field stays as
     * parsed.
     */
    private String id;
    private String passenger_name;
    private String passenger_key;
    private String id_no;
    private String from_name;
    private String to_name;
    private String seat_code;
    private String seat_name;
    private double price;
    private String status_name;
    /**
     * refunded reads false and change_type reads 0 when their keys are missing, which cannot be
     * told apart from explicit values.
     */
    private boolean refunded;
    private int change_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public String getPassenger_key() {
        return passenger_key;
    }

    public String getId_no() {
        return id_no;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getSeat_code() {
        return seat_code;
    }

    public String getSeat_name() {
        return seat_name;
    }

    public double getPrice() {
        return price;
    }

    public String getStatus_name() {
        return status_name;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public int getChange_type() {
        return change_type;
    }
}
