/*
 * Both checks read Environment's external storage state afresh on every call, so the results
 * follow mounts and removals.
 */
package com.zt.base.helper;

import android.os.Environment;

/**
 * The state of the external storage card.
 */
public class SDCardHelper {

    /** True when a card is mounted, writable or not. */
    public static boolean checkSdCard() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * True only for a read-only mount; a missing or unmounted card gives false here, just as it
     * does in checkSdCard.
     */
    public static boolean checkSdCardIsReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }
}
