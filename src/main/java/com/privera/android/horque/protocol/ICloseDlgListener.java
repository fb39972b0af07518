/*
 * Callback that the protocol dialog fires after it has been cancelled.
 */
package com.privera.android.horque.protocol;

public interface ICloseDlgListener {
     void onCloseDlg();
}
