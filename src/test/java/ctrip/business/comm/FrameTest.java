/*
 * Checks the byte layout of frames without a network, apart from one exchange with a
 * GatewayServer. A request frame is 8 ASCII digits of length and 6 of type, then a gzipped
 * payload, which is also encrypted for payment services; inside the payload, fixed-width header
 * fields precede the body. The response test builds an error frame by hand and reads it back field
 * by field, the serial test replays a real answer to a rebuilt request, and the last test pins
 * down how CommUtil reads lengths and bodies.
 */
package ctrip.business.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.comm.LocalConfigSource.EchoRequest;
import ctrip.business.handle.Serialize;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.GzipUtil;
import gateway.GatewayServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** Request and response frames of ProcoltolHandle, CommUtil's reads and the serial-number check of Task. */
public class FrameTest {
	/** The product environment: the comm code then writes no Android log, which the plain JVM lacks. */
	private final LocalConfigSource source = new LocalConfigSource(CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT, 0);

	private static BusinessRequestEntity entity(String serviceCode, boolean protocolBuffer) {
		EchoRequest request = new EchoRequest();
		request.serviceCode = serviceCode;
		request.text = "frame";
		BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
		entity.setRequestBean(request);
		entity.setProtocolBuffer(protocolBuffer);
		return entity;
	}

	private static String ascii(byte[] data, int from, int to) {
		return new String(data, from, to - from, StandardCharsets.US_ASCII);
	}

	@Test
	public void requestFramesCarryLengthTypeHeaderAndBodyPlainOrEncrypted() throws Exception {
		// Payment status alone is what makes the second frame encrypted.
		source.paymentServices.add("31000101");
		byte[] body = "{\"text\":\"frame\"}".getBytes(StandardCharsets.UTF_8);
		for (String serviceCode : new String[] {"10200101", "31000101"}) {
			boolean encrypted = serviceCode.equals("31000101");
			RequestDataBean bean = ProcoltolHandle.buileRequest(body, entity(serviceCode, !encrypted));
			byte[] frame = bean.totelData;
			// The first 8 bytes give the length of the rest as ASCII digits, so a frame of 8 + n
			// bytes starts with n.
			assertEquals(frame.length - 8, Integer.parseInt(ascii(frame, 0, 8)));
			assertEquals(encrypted ? "000205" : "000105", ascii(frame, 8, 14));
			byte[] payload = Arrays.copyOfRange(frame, 14, frame.length);
			// The payload after byte 14 is decrypted first when it is encrypted, and then
			// gunzipped.
			byte[] data = GzipUtil.decompress(encrypted ? EncodeUtil.decrypt(payload) : payload);
			assertEquals(encrypted ? "1 " : "2 ", ascii(data, 0, 2));
			// System code, language and user ID from the source run together: "32" + "01" +
			// "user1" fill the 9 bytes from 2 to 11.
			assertEquals("3201user1", ascii(data, 2, 11));
			// Fixed widths follow: client ID is 20 bytes from 26, service code 8 from 90, serial
			// number padded to 20 from 98, login ticket padded to 64 from 118, and the body starts
			// at 182.
			assertEquals(source.clientID, ascii(data, 26, 46));
			assertEquals(serviceCode, ascii(data, 90, 98));
			assertEquals(String.valueOf(bean.serialNumber), ascii(data, 98, 118).trim());
			assertEquals("ticket", ascii(data, 118, 182).trim());
			assertArrayEquals(body, Arrays.copyOfRange(data, 182, data.length));
		}
	}

	@Test
	public void unpackedErrorResponseIsReadFieldByField() throws Exception {
		// Token, service code, message number and client ID are padded to 20, 8, 20 and 20
		// characters; then come one response-code digit, a 10-digit error code, and two 4-digit
		// lengths each followed by its text. The lengths count bytes, so the two Chinese
		// characters take 0006 in UTF-8.
		String frame = "0000" + "05" + "01" + "01" + String.format("%-20s%-8s%-20s%-20s", "tok", "95000000", "42", "cid") + "1"
				+ "0000004711" + "0003" + "dbg" + "0006" + "错误";
		ResponseDataBean bean = ProcoltolHandle.buileResponse(frame.getBytes(StandardCharsets.UTF_8));
		assertEquals(1, bean.getResponseCode());
		assertEquals("UTF-8", bean.getCharsetName());
		assertEquals("95000000", bean.getServiceCode());
		assertEquals("42", bean.getMessageNumber());
		assertEquals("cid", bean.getClientId());
		assertEquals(4711, bean.getErrorCode());
		assertEquals("dbg", bean.getDebugInfor());
		assertEquals("错误", bean.getErrorInfor());
	}

	@Test
	public void answerWithAnotherSerialNumberIsRepeated() throws Exception {
		BusinessRequestEntity entity = entity("10200101", true);
		Task task = new Task(entity);
		// The request is built from the serialized bean and sent to the gateway, and the answer is
		// read by its length prefix first.
		task.buildRequest(Serialize.writeMessage(entity.getRequestBean()));
		byte[] answer;
		try (GatewayServer server = new GatewayServer(); Socket socket = new Socket("127.0.0.1", server.getPort())) {
			socket.getOutputStream().write(task.getRequestData());
			InputStream in = socket.getInputStream();
			answer = CommUtil.readData(in, CommUtil.readLength(in), 16);
		}
		// The answer carries this request's serial number, so it is accepted and not repeated.
		task.setResponseData(answer);
		task.buildResponse();
		assertTrue(task.isSuccess());
		assertFalse(task.shouldRepeat());

		// Replaying the stored answer after reBuildRequest and resetResult makes shouldRepeat
		// true, because the answer no longer matches the rebuilt request's serial number.
		Thread.sleep(2);
		task.reBuildRequest();
		task.resetResult();
		task.setResponseData(answer);
		task.buildResponse();
		assertTrue(task.shouldRepeat());
	}

	@Test
	public void commUtilReadsTheLengthAndExactlyThatManyBytes() throws Exception {
		// Only the first 8 bytes are read as the length: "00000106" gives 106, and the rest is
		// left unread.
		assertEquals(106, CommUtil.readLength(new ByteArrayInputStream("00000106rest".getBytes())));
		byte[] data = new byte[100];
		Arrays.fill(data, (byte) 7);
		// A piece size of 16 and one of 4096 yield the same 100 bytes.
		assertArrayEquals(data, CommUtil.readData(new ByteArrayInputStream(data), 100, 16));
		assertArrayEquals(data, CommUtil.readData(new ByteArrayInputStream(data), 100, 4096));
		// Asking for 50 bytes from a 40-byte stream fails with either piece size, and so does a
		// negative length.
		for (final int[] bad : new int[][] {{50, 16}, {50, 4096}, {-1, 16}}) {
			try {
				CommUtil.readData(new ByteArrayInputStream(new byte[40]), bad[0], bad[1]);
				fail("read " + bad[0] + " of 40 bytes");
			} catch (RuntimeException expected) {
				// the stream ended early, or the length is negative
			}
		}
		try {
			CommUtil.readLength(new ByteArrayInputStream("0001".getBytes()));
			fail("read a length from 4 bytes");
		} catch (RuntimeException expected) {
			// a length takes 8 bytes
		}
	}
}
