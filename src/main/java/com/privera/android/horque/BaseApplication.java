/*
 * onCreate first calls the overridable push hook, then starts the MyTracker analytics SDK with
 * automatic purchase tracking and debug mode turned off.
 */
package com.privera.android.horque;

import android.app.Application;

import com.my.tracker.MyTracker;

public class BaseApplication extends Application{


	@Override
	public void onCreate() {
		super.onCreate();
		initPushSDK();


		MyTracker.getTrackerConfig().setAutotrackingPurchaseEnabled(false);
		MyTracker.initTracker("YOUR_MYTRACKER_SDK_KEY", this);
		MyTracker.setDebugMode(false);
	}

	public void initPushSDK(){}

	protected void afterAgreePro(){}
}
