package com.privera.android.horque;

public class HorqueApplication extends BaseApplication {
	public static HorqueApplication INDSTANCE;

	@Override
	public void onCreate() {
		INDSTANCE = this;
		super.onCreate();
	}
}
