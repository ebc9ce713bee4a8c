/*
 * Picks server addresses and ports for tasks and opens configured TCP sockets to them. A lazily
 * created singleton keeps a weight from 0 to 2000 for each configured server IP, along with two
 * oversea addresses resolved by a background DNS lookup. In production, getIPForTask prefers an
 * oversea address, then the highest-weighted candidate, then a fixed default, and in that last
 * case it triggers a ping refresh. reportIP, downIPWeight and the ping callbacks adjust the
 * weights. All reads and writes of the weight map happen under socketFactoryLock.
 */
package ctrip.business.comm;

import ctrip.foundation.util.NetworkUtil;
import ctrip.foundation.util.StackTraceUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;

/**
 * 建立socket连接的工厂类（根据环境构造不同的ip）
 */
public class SocketFactory {
    
	private static final String socket_factory_log_tag = "socket_factory";
	
	/**
	 * Every stored weight is clamped by reportIP to this range. A higher weight makes an IP
	 * preferred.
	 */
	private static final int MAX_IP_WIGHT = 2000;
	private static final int MIN_IP_WIGHT = 0;
	/**
	 * Ping refreshes are started at most once per 60,000 ms.
	 */
	private static final int MIN_REFRESH_IP_INTERVERL = 60 * 1000;
	
	private static final String DEFAULT_MAIN_IP = "203.0.113.10";
	private static final String DEFAULT_PAYMENT_IP = "203.0.113.20";
	
	private static final String MAIN_OVERSEA_DNS = "oversea-main.example";
	private static final String PAYMENT_OVERSEA_DNS = "oversea-payment.example";
	
	
	/**
	 * These fields stay empty until the background DNS lookup succeeds. Until then, getIPForTask
	 * skips the oversea path.
	 */
	private String overseaMainIP = "";
	private String overseaPaymentIP = "";
	private long   lastRefreshIPTimestamp = 0;
	
	private final Object socketFactoryLock = new Object();
		
	private HashMap<String, Integer> serverIPWeights;
	
	private static volatile SocketFactory socketFactory = null;
	
	/**
	 * Double-checked creation on a volatile field. The lock taken is the KeepAliveManager class
	 * object, so only one instance is ever published.
	 */
	public static SocketFactory getInstance() {
        if (socketFactory == null) {
            synchronized (KeepAliveManager.class) {
                if (socketFactory == null) {
                	socketFactory = new SocketFactory();
                }
            }
        }
        return socketFactory;
	}
	
	/**
	 * Seeds every configured IP at the minimum weight, then starts the oversea DNS lookup without
	 * waiting for it.
	 */
	private SocketFactory() {
		serverIPWeights = new HashMap<String, Integer>();
		
		initIPCandidates();
		
		fetchIPFromDNSIfNeed();
	}
	
	private void initIPCandidates() {
		synchronized(socketFactoryLock) {
			clearServerIPWeights();
		}
	}
	
	/**
	 * Resolves both hostnames on a new thread. Each field is overwritten only when its lookup
	 * returns a non-empty address.
	 */
	private void fetchIPFromDNSIfNeed() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				String mainIP = getIPbyHostName(SocketFactory.MAIN_OVERSEA_DNS);
				if (mainIP != null && mainIP.length() > 0) {
					overseaMainIP = mainIP;
				}
				
				String paymentIP = getIPbyHostName(SocketFactory.PAYMENT_OVERSEA_DNS);
				if (paymentIP != null && paymentIP.length() > 0) {
					overseaPaymentIP = paymentIP;
				}
			}
		}).start();
	}
	
	/**
	 * Any lookup failure yields an empty string, never an exception.
	 */
	private static String getIPbyHostName(String hostName) {
		String ip = "";
		try {
			InetAddress address = InetAddress.getByName(hostName);
			ip = address.getHostAddress();
		} catch (Exception e) {
			ip = "";
		}
		return ip;
	}
	
	/**
	 * Only adds IPs that are missing. Existing weights are kept, so repeated calls never reset
	 * what pings or reports have set.
	 */
	private void clearServerIPWeights() {
		synchronized(socketFactoryLock) {
			List<String> serverIpList = CommConfig.getInstance().getCommConfigSource().getAllServerIPList();
			for (String ip : serverIpList) {
				if (!serverIPWeights.containsKey(ip)) {
					serverIPWeights.put(ip, MIN_IP_WIGHT);
				}
			}
		}
	}
	
	/**
	 * Connects with the configured connect timeout. The socket then gets a 15,000 ms read timeout,
	 * has Nagle's algorithm disabled, lingering turned off and keep-alive turned on. Success and
	 * failure are both logged as monitor events with the elapsed time.
	 */
	public static Socket createSocket(String serverIP, int serverPort) throws IOException {
		final long createSocketStartTime = System.currentTimeMillis();
		String networkInfo = NetworkUtil.getNetworkType();
		HashMap<String, String> monitorDataMap = new HashMap<String, String>();
		monitorDataMap.put("networkInfo", networkInfo);
		monitorDataMap.put("serverIP", serverIP);
		monitorDataMap.put("serverPort", String.valueOf(serverPort));
		
		Socket socket = null;
		try {
			socket = new Socket();
			InetAddress iAddress = InetAddress.getByName(serverIP);
			socket.connect(new InetSocketAddress(iAddress, serverPort), NetworkConfig.getConnectTimeOut());
			socket.setSoTimeout(15000);
			socket.setTcpNoDelay(true);
			socket.setSoLinger(false, 0);
			socket.setKeepAlive(true);
			
			// Elapsed time is reported in seconds; for example, 1,250 ms gives 1.25.
			double time = (System.currentTimeMillis() - createSocketStartTime)/1000.0f;
			monitorDataMap.put("exception", "");
			CommLogUtil.logMonitor("o_connection_success", time, monitorDataMap);
			return socket;
		} catch (IOException e) {
			double time = (System.currentTimeMillis() - createSocketStartTime)/1000.0f;
			monitorDataMap.put("exception", StackTraceUtil.getStackTraceString(e));
			CommLogUtil.logMonitor("o_connection_fail", time, monitorDataMap);
			
			CommLogUtil.e(socket_factory_log_tag, "获取连接失败：" + e);
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e2) {
					CommLogUtil.e(socket_factory_log_tag, "关闭连接失败：" + e2);
				}
			}
			throw e;
		}
	}
	
	/**
	 * Only production uses weights and oversea addresses. Test and special environments take the
	 * per-business IP from configuration, and any other environment returns an empty string.
	 */
	public static String getIPForTask(Task task) {
		String ip = "";
		final CommConfig.EnvTypeEnum currentEnv =  CommConfig.getInstance().getCommConfigSource().getCurrentEnvType();
		if (currentEnv == CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT) {
			
			SocketFactory factory = SocketFactory.getInstance();
			
			// The oversea address is used only while the task is not yet marked as sped up, and
			// the task is marked once the address is chosen. Payment services take the payment
			// address unless the new PGW is enabled.
			if (CommConfig.getInstance().getCommConfigSource().isOverseaSpeedUpEnabled() && !task.isOverseaSpeedUp()) {			
				
				if (CommConfig.getInstance().getCommConfigSource().isPaymentService(task.getBusinessCode()) &&
					!CommConfig.getInstance().getCommConfigSource().isNewPGWEnabled()) {
					if (factory.overseaPaymentIP != null && factory.overseaPaymentIP.length() > 0) {
						ip = factory.overseaPaymentIP;
						task.setIsOverseaSpeedUp(true);
					}
				} else {
					if (factory.overseaMainIP != null && factory.overseaMainIP.length() > 0) {
						ip = factory.overseaMainIP;
						task.setIsOverseaSpeedUp(true);
					}
				}
			}
			
			if (ip == null || ip.length() == 0) {
				synchronized (factory.socketFactoryLock) {
					factory.clearServerIPWeights(); // seeds the IPs that the config gained since, at MIN_IP_WIGHT
					int maxWeight = Integer.MIN_VALUE;
					List<String> ipCandidateList = CommConfig.getInstance().getCommConfigSource().getServerIPList(task.getBusinessCode());
					List<String> allServerIPList =  CommConfig.getInstance().getCommConfigSource().getAllServerIPList();
					// Keeps the first candidate with the strictly highest weight and stops early
					// at 2000. With weights A=0, B=1500, C=1500, the result is B. Because
					// maxWeight starts at Integer.MIN_VALUE, a candidate at weight 0 is still
					// chosen.
					for (String candidateIP : ipCandidateList) {
						final boolean inAllServerList = allServerIPList.contains(candidateIP);
						if (!inAllServerList) continue;
						
						// The candidate is in the all-server list, which clearServerIPWeights has
						// just seeded, so the map lookup is non-null when unboxed.
						int weight = SocketFactory.getInstance().serverIPWeights.get(candidateIP);
						if (weight <= maxWeight) continue;
						ip = candidateIP;
						maxWeight = weight;
						if (weight == MAX_IP_WIGHT) {
							break;
						}
					}
				}			
			}
			
			// Reached only when no candidate is also in the all-server list. The fallback goes to
			// a fixed address and asks for fresh ping weights.
			if (ip == null || ip.length() == 0) {
				if (CommConfig.getInstance().getCommConfigSource().isPaymentService(task.getBusinessCode())) {
					ip = DEFAULT_PAYMENT_IP;	
				} else {
					ip = DEFAULT_MAIN_IP;
				}
				
				factory.refreshIPWeightByPing();
			}
			
		} else if (currentEnv == CommConfig.EnvTypeEnum.ENV_TYPE_TEST) {
			ip = CommConfig.getInstance().getCommConfigSource().getTestIP(task.getBusinessCode());
		} else if (currentEnv == CommConfig.EnvTypeEnum.ENV_TYPE_SPESCIAL) {
			ip = CommConfig.getInstance().getCommConfigSource().getSpecialIP(task.getBusinessCode());
		}
		
		return ip;
	}
	
	/**
	 * Any environment other than production or test falls through to the special port.
	 */
	public static int getPortForTask(Task task, boolean isLongLink) {
		int port = 0;
		final CommConfig.EnvTypeEnum currentEnv = CommConfig.getInstance().getCommConfigSource().getCurrentEnvType();
		if (currentEnv == CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT) {
			if (isLongLink) {
				port = CommConfig.getInstance().getCommConfigSource().getLongPort();
			} else {
				port = CommConfig.getInstance().getCommConfigSource().getHotShortPort(task.getBusinessCode());
			}
		} else if (currentEnv == CommConfig.EnvTypeEnum.ENV_TYPE_TEST) {
			port = CommConfig.getInstance().getCommConfigSource().getTestPort(task.getBusinessCode());
		} else {
			port = CommConfig.getInstance().getCommConfigSource().getSpecialPort(task.getBusinessCode());
		}
		
		return port;
	}
	
	/**
	 * IPs not already in the map are ignored. For example, 2500 is stored as 2000 and -30 as 0.
	 */
	public static void reportIP(String ip, int ipWeight) {
		SocketFactory factory = SocketFactory.getInstance();
		synchronized(factory.socketFactoryLock) {
			if (factory.serverIPWeights.containsKey(ip)) {
				
				int newWeight = Math.max(Math.min(ipWeight, MAX_IP_WIGHT), MIN_IP_WIGHT);
				factory.serverIPWeights.put(ip, newWeight);
			}
		}
	}
	
	/**
	 * Halves the weight through reportIP, so 1500 becomes 750 and 1 becomes 0. The nested
	 * synchronized block on the same lock is allowed because Java monitors are reentrant.
	 */
	public static void downIPWeight(String ip) {
		if (ip == null || ip.length() == 0) {
			return;
		}
		
		SocketFactory factory = SocketFactory.getInstance();
		synchronized(factory.socketFactoryLock) {
			if (factory.serverIPWeights.containsKey(ip)) {
				int currentWeight = factory.serverIPWeights.get(ip);
				if (currentWeight >= MIN_IP_WIGHT) {
					currentWeight /= 2;
				}
				SocketFactory.reportIP(ip, currentWeight);
			}
		}
	}
	
	public void refreshIPWeightByPing() {
		initIPCandidates(); //确保候选IP都加入到IP-Weight映射中
		
		// The unlocked check turns away callers cheaply. The check is repeated under the lock, and
		// the timestamp is set before the thread starts, so at most one refresh starts per
		// interval.
		if (System.currentTimeMillis() - lastRefreshIPTimestamp < MIN_REFRESH_IP_INTERVERL) {
			return;
		}
		
		synchronized (socketFactoryLock) {
			if (System.currentTimeMillis() - lastRefreshIPTimestamp >= MIN_REFRESH_IP_INTERVERL) {
				lastRefreshIPTimestamp = System.currentTimeMillis();
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<String> ipCandidateList = CommConfig.getInstance().getCommConfigSource().getAllServerIPList();
						for (String candidateIP : ipCandidateList) {
							HostPinger pinger = new HostPinger(new HostPinger.HostPingFinishedListener() {
								@Override
								public void onHostPingFinished(String ip, float avgTimeElapsed) {
									// A non-positive average gives the minimum weight. Otherwise
									// the weight is 2000 minus the average, rounded: 35.4 gives
									// 1965, while 2600 gives -600, which reportIP clamps to 0.
									int weight = MIN_IP_WIGHT;
									if (avgTimeElapsed > 0) {
										weight = Math.round(MAX_IP_WIGHT - avgTimeElapsed);
									}
									SocketFactory.reportIP(ip, weight);
									CommLogUtil.e(socket_factory_log_tag, "host: " + ip + " weight: " + weight + " ping: " + avgTimeElapsed);
								}
							});
							pinger.pingHost(candidateIP);
						}
					}
				}).start();
			}
		}
	}
}
