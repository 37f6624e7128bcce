/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralsarex.utils;

public class MonthPickUtils {
}
