/*
 * A getter-only title and url; both stay null unless assigned outside these methods.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A web page to open: its title and url.
 */
public class WebDataModel implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
