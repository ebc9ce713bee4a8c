/*
 * A TextView that draws its mark as text and keeps the selected state in step with it.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A check icon: a filled mark when selected, an empty one otherwise.
 */
public class IcoView extends TextView {

    public IcoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any text from the layout, so a new view always starts unmarked.
        setSelect(false);
    }

    public void setSelect(boolean select) {
        setSelected(select);
        setText(select ? "●" : "○");
    }
}
