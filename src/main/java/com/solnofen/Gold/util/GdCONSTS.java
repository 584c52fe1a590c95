/*
 * Holds app-wide constants; GdDebug reads ENABLE_DEBUG_LOG to turn its log calls on or off.
 */
package com.solnofen.Gold.util;

/**
 * Define some constants.
 * 
 *
 */
public class GdCONSTS {
    public static final boolean ENABLE_DEBUG_LOG = true;
	public final static String MAP_DEBUG_KEY = "YOUR_MAP_DEBUG_KEY";
}
