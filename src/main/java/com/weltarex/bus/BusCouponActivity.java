package com.weltarex.bus;

import com.zt.base.activity.SimplePageActivity;

/**
 * The bus coupon screen, in its plainest form: its title and the values it was opened with.
 */
public class BusCouponActivity extends SimplePageActivity {
}
