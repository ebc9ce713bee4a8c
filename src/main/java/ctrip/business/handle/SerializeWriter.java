/*
 * Appends fixed-width fields to an in-memory buffer in call order. Every field takes exactly width
 * bytes, so a field's byte offset is the sum of the widths before it. toByteArr returns what has
 * been written so far and can be called more than once.
 */
package ctrip.business.handle;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Writes fixed-width fields: numbers as zero-padded decimal digits, texts padded with spaces or cut
 * to the width.
 */
public class SerializeWriter {
	private final ByteArrayOutputStream out;
	private final String charsetName;

	public SerializeWriter(int capacity, String charsetName) {
		this.out = new ByteArrayOutputStream(capacity);
		this.charsetName = charsetName;
	}

	public void writeInt(int value, int width) throws UnsupportedEncodingException {
		// The zero-padded format keeps numbers right-aligned, so 42 at width 5 becomes "00042". A
		// number with more digits than the width is cut by writeString to its leading digits, so
		// 123456 at width 5 writes "12345".
		writeString(String.format("%0" + width + "d", value), width);
	}

	public void writeString(String value, int width) throws UnsupportedEncodingException {
		// Null writes a field of spaces only. The cut at width counts bytes, so a character of
		// several bytes can be split at the end of the field.
		byte[] bytes = (value == null ? "" : value).getBytes(charsetName);
		int length = Math.min(bytes.length, width);
		out.write(bytes, 0, length);
		for (int i = length; i < width; i++) {
			out.write(' ');
		}
	}

	public byte[] toByteArr() {
		return out.toByteArray();
	}
}
