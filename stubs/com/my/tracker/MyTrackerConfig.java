/* Stand-in for the myTracker SDK's tracker configuration; see MyTracker. */
package com.my.tracker;

public final class MyTrackerConfig {
    boolean autotrackingPurchaseEnabled = true;

    public void setAutotrackingPurchaseEnabled(boolean enabled) {
        autotrackingPurchaseEnabled = enabled;
    }
}
