/*
 * Gzips byte arrays in memory and inflates them back. compress writes data and then the optional
 * data2 into one gzip stream, so decompress returns their concatenation as a single array with no
 * separator between them.
 */
package ctrip.foundation.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static byte[] compress(byte[] data, byte[] data2) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        if(data2 != null && data2.length > 0)
            gzip.write(data2);
        // Closing the gzip stream flushes the deflater and writes the trailer, which is why the
        // bytes are read only after this call.
        gzip.close();
        byte[] compressed = out.toByteArray();
        out.close();
        return compressed;
    }

    public static byte[] decompress(byte[] compressed) throws IOException {
        // Null or empty input yields an empty array, so no gzip header parsing is attempted.
        if (compressed == null || compressed.length <= 0)
            return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressed);
        try (GZIPInputStream gzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 only at the end of the stream and may return fewer bytes than the
            // buffer holds, so each chunk is copied by its count.
            while ((count = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
        }
        byte[] data = out.toByteArray();
        out.close();
        in.close();
        return data;
    }

}
