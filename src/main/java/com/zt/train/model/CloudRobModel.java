/*
 * An empty serializable type with no fields, so an instance carries no data.
 */
package com.zt.train.model;

import java.io.Serializable;

public class CloudRobModel implements Serializable {
}
