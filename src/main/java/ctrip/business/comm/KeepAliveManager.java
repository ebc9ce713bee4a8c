/*
 * One shared manager owns the connection pool and a synchronized list of the tasks being sent.
 */
package ctrip.business.comm;

import java.util.ArrayList;
import java.util.List;

/** Holds the connection pool and the tasks being sent. */
public class KeepAliveManager {
	private static final KeepAliveManager instance = new KeepAliveManager();

	private final ConnectionPool connectionPool = new ConnectionPool();
	private final List<Task> tasks = new ArrayList<>();

	public static KeepAliveManager getInstance() {
		return instance;
	}

	public synchronized void addTask(Task task) {
		tasks.add(task);
	}

	public synchronized void removeTask(Task task) {
		// List.remove drops one entry matched by equals, which Task leaves as identity, so a task
		// added twice must be removed twice.
		tasks.remove(task);
	}

	public ConnectionPool getConnectionPool() {
		return connectionPool;
	}
}
