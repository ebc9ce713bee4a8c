package com.zhixingapp.jsc;

import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
     * Reads a data file that lies beside the rule script.
     */
    public String readFile(String name) throws Exception {
        File script = new File(System.getProperty(JsFactory.SCRIPT_SETTING));
        return new String(Files.readAllBytes(new File(script.getParentFile(), name).toPath()), StandardCharsets.UTF_8);
    }
}
