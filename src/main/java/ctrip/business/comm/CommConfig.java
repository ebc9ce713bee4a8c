/*
 * Keeps the one CommConfigSource through which the comm code reads every setting from the
 * application. That covers environment, server addresses and ports per service code, client and
 * user identity, feature switches, and callbacks for the anti-bot answer and for saving a client
 * id. The source is read wherever a value is needed, and NetworkConfig dereferences it without a
 * check, so it must be set before the first request.
 */
package ctrip.business.comm;

import java.util.List;

/**
 * The comm code's settings. The comm code is a library: the application hands in the source of its
 * settings with setCommConfigSource before the first request.
 */
public class CommConfig {

	public enum EnvTypeEnum {
		ENV_TYPE_PRODUCT,
		ENV_TYPE_TEST,
		ENV_TYPE_SPESCIAL
	}

	/** What the application tells the comm code: environment, servers, client identity. */
	public interface CommConfigSource {
		EnvTypeEnum getCurrentEnvType();

		String getSystemCode();

		String getLanguage();

		String getUserID();

		String getClientID();

		String getClientIDByClient();

		String getVersion();

		String getSourceID();

		String getValidExtSourceStr();

		String getLoginTikcet();

		/** Every server IP of the product environment. */
		List<String> getAllServerIPList();

		/** The product IPs that serve this service code. */
		List<String> getServerIPList(String serviceCode);

		boolean isOverseaSpeedUpEnabled();

		boolean isPaymentService(String serviceCode);

		boolean isNewPGWEnabled();

		String getTestIP(String serviceCode);

		String getSpecialIP(String serviceCode);

		int getLongPort();

		int getHotShortPort(String serviceCode);

		int getTestPort(String serviceCode);

		int getSpecialPort(String serviceCode);

		/** Called when the gateway answers that the client looks like a bot. */
		void antiBot();

		String getCountryType();

		/** Whether the client id was given by the gateway in the current scheme. */
		boolean isCurrentNewClientID();

		String getDeviceID();

		void saveClientID(String clientID);
	}

	private static final CommConfig instance = new CommConfig();

	/**
	 * Volatile, so a source set on one thread is seen by the worker threads that send requests.
	 */
	private volatile CommConfigSource commConfigSource;

	public static CommConfig getInstance() {
		return instance;
	}

	public CommConfigSource getCommConfigSource() {
		return commConfigSource;
	}

	public void setCommConfigSource(CommConfigSource commConfigSource) {
		this.commConfigSource = commConfigSource;
	}
}
