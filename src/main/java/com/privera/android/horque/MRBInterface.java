/*
 * The contract for the SDK object. HorqueActivity calls each lifecycle method from the matching
 * activity callback and passes on broadcasts. It also offers the SDK every engine message that
 * HorqueSKUActivity has left unclaimed, before handling the message itself.
 */
package com.privera.android.horque;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SDK object that HorqueActivity forwards its lifecycle, broadcasts and messages to.
 */
public interface MRBInterface {
    /**
     * Called after the engine's OnCreate, with the saved state of the activity.
     */
    void OnCreate(HorqueSKUActivity activity, Bundle savedInstanceState);

    void OnStart();

    void OnResume();

    void OnActivityResult(int requestCode, int resultCode, Intent data);

    void OnLowMemory();

    void OnPause();

    void OnStop();

    void OnDestroy();

    /**
     * @return true when the SDK took the back press.
     */
    boolean OnBackPressed();

    void OnBroadcastReceive(Context context, Intent intent);

    /**
     * @return true when the SDK handled the message.
     */
    boolean RespondToMessage(Bundle messageData);
}
