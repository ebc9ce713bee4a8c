/*
 * One static field that all foundation code shares; it stays null until the application assigns
 * it.
 */
package ctrip.foundation;

import android.content.Context;

/** The application context for the foundation code; the application sets it when it starts. */
public class ContextHolder {
	public static Context context;
}
