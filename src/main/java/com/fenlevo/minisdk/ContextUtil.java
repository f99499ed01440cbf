/*
 * Declares a public class that has no fields or methods.
 */
package com.fenlevo.minisdk;

public class ContextUtil {

}
