/*
 * Shares one token-to-state map across all threads; ThreadPool writes it and Task.isCanceled reads
 * it.
 */
package ctrip.business;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state of each request token. A token that was activated and is finished no longer waits
 * for its answer, so a task still running for it is canceled.
 */
public class ThreadStateManager {
	private static final ConcurrentHashMap<String, ThreadStateEnum> states = new ConcurrentHashMap<>();

	public static void setThreadState(String token, ThreadStateEnum state) {
		states.put(token, state);
	}

	public static boolean isFinished(String token) {
		// ConcurrentHashMap rejects null keys, so a null token is answered false here, and
		// setThreadState needs a non-null token.
		return token != null && states.get(token) == ThreadStateEnum.finish;
	}
}
