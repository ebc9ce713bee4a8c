/*
 * Turns a throwable's printed stack trace, causes included, into a string, and gives an empty
 * string for null instead of throwing.
 */
package ctrip.foundation.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
