/*
 * Builds and shows a two-button AlertDialog, reporting the pressed button through one shared click
 * listener.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zt.base.uc.OnSelectDialogListener;

public class BaseBusinessUtil {

    /**
     * A two-button dialog: the left button answers false, the right one true.
     */
    public static void selectDialog(Activity activity, final OnSelectDialogListener listener, String title,
                                    String message, String leftText, String rightText) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, either button still dismisses the dialog. Cancelling with
                // back or an outside touch presses no button, so onSelect is not called.
                if (listener != null) {
                    listener.onSelect(which == DialogInterface.BUTTON_POSITIVE);
                }
            }
        };
        // Needs a live activity and the UI thread, because show() attaches a window.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(leftText, onClick).setPositiveButton(rightText, onClick).show();
    }
}
