package net.lorritix.sdk.utils;

public class Logger {

	static boolean ENABLE_LOG = true;

	public static void e(String msg) {
	}
}
