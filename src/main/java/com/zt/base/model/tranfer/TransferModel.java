/*
 * A transfer plan parsed by Gson. Its field names must match the capitalized JSON keys exactly,
 * because the matching is case-sensitive.
 */
package com.zt.base.model.tranfer;

import java.io.Serializable;
import java.util.List;

/**
 * 中转方案: its legs, in the JSON field names of TrafficModel. Times are whole minutes as strings.
 */
public class TransferModel implements Serializable {
    /**
     * Null when the JSON has no Lines key.
     */
    private List<TrafficModel> Lines;
    /**
     * The totals arrive as strings, so arithmetic needs parsing first, and a missing key leaves
     * null rather than "0".
     */
    private String TotalPrice;
    private String TotalUseTime;
    private String TotalStayTime;
    private String TransferCitys;
    private String TransferTypes;
    private String TransferLineTag;

    public List<TrafficModel> getLines() {
        return Lines;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public String getTotalUseTime() {
        return TotalUseTime;
    }

    public String getTotalStayTime() {
        return TotalStayTime;
    }

    public String getTransferCitys() {
        return TransferCitys;
    }

    public String getTransferTypes() {
        return TransferTypes;
    }

    public String getTransferLineTag() {
        return TransferLineTag;
    }
}
