/*
 * Reads and writes the agreement flag in the private preferences file shared_info. The flag reads
 * false until setIsAgreeProtocol(true) has been called.
 */
package com.privera.android.horque.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the player has agreed to, kept in the app's SharedPreferences.
 */
public class SharedInfoService {
    private static final String PREFERENCES = "shared_info";
    private static final String IS_AGREE_PROTOCOL = "isAgreeProtocol";
    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Android caches the preferences themselves, so each call wraps the context it is given.
     */
    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    public boolean getIsAgreeProtocol() {
        return preferences.getBoolean(IS_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        // apply writes to disk in the background, but later reads see the new value at once.
        preferences.edit().putBoolean(IS_AGREE_PROTOCOL, agree).apply();
    }
}
