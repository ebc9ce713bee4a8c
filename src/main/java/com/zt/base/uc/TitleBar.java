/*
 * Binds a title layout's titleText and titleLeft views once, in the constructor; the root must
 * contain both ids.
 */
package com.zt.base.uc;

import android.view.View;
import android.widget.TextView;

import com.zt.base.R;

/**
 * The title bar of a page (layout_base_title): a back button and the title.
 */
public class TitleBar {
    private IButtonClickListener listener;

    public TitleBar(View root, String title) {
        ((TextView) root.findViewById(R.id.titleText)).setText(title);
        root.findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; with
                // none set, the tap does nothing.
                if (listener != null) {
                    listener.left(v);
                }
            }
        });
    }

    public void setButtonClickListener(IButtonClickListener listener) {
        this.listener = listener;
    }
}
