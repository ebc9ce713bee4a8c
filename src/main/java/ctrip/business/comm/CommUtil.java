/*
 * Reads length-prefixed messages from a stream. readLength consumes an 8-byte header and decodes
 * it into an int, and readData then reads exactly that many body bytes. Both methods throw
 * RuntimeException on a short read, so callers must call them in that order on the same stream.
 */
package ctrip.business.comm;

import ctrip.business.handle.SerializeReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CommUtil {

	/**
	 * 读取报文长度:从8字节的头中读取
	 */
	public static int readLength(InputStream inputStream) throws Exception {
		byte[] temp = new byte[8];
		// readFully stops early only at end of stream, so a count below 8 means the stream closed
		// partway through the header.
		int readByteSize = readFully(inputStream, temp);
		if(readByteSize!=8){
			throw new RuntimeException("readByteSize="+readByteSize+",should be 8");
		}
		SerializeReader readSerialize = new SerializeReader(temp);
		return readSerialize.readInt(8);
	}

	/**
	 * 根据长度读取完整数据
	 */
	public static byte[] readData(InputStream inputStream, int length, int readLength) throws Exception {
		if (length < 0) {
			throw new RuntimeException("length="+length+",should not be negative");
		}
		int totalLength = 0;
		byte[] data;
		// Bodies longer than readLength are read in chunks of at most readLength bytes. For
		// example, length 10000 with readLength 4096 requests 4096, then 4096, then 1808 bytes.
		if (length > readLength) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[readLength];
			int currentLength = 0;
			while (currentLength < length) {
				int total = 0;
				if ((length - currentLength) > readLength) {
					total = inputStream.read(buffer, 0, readLength);
				} else {
					total = inputStream.read(buffer, 0, length - currentLength);
				}
				// End of stream ends the loop early; the length check below then reports the
				// shortfall as an exception.
				if(total == -1){
					break;
				}
				output.write(buffer, 0, total);
				currentLength += total;
				totalLength += total;
			}
			data = output.toByteArray();
		} else {
			data = new byte[length];
			totalLength = readFully(inputStream, data);
		}
		if (totalLength != length) {
			throw new RuntimeException("totalLength!=needLength : needLength="+length+",totalLength="+totalLength);
		}
		return data;
	}

	/**
	 * 读满data,直到流结束
	 */
	private static int readFully(InputStream inputStream, byte[] data) throws Exception {
		int total = 0;
		int count;
		// Returns less than data.length only if the stream ends; a read that returns 0 simply
		// loops again.
		while (total < data.length && (count = inputStream.read(data, total, data.length - total)) != -1) {
			total += count;
		}
		return total;
	}
}
