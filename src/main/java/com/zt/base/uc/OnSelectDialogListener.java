/*
 * Called once per button press in BaseBusinessUtil.selectDialog; cancelling the dialog calls
 * nothing.
 */
package com.zt.base.uc;

public interface OnSelectDialogListener {
    void onSelect(boolean isSure);
}
