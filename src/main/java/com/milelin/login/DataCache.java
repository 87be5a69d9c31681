package com.milelin.login;

public class DataCache {

	public static boolean loaded;
	public static String cwData = "";
	public static int cwDataLength;
	public static String jnData = "";
	public static int jnDataLength;
}
