/*
 * Copy-based helpers. combineByteArr returns a new array holding first then second. subByteArr
 * copies length bytes from start; its two-argument form takes everything from start to the end, so
 * subByteArr(data, 3) of 10 bytes gives 7.
 */
package ctrip.business.util;

/** Byte array helpers of the frame code. Out-of-range parts throw rather than being padded. */
public class ListUtil {

	public static byte[] combineByteArr(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static byte[] subByteArr(byte[] data, int start, int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, start, result, 0, length);
		return result;
	}

	public static byte[] subByteArr(byte[] data, int start) {
		return subByteArr(data, start, data.length - start);
	}
}
