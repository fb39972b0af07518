/*
 * Passes each received broadcast to the activity registered through StaticInit; broadcasts that
 * arrive before registration, or after null is registered, are dropped.
 */
package com.privera.android.horque;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HorqueReceiver extends BroadcastReceiver {
	
	private static HorqueActivity sActivity;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if (sActivity != null)
		{
			sActivity.onBroadcastReceive(context, intent);
		}
	}

	public static void StaticInit(HorqueActivity activity)
	{
		sActivity = activity;
	}

	
}
