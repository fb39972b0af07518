/*
 * Turns a broadcast into a status-bar notification. onReceive reads the message text, a numeric id
 * and an optional deep link from the intent extras. It builds a notification with the default
 * sound and a short vibration, and attaches a pending intent that opens HorqueActivity with the
 * deep link passed on as an extra. The id is the notification id, so a later broadcast with the
 * same id replaces the earlier notification.
 */
package com.privera.android.horque;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle contents = intent.getExtras();
        String message = contents.getString("message");
        int id = contents.getInt("id");
        String deeplink = contents.getString("DeepLink");
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.notification_large);
        // The vibration pattern waits 0 ms and then vibrates for 500 ms.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
         .setSmallIcon(R.drawable.notification)
         .setLargeIcon(iconBitmap)
         .setSound(defaultSound)
         .setVibrate(new long[] { 0L, 500L })
         .setContentTitle(context.getString(R.string.app_name))
         .setContentText(message)
         .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Intent launchIntent = new Intent(context, HorqueActivity.class);
        // A missing or empty deep link leaves the launch intent without extras, so the activity
        // opens with no deep link.
        if (deeplink != null && !deeplink.isEmpty())
        {
            Bundle bundle = new Bundle();
            bundle.putString("DeepLink", deeplink);
            launchIntent.putExtras(bundle);
        }
        // addParentStack places HorqueActivity's declared parent activities below it in the new
        // task.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HorqueActivity.class);
        stackBuilder.addNextIntent(launchIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means these notifications share one pending
        // intent, and the newest deep link overwrites its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = builder.build();
        manager.notify(id, note);
    }

}
