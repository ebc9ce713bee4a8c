/*
 * Stand-in for the socket gateway that ctrip.business.comm talks to, which can't be had. It listens on
 * 127.0.0.1 (any free port, getPort()) and speaks the frames that ProcoltolHandle builds and parses:
 * an 8-digit length, a 4-digit handle type and 2-digit version, then the gzip (type 1) or encrypted
 * gzip (type 2) of the header and the JSON body. It answers the client-id service with a new client id,
 * a request whose "errorCode" field is not 0 with an error answer (that code and its "errorText"), and
 * any other request with its own fields plus the client id of its header and the time it was handled.
 */
package gateway;

import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.model.ClientIDRequest;
import ctrip.business.util.ListUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.GzipUtil;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public class GatewayServer implements Closeable {
	private static final String CLIENT_ID_SERVICE = new ClientIDRequest().getRealServiceCode();
	/** The fields ProcoltolHandle writes add up to 182 bytes (its writer starts at 118, before the login ticket). */
	private static final int REQUEST_HEAD_LENGTH = 182;

	private final ServerSocket serverSocket;
	private final AtomicInteger issuedClientIDs = new AtomicInteger();

	public GatewayServer() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptConnections, "gateway");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

	private void acceptConnections() {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				Thread connection = new Thread(() -> serve(socket), "gateway-connection");
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers frame after frame until the client closes the connection. */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] length = new byte[8];
			while (true) {
				try {
					in.readFully(length);
				} catch (EOFException e) {
					return;
				}
				byte[] frame = new byte[new SerializeReader(length).readInt(8)];
				in.readFully(frame);
				out.write(answer(frame));
				out.flush();
			}
		} catch (Exception e) {
			System.err.println("gateway: " + e);
		}
	}

	private byte[] answer(byte[] frame) throws Exception {
		SerializeReader prefix = new SerializeReader(frame);
		int handleType = prefix.readInt(4);
		int version = prefix.readInt(2);
		byte[] payload = ListUtil.subByteArr(frame, 6);
		byte[] data = GzipUtil.decompress(handleType == 2 ? EncodeUtil.decrypt(payload) : payload);

		SerializeReader head = new SerializeReader(ListUtil.subByteArr(data, 0, REQUEST_HEAD_LENGTH));
		int dataFormat = head.readInt(2);
		head.readString(2 + 2); // system code, language
		String userID = head.readString(20);
		String clientID = head.readString(20);
		head.readString(20 + 8 + 8 + 8); // client id by client, version, source, ext source
		String serviceCode = head.readString(8);
		String serialNumber = head.readString(20);
		String charsetName = dataFormat == 0 ? "GBK" : "UTF-8";
		JSONObject request = new JSONObject(new String(ListUtil.subByteArr(data, REQUEST_HEAD_LENGTH), charsetName));

		int errorCode = request.optInt("errorCode");
		byte[] body;
		if (errorCode != 0) {
			body = errorBody(errorCode, "service " + serviceCode, request.optString("errorText"), charsetName);
		} else if (CLIENT_ID_SERVICE.equals(serviceCode)) {
			clientID = String.format("%013d%07d", System.currentTimeMillis(), issuedClientIDs.incrementAndGet());
			body = new JSONObject().put("clientID", clientID).toString().getBytes(charsetName);
		} else {
			request.put("clientID", clientID);
			request.put("handledAt", System.currentTimeMillis());
			body = request.toString().getBytes(charsetName);
		}

		SerializeWriter responseHead = new SerializeWriter(73, "ASCII");
		responseHead.writeInt(dataFormat, 2);
		responseHead.writeInt(errorCode == 0 ? 0 : 1, 2);
		responseHead.writeString(userID, 20);
		responseHead.writeString(serviceCode, 8);
		responseHead.writeString(serialNumber, 20);
		responseHead.writeString(clientID, 20);
		responseHead.writeInt(1, 1);
		byte[] headAndBody = GzipUtil.compress(responseHead.toByteArr(), body);
		if (handleType == 2) {
			headAndBody = EncodeUtil.encrypt(headAndBody);
		}
		SerializeWriter responsePrefix = new SerializeWriter(14, "ASCII");
		responsePrefix.writeInt(headAndBody.length + 6, 8);
		responsePrefix.writeInt(handleType, 4);
		responsePrefix.writeInt(version, 2);
		return ListUtil.combineByteArr(responsePrefix.toByteArr(), headAndBody);
	}

	/** A 10-digit error code, then the 4-digit byte length and text of the debug and the error texts. */
	private static byte[] errorBody(int errorCode, String debugText, String errorText, String charsetName) throws IOException {
		byte[] debug = debugText.getBytes(charsetName);
		byte[] error = errorText.getBytes(charsetName);
		SerializeWriter writer = new SerializeWriter(18 + debug.length + error.length, charsetName);
		writer.writeInt(errorCode, 10);
		writer.writeInt(debug.length, 4);
		writer.writeString(debugText, debug.length);
		writer.writeInt(error.length, 4);
		writer.writeString(errorText, error.length);
		return writer.toByteArr();
	}
}
