/*
 * Stores the input method's returned code so a caller can poll it later.
 */
package com.weltarex.bus.view;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Receives the input method's result code for a show or hide request; getResult() is the last code
 * received, -1 while none has come.
 */
public class IMMResult extends ResultReceiver {
	private volatile int result = -1;

	public IMMResult() {
		// With no handler, results arrive on the sending thread, which is why result is volatile.
		super(null);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		result = resultCode;
	}

	public int getResult() {
		return result;
	}
}
