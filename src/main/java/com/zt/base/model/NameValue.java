/*
 * The constructor sets the name and value, and no method changes them afterwards; either may be
 * null.
 */
package com.zt.base.model;

/**
 * One request header or parameter.
 */
public class NameValue {

    private String name;
    private String value;

    public NameValue(String name, String value) {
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
