package com.zt.base.business;

/**
 * Marker for the rule-method APIs that the application hands out (BaseApplication.getRuleServer).
 */
public interface RuleInteface {
}
