/*
 * Singleton whose public methods a script in the shared scope calls by name: log writes to the
 * Android debug log, and readFile loads a text file.
 */
package com.zhixingapp.jsc;

import android.util.Log;

import com.zt.base.utils.AppFileUtil;

import java.io.File;

/**
 * Native functions that the rule script calls, exposed in the JavaScript context under getName().
 */
public class JSBridge {
    private static JSBridge instance;

    public static synchronized JSBridge instance() {
        if (instance == null) {
            instance = new JSBridge();
        }
        return instance;
    }

    public String getName() {
        return "bridge";
    }

    public void log(String message) {
        Log.d("JSBridge", message);
    }

    /**
     * Reads a data file that lies beside the rule script (null when it is missing).
     */
    public String readFile(String name) {
        File script = new File(System.getProperty(JsFactory.SCRIPT_SETTING));
        // The file is resolved against the script's directory: with the script at dir/rule.js,
        // readFile("a.json") reads dir/a.json.
        return AppFileUtil.readFile(new File(script.getParentFile(), name).getPath());
    }
}
