package com.milelin.login;

/**
 * The skill plan chosen in the online skill plan window.
 */
public class PendingPlan {
	public static String faId = "";
	public static String mcId = "";
	public static boolean faEmpty;
	public static boolean mcEmpty;
}
