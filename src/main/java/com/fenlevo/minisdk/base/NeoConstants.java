/*
 * Declares an empty constants interface with no members.
 */
package com.fenlevo.minisdk.base;

public interface NeoConstants {
}
