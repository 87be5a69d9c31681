package com.milelin.login;

/**
 * Login state shared by the windows: windowName names the current window, cookieStr holds the
 * login page's text once logged in.
 */
public class LoginConfig {
	public static String windowName = "";
	public static String cookieStr = "";
	public static String gtk = "";
	public static String serverUrl = "";
	public static boolean isRunning;
	public static boolean isLoggedIn;
	public static boolean isRefreshing;
}
