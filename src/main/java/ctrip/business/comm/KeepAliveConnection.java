/*
 * Keeps one socket to a fixed server open across tasks, opening it lazily and closing it after a
 * failure.
 */
package ctrip.business.comm;

import java.io.IOException;
import java.net.Socket;

/** A connection kept open in the ConnectionPool for one server, serving one task at a time. */
public class KeepAliveConnection extends Connection {
	final String ip;
	final int port;
	boolean idle;
	private Socket socket;

	KeepAliveConnection(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	@Override
	synchronized Socket getSocket(Task task) throws IOException {
		task.setServer(ip, port);
		// A socket dropped by close is replaced here, so the next task after a failure reconnects.
		if (socket == null || socket.isClosed()) {
			socket = SocketFactory.createSocket(ip, port);
		}
		return socket;
	}

	@Override
	void release(Socket socket, boolean failed) {
		// On success the socket stays open; handing the connection back to the pool is left to the
		// caller.
		if (failed) {
			close();
		}
	}

	synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				CommLogUtil.e("keep_alive_connection", "close: " + e);
			}
			socket = null;
		}
	}
}
