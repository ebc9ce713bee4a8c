/*
 * Replaces every tab view's layout params with equal-weight ones that carry the given side
 * margins, then lays the strip out once after the loop.
 */
package com.zt.base.utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Narrows the tabs (and so their indicator) by side margins given in dip.
 */
public class TabLayoutWidthUtil {

    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // The tab layout's only child is the strip holding one view per tab.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = dip(tabLayout, leftDip);
        int right = dip(tabLayout, rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Width 0 with weight 1 splits the strip evenly among the tabs; any params the tab had
            // before are dropped.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
        }
        strip.requestLayout();
    }

    /**
     * Converts dip to pixels with the view's display density, truncating; for example, 10 dip at
     * density 2.0 gives 20 px.
     */
    private static int dip(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
