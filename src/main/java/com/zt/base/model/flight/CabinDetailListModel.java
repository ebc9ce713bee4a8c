/*
 * Pairs a list of cabins with a boolean isQueryTranfer flag. The flag is false by default and the
 * list is null until assigned outside these methods.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

public class CabinDetailListModel implements Serializable {

    private boolean isQueryTranfer;
    private List<CabinSimpleModel> cabinList;

    public boolean isQueryTranfer() {
        return isQueryTranfer;
    }

    public List<CabinSimpleModel> getCabinList() {
        return cabinList;
    }
}
