/*
 * Logging helper with a switch: a static initializer reads a system property once, and print joins
 * its arguments with spaces into one line under a fixed tag, but only while that switch is on.
 */
package com.vivo.upgradelibrary.log;

import com.vivo.upgradelibrary.utils.SystemPropertyUtils;

import platform.logging.LogUtils;

public class LogPrinter {
	public static boolean sLog = false;

	public static int estimatedArgLength = 20;
	static {
		// Only the exact value "yes" turns output on; an unset property falls back to "no".
		String log = SystemPropertyUtils.get("persist.sys.log.ctrl", "no");
		sLog = log.equals("yes");// yes表示打开log开关
	}

	public static void print(Object... objects) {
		if (!sLog) {
			return;
		}
		if (objects == null) {
			LogUtils.write("icupgrade", "----null---");
			return;
		}
		// The capacity is only a size hint, and longer arguments simply grow the builder.
		StringBuilder builder = new StringBuilder(estimatedArgLength * objects.length);
		for (Object obj : objects) {
			builder.append(obj).append(" ");
		}
		LogUtils.write("icupgrade", builder.toString());
	}
}
