/*
 * Generic subclass of ZTCallbackBase that adds nothing; callers may extend either.
 */
package com.zt.base.business;

public class ZTCallback<T> extends ZTCallbackBase<T> {
}
