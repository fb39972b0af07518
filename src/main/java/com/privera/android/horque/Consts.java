/*
 * Shared constants, plus one mutable static flag recording whether assets were copied.
 */
package com.privera.android.horque;

public class Consts {
	public static final String TAG = "Hq-jv";
	public static final boolean DEBUG = false;
	public static final int HORQUE_EXTERNAL_FILESYSTEM = 1;
    public static boolean isAssetsCopied = false;
}
