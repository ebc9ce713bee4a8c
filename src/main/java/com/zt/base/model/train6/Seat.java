package com.zt.base.model.train6;

import java.io.Serializable;

public class Seat implements Serializable {

    private String ztcode;
    private String code;

    public String getZtcode() {
        return ztcode;
    }

    public String getCode() {
        return code;
    }
}
