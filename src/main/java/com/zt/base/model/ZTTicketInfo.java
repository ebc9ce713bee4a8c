/*
 * An empty Serializable type with no fields or methods, so it carries only its type.
 */
package com.zt.base.model;

import java.io.Serializable;

public class ZTTicketInfo implements Serializable {
}
