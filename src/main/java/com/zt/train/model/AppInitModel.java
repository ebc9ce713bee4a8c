/*
 * Read-only holder of app start values. With no setters or constructor, its private fields can be
 * filled only by deserialization, either Java serialization or reflective parsing.
 */
package com.zt.train.model;

import java.io.Serializable;

public class AppInitModel implements Serializable {

    private String server_time;
    private String version;
    private int presale_days;
    private int notice_count;
    private String login;

    public String getServer_time() {
        return server_time;
    }

    public String getVersion() {
        return version;
    }

    public int getPresale_days() {
        return presale_days;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public String getLogin() {
        return login;
    }
}
