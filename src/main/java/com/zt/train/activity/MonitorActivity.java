package com.zt.train.activity;

import com.zt.base.activity.SimplePageActivity;

/**
 * The monitor screen, in its plainest form: its title and the values it was opened with.
 */
public class MonitorActivity extends SimplePageActivity {
}
