/*
 * Serves as the comm config in tests: the constructor registers each new object with CommConfig,
 * so the one built last answers the config calls of the comm code. The getters read the public
 * fields on every call, so a test can change the environment, port, IP lists, payment services or
 * client ID partway through, and the next call sees the change; antiBotCalls counts the comm
 * code's antiBot calls.
 */
package ctrip.business.comm;

import ctrip.business.CtripBusinessBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The comm settings that tests and the example hand in: the gateway at 127.0.0.1 and its port. */
public class LocalConfigSource implements CommConfig.CommConfigSource {
	public CommConfig.EnvTypeEnum env;
	public int port;
	/**
	 * A 20-character ID; saveClientID overwrites it, and tests compare against it.
	 */
	public String clientID = "12345678901234567890";
	/**
	 * While this is true the client ID counts as current; tests set it false to force a refresh,
	 * and saveClientID sets it back to true.
	 */
	public boolean newClientID = true;
	public List<String> allServerIPs = Arrays.asList("127.0.0.1");
	/**
	 * IP lists per service code; a code with no entry gets a new empty list from getServerIPList,
	 * never null.
	 */
	public final Map<String, List<String>> serverIPs = new HashMap<>();
	public final Set<String> paymentServices = new HashSet<>();
	public int antiBotCalls;

	public LocalConfigSource(CommConfig.EnvTypeEnum env, int port) {
		this.env = env;
		this.port = port;
		CommConfig.getInstance().setCommConfigSource(this);
	}

	/** A business request; the gateway echoes text and number, and answers errorCode != 0 with an error. */
	public static class EchoRequest extends CtripBusinessBean {
		public String text;
		public int number;
		public int errorCode;
		public String errorText;
		/**
		 * Package-private with a default value; getRealServiceCode returns it, so tests in this
		 * package can choose the service code, such as a payment code or an error-handling one.
		 */
		String serviceCode = "10200101";

		@Override
		public String getRealServiceCode() {
			return serviceCode;
		}
	}

	public static class EchoResponse extends CtripBusinessBean {
		public String text;
		public int number;
		public String clientID;
		public long handledAt;
	}

	public CommConfig.EnvTypeEnum getCurrentEnvType() { return env; }
	public String getSystemCode() { return "32"; }
	public String getLanguage() { return "01"; }
	public String getUserID() { return "user1"; }
	public String getClientID() { return clientID; }
	public String getClientIDByClient() { return clientID; }
	public String getVersion() { return "411"; }
	public String getSourceID() { return "8892"; }
	public String getValidExtSourceStr() { return ""; }
	public String getLoginTikcet() { return "ticket"; }
	public List<String> getAllServerIPList() { return allServerIPs; }
	public List<String> getServerIPList(String serviceCode) {
		List<String> ips = serverIPs.get(serviceCode);
		return ips == null ? new ArrayList<String>() : ips;
	}
	public boolean isOverseaSpeedUpEnabled() { return false; }
	public boolean isPaymentService(String serviceCode) { return paymentServices.contains(serviceCode); }
	public boolean isNewPGWEnabled() { return false; }
	public String getTestIP(String serviceCode) { return "127.0.0.1"; }
	public String getSpecialIP(String serviceCode) { return "127.0.0.1"; }
	public int getLongPort() { return port; }
	/**
	 * The hot short port is always one above port, so 9000 gives 9001, as SocketFactoryTest
	 * asserts.
	 */
	public int getHotShortPort(String serviceCode) { return port + 1; }
	public int getTestPort(String serviceCode) { return port; }
	public int getSpecialPort(String serviceCode) { return port; }
	public void antiBot() { antiBotCalls++; }
	public String getCountryType() { return "CN"; }
	public boolean isCurrentNewClientID() { return newClientID; }
	public String getDeviceID() { return "device-1"; }
	public void saveClientID(String clientID) {
		this.clientID = clientID;
		newClientID = true;
	}
}
