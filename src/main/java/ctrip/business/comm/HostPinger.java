/*
 * Times reachability checks to one IP and reports the average to a listener, on the calling
 * thread.
 */
package ctrip.business.comm;

import java.net.InetAddress;

/** Measures how fast a server IP answers, for the weights of SocketFactory. */
public class HostPinger {
	private static final int PING_COUNT = 3;
	private static final int PING_TIMEOUT = 1000;

	public interface HostPingFinishedListener {
		/** avgTimeElapsed is in milliseconds, or -1 when the host could not be reached. */
		void onHostPingFinished(String ip, float avgTimeElapsed);
	}

	private final HostPingFinishedListener listener;

	public HostPinger(HostPingFinishedListener listener) {
		this.listener = listener;
	}

	/** Reaches the IP a few times and reports the average time to the listener. */
	public void pingHost(String ip) {
		float total = 0;
		try {
			InetAddress address = InetAddress.getByName(ip);
			// The loop stops at the first unreachable attempt. For example, 10, 12 and 14 ms add
			// up to 36 and report 12, while any failure or lookup error reports -1.
			for (int i = 0; i < PING_COUNT && total >= 0; i++) {
				long start = System.nanoTime();
				total = address.isReachable(PING_TIMEOUT) ? total + (System.nanoTime() - start) / 1e6f : -1;
			}
		} catch (Exception e) {
			total = -1;
		}
		listener.onHostPingFinished(ip, total < 0 ? -1 : total / PING_COUNT);
	}
}
