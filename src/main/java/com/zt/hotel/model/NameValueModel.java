package com.zt.hotel.model;

import java.io.Serializable;

public class NameValueModel implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
