/*
 * Small helpers for the network layer. One reads a stream fully into memory, one takes a charset
 * entry out of a header-style name-value list, and one pushes a log entry describing a failed
 * request. The methods share no state apart from the UTF-8 default.
 */
package com.zt.base6.net;

import com.zhixingapp.jsc.BaseService;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.NameValue;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.SYLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 网络工具类
 */
public class NetUtils {

    /**
     * 默认字符编码集
     */
    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Returns null for a null stream. Otherwise it returns every byte read up to end of stream. A
     * read error is logged and thrown to the caller. The input stream is not closed here.
     */
    public static ByteArrayOutputStream readStream(InputStream inputStream) throws IOException {
        // It stays null only when the stream is null. An empty stream yields an empty but non-null
        // buffer.
        ByteArrayOutputStream bos = null;
        if (inputStream == null) {
            return bos;
        }
        byte[] buffer = new byte[1024];
        bos = new ByteArrayOutputStream();
        int len = 0;
        boolean writeFlag = false;
        try {
            // read returns -1 at end of stream. A zero-length read writes nothing and the loop
            // continues.
            while ((len = inputStream.read(buffer)) > -1) {
                bos.write(buffer, 0, len);
                if (len > 0) {
                    writeFlag = true;
                }
            }
            if (writeFlag)
                bos.flush();
        } catch (Exception e) {
            SYLog.error(e);
            throw e;
        }
        return bos;
    }

    /**
     * Returns the value of the first entry named "charset", in any letter case, and removes that
     * entry from the caller's list. This changes the list, so a second call on it returns UTF-8. A
     * null list or no match gives UTF-8, while a matching entry with a null value gives null.
     */
    public static String extractCharset(List<NameValue> values) {
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                NameValue nv = values.get(i);
                if ("charset".equalsIgnoreCase(nv.getName())) {
                    values.remove(i);
                    return nv.getValue();
                }
            }
        } else {
            return DEFAULT_CHARSET;
        }

        return DEFAULT_CHARSET;
    }

    /**
     * Collects the URL, method, headers and params into one map and sends it as JSON under the log
     * key connect_301_302_error.
     */
    public static void reportConnectError(RequestInfo request) {
        try {
            HashMap<Object, Object> params = new HashMap<>();
            params.put("url", request.getUrl());
            params.put("method", request.getMethod());
            if (request.getHeaders() != null) {
                for (NameValue nameValue : request.getHeaders()) {
                    // Keys are put in order, so a header or param named "url" or "method"
                    // overwrites the request values, and params overwrite headers with the same
                    // name.
                    params.put(nameValue.getName(), nameValue.getValue());
                }
            }
            if (request.getParams() != null) {
                for (NameValue nameValue : request.getParams()) {
                    params.put(nameValue.getName(), nameValue.getValue());
                }
            }
            BaseService.getInstance().pushLog("connect_301_302_error",
                    JsonTools.map2JsonString(params), new ZTCallbackBase<>());
        } catch (Exception e) {
            // Any failure, including a null request, is printed and swallowed, so reporting never
            // throws to the caller.
            e.printStackTrace();
        }
    }
}
