package com.privera.android.horque;

public final class LLL {
	public static void d(final String msg) {
	}

	public static void e(final String msg) {
	}

	public static void i(final String msg) {
	}
}
