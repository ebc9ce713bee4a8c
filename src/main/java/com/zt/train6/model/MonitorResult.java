/*
 * Package-private so that MonitorResultConverter can fill and read the raw JSON text.
 */
package com.zt.train6.model;

import java.io.Serializable;

/**
 * A monitor's state as the rule script reports it, kept whole (see MonitorResultConverter).
 */
public class MonitorResult implements Serializable {

    String data;
}
