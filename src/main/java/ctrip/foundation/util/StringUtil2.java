/*
 * Counts null and the zero-length string alike as empty; a string of spaces is not empty.
 */
package ctrip.foundation.util;

public class StringUtil2 {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
