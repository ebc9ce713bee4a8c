/*
 * Opens a fresh socket for every send and always closes it afterwards; every Task starts out with
 * one of these as its connection.
 */
package ctrip.business.comm;

import java.io.IOException;
import java.net.Socket;

/** A connection for one request: connected for it and closed after the answer. */
public class ShortConnection extends Connection {

	/** A retry asks for the retry port: the long-link port instead of the short one. */
	@Override
	Socket getSocket(Task task) throws IOException {
		String ip = SocketFactory.getIPForTask(task);
		int port = SocketFactory.getPortForTask(task, task.isNeedRetryPort());
		task.setServer(ip, port);
		return SocketFactory.createSocket(ip, port);
	}

	@Override
	void release(Socket socket, boolean failed) {
		try {
			// The socket is closed whether or not the exchange failed, and a close error is only
			// logged.
			socket.close();
		} catch (IOException e) {
			CommLogUtil.e("short_connection", "close: " + e);
		}
	}
}
