/*
 * Publishes the application in INSTANCE before BaseApplication's own start-up runs.
 */
package com.privera.android.horque;

public class HorqueApplication extends BaseApplication {
	public static HorqueApplication INSTANCE;

	@Override
	public void onCreate() {
		INSTANCE = this;
		super.onCreate();
	}
}
