/*
 * A name and a value fixed at construction. The star choice shows the name and tells entries apart
 * by value.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class NameValueModel implements Serializable {

    private String name;
    private String value;

    public NameValueModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
