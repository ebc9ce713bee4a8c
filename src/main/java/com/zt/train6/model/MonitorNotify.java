/*
 * Holds one key string, which MonitorManager.hasNotify compares to tell whether a monitor was
 * already notified.
 */
package com.zt.train6.model;

import java.io.Serializable;

/**
 * A monitor push: the key of the monitor it is about.
 */
public class MonitorNotify implements Serializable {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
