/*
 * Sends a task's request frame over a socket the subclass provides and reads the length-prefixed
 * answer into the task. It then lets the subclass release the socket. Failures are recorded on the
 * task and never thrown.
 */
package ctrip.business.comm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connection to the gateway: sends a task's request frame and reads the answer into the task.
 */
public abstract class Connection {
	private static final int READ_BUFFER_SIZE = 4096;

	private int requestCount;

	/** The requests sent over this connection. */
	public int getRequestCount() {
		return requestCount;
	}

	/** The socket for the task, connected when needed; the server is recorded on the task. */
	abstract Socket getSocket(Task task) throws IOException;

	/** Ends the exchange; a failed one leaves the socket unusable. */
	abstract void release(Socket socket, boolean failed);

	public void doServiceWithTask(Task task) {
		requestCount++;
		task.onSend(this);
		Socket socket;
		long connectStart = System.currentTimeMillis();
		try {
			socket = getSocket(task);
		} catch (IOException e) {
			task.fail(TaskFailEnum.CONNECTION_FAIL, e);
			return;
		} finally {
			// This runs in finally, so a failed connect also counts towards the task's connection
			// time.
			task.addConnectionTime(System.currentTimeMillis() - connectStart);
		}
		// Stays true unless the answer was read in full, so a write or read error makes release
		// treat the socket as broken.
		boolean failed = true;
		try {
			OutputStream out = socket.getOutputStream();
			out.write(task.getRequestData());
			out.flush();
			try {
				int length = CommUtil.readLength(socket.getInputStream());
				task.setResponseData(CommUtil.readData(socket.getInputStream(), length, READ_BUFFER_SIZE));
				failed = false;
			} catch (Exception e) {
				// A read timeout also lands here; Task.shouldRetry tells it apart by the exception
				// type.
				task.fail(TaskFailEnum.RECEIVE_LENGTH_FAIL, e);
			}
		} catch (IOException e) {
			task.fail(TaskFailEnum.CONNECTION_FAIL, e);
		}
		release(socket, failed);
	}
}
