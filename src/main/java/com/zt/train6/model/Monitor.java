/*
 * Write-only holder of a ticket monitor's settings: the query, seat types and train codes as sets,
 * passengers, query count, seat number, status, a log string and two notify switches. It has
 * setters alone, so its values are read back through serialization, where MonitorConverter turns
 * the two sets into comma-joined strings.
 */
package com.zt.train6.model;

import com.zt.base.model.Passenger;
import com.zt.base.model.train6.TrainQuery;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A ticket monitor (JSON shape: see MonitorConverter).
 */
public class Monitor implements Serializable {

    private String monitorId;
    private TrainQuery tq;
    /**
     * A set drops duplicates, so a code added twice is still written once, and the joined order is
     * the set's iteration order.
     */
    private Set<String> seatTypes;
    private Set<String> trainCodes;
    private List<Passenger> passengers;
    private int queryTimes;
    private int seatNum;
    private int status;
    private String monitorLog;
    private boolean shakeNotify;
    private boolean voiceNotify;

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setTq(TrainQuery tq) {
        this.tq = tq;
    }

    public void setSeatTypes(Set<String> seatTypes) {
        this.seatTypes = seatTypes;
    }

    public void setTrainCodes(Set<String> trainCodes) {
        this.trainCodes = trainCodes;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMonitorLog(String monitorLog) {
        this.monitorLog = monitorLog;
    }

    public void setShakeNotify(boolean shakeNotify) {
        this.shakeNotify = shakeNotify;
    }

    public void setVoiceNotify(boolean voiceNotify) {
        this.voiceNotify = voiceNotify;
    }
}
