/*
 * Shares a bounded list of keep-alive connections between tasks. Taking a connection marks it
 * busy, and returnConnection either makes it idle again or closes and drops it. Every method is
 * synchronized on the pool, and that lock also guards each connection's idle flag.
 */
package ctrip.business.comm;

import java.util.ArrayList;
import java.util.List;

/** The keep-alive connections, at most MAX_CONNECTIONS of them. */
public class ConnectionPool {
	private static final int MAX_CONNECTIONS = 4;

	private final List<KeepAliveConnection> connections = new ArrayList<>();

	/**
	 * An idle connection to the task's server, taken for the task; else a new one, for which a full pool
	 * drops an idle connection to another server. Null when all are busy (the caller then uses a short
	 * connection).
	 */
	public synchronized KeepAliveConnection getIdleConnectionByTask(Task task) {
		String ip = SocketFactory.getIPForTask(task);
		// Pool connections always use the long-link port, the same one a retry asks for.
		int port = SocketFactory.getPortForTask(task, true);
		for (KeepAliveConnection connection : connections) {
			if (connection.idle && connection.port == port && connection.ip.equals(ip)) {
				connection.idle = false;
				return connection;
			}
		}
		if (connections.size() >= MAX_CONNECTIONS) {
			KeepAliveConnection idle = null;
			// The loop keeps the last idle connection in list order, and that one is dropped.
			for (KeepAliveConnection connection : connections) {
				if (connection.idle) {
					idle = connection;
				}
			}
			if (idle == null) {
				return null;
			}
			returnConnection(idle, ConnectionStatus.remove);
		}
		// A new connection starts with idle false, so it is handed out already taken.
		KeepAliveConnection connection = new KeepAliveConnection(ip, port);
		connections.add(connection);
		return connection;
	}

	public synchronized void returnConnection(KeepAliveConnection connection, ConnectionStatus status) {
		if (status == ConnectionStatus.remove) {
			connections.remove(connection);
			connection.close();
		} else {
			connection.idle = true;
		}
	}
}
