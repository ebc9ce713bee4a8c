/*
 * Static helpers that show or hide the soft keyboard through the InputMethodManager taken from the
 * context held in ContextHolder. Hiding works on a window token, taken either from an EditText or
 * from the focused view of a fragment's activity. Showing asks for the keyboard first and, after
 * 500 ms, forces a toggle unless the recorded result says it is shown.
 */
package com.weltarex.bus.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.weltarex.bus.view.IMMResult;

import ctrip.foundation.ContextHolder;

public class KeyboardUtil {
	/**
	 * 隐藏指定组件的输入法
	 */
	public static void hideKeyboard(EditText editText) {

		final InputMethodManager imm = (InputMethodManager) ContextHolder.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		final IMMResult result = new IMMResult();
		// A null EditText makes the call a no-op, though the manager is still looked up first.
		if (editText != null)
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, result);
	}
	
	/**
	 * 隐藏Fragment的软键盘
	 */
	public static void hideFragmentKeyboard(Fragment fragment){
		final InputMethodManager imm = (InputMethodManager) ContextHolder.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		final IMMResult result = new IMMResult();
		// Does nothing unless the fragment is non-null, the manager reports active, and the
		// activity has a focused view to supply the token.
		if(fragment != null && imm.isActive() && fragment.getActivity().getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0, result);
		}
	}

	/**
	 * 显示输入法
	 */
	public static void showKeyboard(final EditText editText) {
		final InputMethodManager imm = (InputMethodManager) ContextHolder.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		final IMMResult result = new IMMResult();
		imm.showSoftInput(editText, 0, result);
		// The delay gives showSoftInput time to record into result before the check reads it.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				int resultCode = result.getResult();
				// Codes 0 and 2 (the keyboard is shown) skip the forced toggle. Any other code,
				// including the initial value of the result object, forces the keyboard open.
				if (resultCode == InputMethodManager.RESULT_SHOWN || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN)
					return;// 默认不显示，则显示
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}, 500L);
		// Focus is requested right after scheduling the check, so it is already in place before
		// any forced toggle.
		editText.requestFocus();
	}
}
