/*
 * Answers per-service questions from the configured CommConfigSource, which must already be set.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;

/** Per-service network rules of the comm code. */
public class NetworkConfig {

	/** Payment services send encrypted frames. */
	public static boolean isNeedCtripEnc(String serviceCode) {
		return CommConfig.getInstance().getCommConfigSource().isPaymentService(serviceCode);
	}

	/** Payment services always log their trace id. */
	public static boolean isNeedLogTraceID(String serviceCode) {
		// Trace-id logging follows the same payment-service rule, so the two switches never
		// differ.
		return isNeedCtripEnc(serviceCode);
	}

	public static String getCharsetByRequestEntity(BusinessRequestEntity requestEntity) {
		// Every request is encoded as UTF-8, whatever the entity holds.
		return "UTF-8";
	}

	/** Milliseconds. */
	public static int getConnectTimeOut() {
		// 10000 ms is 10 seconds.
		return 10000;
	}
}
