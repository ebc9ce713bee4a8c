/*
 * Turns the client-side error codes 90001 to 90004 into user-facing texts, and gives any other
 * code one generic fallback text.
 */
package ctrip.business;

import ctrip.business.comm.Task;

/**
 * The texts shown for the client-side error codes of a request.
 */
public class ServerExceptionDefine {

	public static String getExceptionMsg(int code) {
		switch (code) {
			case 90001:
				return "网络不可用，请检查网络设置";
			case 90002:
				return "网络连接失败，请稍后重试";
			case 90003:
				return "网络请求超时，请稍后重试";
			case 90004:
				return "数据处理失败，请稍后重试";
			default:
				return "网络异常，请稍后重试";
		}
	}

	/** The text followed by the task's fail type code, e.g. "网络连接失败，请稍后重试(-201)". */
	public static String getErrorMessageWithFailTask(int code, Task task) {
		// The fail type code comes from Task.getFailTypeCode, so for a task that has not failed
		// the text ends in "(-200)".
		return getExceptionMsg(code) + task.getFailTypeCode();
	}
}
