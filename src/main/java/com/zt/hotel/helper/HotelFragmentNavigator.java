/*
 * Pops a fragment off the back stack by the tag it was added under.
 */
package com.zt.hotel.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class HotelFragmentNavigator {

    /** Closes a fragment that was added to the back stack under its tag. */
    public static void closeFragment(FragmentManager manager, Fragment fragment) {
        // The inclusive flag pops the named entry as well as any entries above it.
        manager.popBackStack(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
