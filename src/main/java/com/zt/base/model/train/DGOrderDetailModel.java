/*
 * Read-only order detail; Gson fills the Object list with maps, lists, strings or Doubles, not
 * typed beans.
 */
package com.zt.base.model.train;

import java.io.Serializable;
import java.util.List;

public class DGOrderDetailModel implements Serializable {

    private List<Object> ticketInfos;
    private int payFlag;

    public List<Object> getTicketInfos() {
        return ticketInfos;
    }

    public int getPayFlag() {
        return payFlag;
    }
}
