/*
 * Package-private text field that MonitorStartResponseConverter fills with the raw JSON and writes
 * back from.
 */
package com.zt.train6.model;

import java.io.Serializable;

/**
 * The rule script's answer to a monitor start, kept whole (see MonitorStartResponseConverter).
 */
public class MonitorStartResponse implements Serializable {

    String data;
}
