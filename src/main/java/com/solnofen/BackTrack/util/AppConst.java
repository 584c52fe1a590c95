/*
 * Fixed integer ids for four navigation selections; the about entry stands apart at 100.
 */
package com.solnofen.BackTrack.util;

public class AppConst {
	public static final int NAVI_SELECT_ID_HOME_PAGE = 0;
	public static final int NAVI_SELECT_ID_HISTORY = 1;
	public static final int NAVI_SELECT_ID_SETTING = 2;
	public static final int NAVI_SELECT_ID_ABOUT = 100;
}
