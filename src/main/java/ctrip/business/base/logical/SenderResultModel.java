/*
 * Hands a request's token back to the sender, so it can later ask ThreadPool for the response
 * under that token.
 */
package ctrip.business.base.logical;

import java.io.Serializable;

/**
 * What a sender gives back for one request: the request's token and whether its response is still
 * to come (unSync, fetched through ThreadPool.getResponseModel) or already at hand.
 */
public class SenderResultModel implements Serializable {
	private final String token;
	private final boolean unSync;

	/**
	 * ThreadPool.sendRequest always passes true.
	 */
	public SenderResultModel(String token, boolean unSync) {
		this.token = token;
		this.unSync = unSync;
	}

	public String getToken() {
		return token;
	}

	public boolean isUnSync() {
		return unSync;
	}
}
