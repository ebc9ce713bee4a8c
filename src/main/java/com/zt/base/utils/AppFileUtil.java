/*
 * Reads a whole file into memory as one string; callers get null rather than an exception on any
 * failure.
 */
package com.zt.base.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files of the app.
 */
public class AppFileUtil {

    /** The file's text (UTF-8), or null when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        // Directories and missing paths both fail this check, so they return null without logging.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SYLog.error(e);
            return null;
        }
    }
}
