/*
 * A train query built through the constructors and setters and then serialized. Nothing reads it
 * back here, so each field name is its wire key.
 */
package com.zt.base.model.train6;

import com.zt.base.model.Station;

import java.io.Serializable;

public class TrainQuery implements Serializable {

    private Station from;
    private Station to;
    private String date;
    private String trainNo;
    private String source;
    private String timeRangBegin;
    private String timeRangEnd;
    /**
     * queryType and index are primitives, so they always go out (0 when unset). Unset Strings stay
     * null, and JsonUtil's Gson omits them.
     */
    private int queryType;
    private int index;
    private String transferState;

    public TrainQuery() {
    }

    /**
     * Fills only the route and date; trainNo, the time range and the other fields keep their
     * defaults.
     */
    public TrainQuery(Station from, Station to, String date) {
        this.from = from;
        this.to = to;
        this.date = date;
    }

    public void setFrom(Station from) {
        this.from = from;
    }

    public void setTo(Station to) {
        this.to = to;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimeRangBegin(String timeRangBegin) {
        this.timeRangBegin = timeRangBegin;
    }

    public void setTimeRangEnd(String timeRangEnd) {
        this.timeRangEnd = timeRangEnd;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTransferState(String transferState) {
        this.transferState = transferState;
    }
}
