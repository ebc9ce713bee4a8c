/*
 * Masks strings for display by overwriting part of them with '*'. maskText hides a stretch right
 * after the first third, maskPrefix5 and maskPrefix6 keep a fixed head plus the last four
 * characters, and maskEmail runs maskText on the part before '@' only. All methods are stateless
 * and throw NullPointerException on null input.
 */
package ctrip.foundation.util;

public final class DataMasker {
    /**
     * 保留前三分之一的字符，其后一段用'*'遮盖
     */
    public static String maskText(String raw) {
        if (raw.length() == 1) {
            return raw;
        }

        if (raw.length() == 2) {
            return raw.charAt(0) + "*" ;
        }

        // Worked example: "abcdefg" (length 7) gives keep 2, mask min(3, 5) = 3 and last position
        // 5, so the result is "ab***fg". For length 3 the result is "a**", and an empty string
        // returns "".
        int keepLength = raw.length()/3;
        StringBuilder builder = new StringBuilder();
        builder.append(raw.subSequence(0,keepLength));

        // The masked run is one longer than the kept prefix, capped by the characters that remain,
        // so short strings end entirely in '*'.
        int maskLength = Math.min(keepLength+1,raw.length()-keepLength);

        for(int i=0;i<maskLength;i++) {
            builder.append('*');
        }

        int lastPosition = keepLength+maskLength;
        if(lastPosition==raw.length()) {
            return builder.toString();
        }

        builder.append(raw.subSequence(lastPosition,raw.length()));
        return builder.toString();
    }


    /**
     * 保留前5位和后4位，中间用'*'遮盖
     */
    public static String maskPrefix5(String raw) {
        // For 12 characters the mask is 3, so "123456789abc" becomes "12345***9abc". Strings of 9
        // characters or fewer come back unchanged.
        int mask = raw.length() - 5 - 4;
        if (mask>0) {
            StringBuilder sb = new StringBuilder(raw.substring(0,5));
            for (int i=0;i<mask;i++) {
                sb.append('*');
            }
            sb.append(raw.substring(5+mask));
            return sb.toString();
        }

        return raw;
    }

    /**
     * 保留前6位和后4位，中间用'*'遮盖
     */
    public static String maskPrefix6(String raw) {
        // Same scheme as maskPrefix5 with a 6-character head, so strings of 10 characters or fewer
        // are returned unmasked.
        int mask = raw.length() - 6 - 4;
        if (mask>0) {
            StringBuilder sb = new StringBuilder(raw.substring(0,6));
            for (int i=0;i<mask;i++) {
                sb.append('*');
            }
            sb.append(raw.substring(6+mask));
            return sb.toString();
        }

        return raw;
    }


    /**
     * 只遮盖'@'之前的部分
     */
    public static String maskEmail(String raw) {
        int i = raw.indexOf('@');
        if (i == -1) {
            // With no '@', the whole string is treated as plain text.
            return maskText(raw);
        }

        return maskText(raw.substring(0,i)) + raw.substring(i,raw.length());
    }

}
