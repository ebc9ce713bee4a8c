/*
 * TitleBar calls left with the tapped view; no other button is declared.
 */
package com.zt.base.uc;

import android.view.View;

/**
 * Title bar button clicks; left is the back button. Returns true when it handled the click.
 */
public interface IButtonClickListener {
    boolean left(View v);
}
