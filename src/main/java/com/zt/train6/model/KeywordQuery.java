/*
 * Serializable type with no fields, passed along as the keywordQuery extra.
 */
package com.zt.train6.model;

import java.io.Serializable;

public class KeywordQuery implements Serializable {
}
