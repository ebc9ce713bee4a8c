/*
 * Reads fields from a byte array through a cursor that only moves forward. Each read takes the
 * next width bytes, decodes them in the reader's charset (ASCII unless one is named), trims the
 * padding and advances. Fields must be read with the widths they were written with, and in the
 * same order.
 */
package ctrip.business.handle;

import java.nio.charset.Charset;

/** Reads the fixed-width fields that SerializeWriter writes, one after the other. */
public class SerializeReader {
	private final byte[] data;
	private final Charset charset;
	private int position;

	public SerializeReader(byte[] data) {
		this(data, "ASCII");
	}

	public SerializeReader(byte[] data, String charsetName) {
		this.data = data;
		this.charset = Charset.forName(charsetName);
	}

	public int readInt(int width) {
		// Parses the trimmed text, so a field "0042" gives 42. An all-space field trims to "" and
		// makes parseInt throw NumberFormatException, as does any letter.
		return Integer.parseInt(readString(width));
	}

	/** The next width bytes as text, without the padding. */
	public String readString(int width) {
		// The check runs before anything moves. A field of 4 at position 10 of 12 bytes throws and
		// leaves the position at 10, and a negative width throws too.
		if (width < 0 || width > data.length - position) {
			throw new IndexOutOfBoundsException("field of " + width + " bytes at " + position + " of " + data.length);
		}
		String value = new String(data, position, width, charset);
		position += width;
		return value.trim();
	}
}
