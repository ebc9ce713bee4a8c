/*
 * A holder built once in the constructor. Its fields are final, but the header and param lists are
 * stored as given, not copied, so a caller that later changes its list also changes this request.
 */
package com.zt.base6.net;

import com.zt.base.model.NameValue;

import java.util.List;

/**
 * One HTTP request: url, method, headers and params.
 */
public class RequestInfo {
    private final String url;
    private final String method;
    private final List<NameValue> headers;
    private final List<NameValue> params;

    public RequestInfo(String url, String method, List<NameValue> headers, List<NameValue> params) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public List<NameValue> getHeaders() {
        return headers;
    }

    public List<NameValue> getParams() {
        return params;
    }
}
