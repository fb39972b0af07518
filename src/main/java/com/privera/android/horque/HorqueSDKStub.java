/*
 * A no-op MRBInterface. Every lifecycle hook has an empty body, OnBackPressed returns false to say
 * the back press was not consumed, and RespondToMessage returns false for every message, so
 * nothing reacts to any call.
 */
package com.privera.android.horque;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stub implementation with empty lifecycle hooks.
 */
public class HorqueSDKStub implements MRBInterface {
    public void OnCreate(HorqueSKUActivity activity, Bundle savedInstanceState) {

    }

    public void OnStart() {

    }

    public void OnResume() {

    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void OnLowMemory() {

    }

    public void OnPause() {

    }

    public void OnStop() {

    }

    public void OnDestroy() {

    }

    public boolean OnBackPressed() {
        return false;
    }

    public void OnBroadcastReceive(Context context, Intent intent) {

    }

    @Override
    public boolean RespondToMessage(Bundle messageData) {
        return false;
    }
}
