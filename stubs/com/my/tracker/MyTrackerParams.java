/* Stand-in for the myTracker SDK's tracking parameters; see MyTracker. */
package com.my.tracker;

import android.util.Log;

public final class MyTrackerParams {
    String customUserId;

    public void setCustomUserId(String userId) {
        customUserId = userId;
        Log.i("MyTracker", "customUserId=" + userId);
    }
}
