/*
 * Logging methods that accept a message and discard it.
 */
package com.privera.android.horque;

public final class Logger {
	public static void d(final String msg) {
	}

	public static void e(final String msg) {
	}

	public static void i(final String msg) {
	}
}
