/*
 * Stand-in for the myTracker SDK (com.my.tracker:mytracker-sdk), which no registry serves. It has
 * just the members the app calls; it keeps what it is told and logs it (tag "MyTracker") instead
 * of sending it to the tracker's servers.
 */
package com.my.tracker;

import android.app.Application;
import android.util.Log;

public final class MyTracker {
    private static final String TAG = "MyTracker";
    private static final MyTrackerConfig trackerConfig = new MyTrackerConfig();
    private static final MyTrackerParams trackerParams = new MyTrackerParams();
    private static String sdkKey;
    private static boolean debugMode;

    private MyTracker() {}

    public static MyTrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static MyTrackerParams getTrackerParams() {
        return trackerParams;
    }

    public static void initTracker(String key, Application application) {
        sdkKey = key;
        Log.i(TAG, "initTracker key=" + key + " app=" + application.getPackageName()
                + " autotrackingPurchase=" + trackerConfig.autotrackingPurchaseEnabled);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void trackEvent(String name) {
        track("event " + name);
    }

    public static void trackLevelEvent() {
        track("level");
    }

    private static void track(String event) {
        Log.i(TAG, event + " key=" + sdkKey + " user=" + trackerParams.customUserId
                + (debugMode ? " debug" : ""));
    }
}
