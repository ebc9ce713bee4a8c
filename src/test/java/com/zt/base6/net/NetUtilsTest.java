/*
 * Checks three NetUtils helpers. readStream copies an input stream into a byte buffer,
 * extractCharset pulls the charset entry out of request values, and reportConnectError pushes a
 * failed request as a JSON log through the JS bridge. The log test registers the bridge via
 * Captured and reads Robolectric's ShadowLog for the JSBridge tag, so it relies on pushed logs
 * being written there.
 */
package com.zt.base6.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zhixingapp.jsc.Captured;
import com.zt.base.model.NameValue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void readStreamCopiesEverythingUpToTheEnd() throws Exception {
        // A null stream gives null, while an empty stream gives an empty buffer.
        assertNull(NetUtils.readStream(null));
        assertEquals(0, NetUtils.readStream(new ByteArrayInputStream(new byte[0])).size());

        // a read of zero bytes is not the end
        InputStream stalling = new InputStream() {
            // Successive read(byte[]) results are empty, "ab", empty and "c", then -1; readStream
            // has to continue past the zero-length reads to collect "abc".
            private final byte[][] reads = {{}, "ab".getBytes(), {}, "c".getBytes()};
            private int n;

            @Override
            public int read() {
                // Fails the test if readStream ever falls back to single-byte reads.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read(byte[] buffer) {
                if (n == reads.length) {
                    return -1;
                }
                byte[] bytes = reads[n++];
                // Each chunk is copied to the start of the buffer and its length returned, as
                // read(byte[]) does.
                System.arraycopy(bytes, 0, buffer, 0, bytes.length);
                return bytes.length;
            }
        };
        assertEquals("abc", NetUtils.readStream(stalling).toString("UTF-8"));

        // Only read() is overridden, so InputStream's default read(byte[]) calls it and the
        // IOException passes out of readStream.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        assertThrows(IOException.class, () -> NetUtils.readStream(broken));
    }

    @Test
    public void extractCharsetRemovesAndReturnsTheFirstCharset() {
        // The name match ignores case: the first entry, "CharSet", is taken, and the later
        // "charset" entry is left in place.
        List<NameValue> values = new ArrayList<>(Arrays.asList(new NameValue("Accept", "*/*"),
                new NameValue("CharSet", "GBK"), new NameValue("charset", "BIG5")));
        // GBK is returned and its entry removed, leaving Accept and the BIG5 entry.
        assertEquals("GBK", NetUtils.extractCharset(values));
        assertEquals(2, values.size());
        assertEquals("BIG5", values.get(1).getValue());

        List<NameValue> none = new ArrayList<>(Collections.singletonList(new NameValue("Accept", "*/*")));
        // Without a charset entry the default UTF-8 is returned and the list is unchanged; a null
        // list gives the same default.
        assertEquals("UTF-8", NetUtils.extractCharset(none));
        assertEquals(1, none.size());
        assertEquals("UTF-8", NetUtils.extractCharset(null));
    }

    @Test
    public void connectErrorsArePushedAsALog() throws Exception {
        // The bridge must be registered before reportConnectError so the pushed log reaches
        // JSBridge.
        Captured.register();
        NetUtils.reportConnectError(new RequestInfo("http://example.com/pay", "POST",
                Collections.singletonList(new NameValue("User-Agent", "zt")),
                Collections.singletonList(new NameValue("orderNumber", "T1"))));
        NetUtils.reportConnectError(new RequestInfo("http://example.com/list", "GET", null, null));

        List<JSONObject> pushed = new ArrayList<>();
        // Each pushed log appears as a JSBridge log line: this prefix followed by the JSON
        // payload.
        String prefix = "connect_301_302_error: ";
        // Only entries with the prefix are parsed; other JSBridge lines are skipped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JSBridge")) {
            if (item.msg.startsWith(prefix)) {
                pushed.add(new JSONObject(item.msg.substring(prefix.length())));
            }
        }
        assertEquals(2, pushed.size());
        JSONObject post = pushed.get(0);
        assertEquals("http://example.com/pay", post.getString("url"));
        assertEquals("POST", post.getString("method"));
        // Header and parameter name-value pairs are flattened into the same object as url and
        // method.
        assertEquals("zt", post.getString("User-Agent"));
        assertEquals("T1", post.getString("orderNumber"));
        // With null headers and params, only url and method remain: two keys.
        assertEquals(2, pushed.get(1).length());
        assertTrue(pushed.get(1).has("method"));
    }
}
