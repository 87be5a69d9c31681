package com.milelin.login;

/**
 * The pack text chosen in the online pack window.
 */
public class PackStore {
	public static String packText = "";
	public static boolean packEmpty;
	public static boolean packEmptyTip;
}
