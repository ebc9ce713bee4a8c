/*
 * A write-only name and code pair. TrainDBUtil always sets both parts, never just one, and there
 * are no getters.
 */
package com.zt.base.model;

import java.io.Serializable;

public class Station implements Serializable {

    private String name;
    private String code;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
