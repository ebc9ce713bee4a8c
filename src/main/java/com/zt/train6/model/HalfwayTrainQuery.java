/*
 * Query for part of a train's run: train code, from and to station names, date, seat code and an
 * int named left. Only the two station names can be changed after deserialization; the other
 * fields have getters alone.
 */
package com.zt.train6.model;

import java.io.Serializable;

public class HalfwayTrainQuery implements Serializable {

    private String train_code;
    private String from_name;
    private String to_name;
    private String date;
    private String seat_code;
    private int left;

    public String getTrain_code() {
        return train_code;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getDate() {
        return date;
    }

    public String getSeat_code() {
        return seat_code;
    }

    public int getLeft() {
        return left;
    }
}
