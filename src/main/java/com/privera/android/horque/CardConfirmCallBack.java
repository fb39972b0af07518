/*
 * A single-method callback that receives an integer code and a message.
 */
package com.privera.android.horque;

public interface CardConfirmCallBack {
	void cardCallback(int i, String message);
}
