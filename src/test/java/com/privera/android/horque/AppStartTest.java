/*
 * Checks the app's first start under Robolectric. The application must publish itself in
 * HorqueApplication.INSTANCE and log the tracker start-up. The launcher activity must be a
 * WelcomActivity that opens the user agreement dialog with the expected title, text and two links.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: the manifest's application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsTheUserAgreement() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application before the test runs, so INSTANCE is
        // already set.
        assertSame(app, HorqueApplication.INSTANCE);
        assertTrue(ShadowLog.getLogsForTag("MyTracker").stream()
                .anyMatch(log -> log.msg.startsWith("initTracker key=YOUR_MYTRACKER_SDK_KEY")));

        // The activity class comes from the manifest's launcher entry rather than being named
        // here, so a changed launcher fails the instanceof check.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(activity instanceof WelcomActivity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.main_uniform_dialog_title)).getText().toString();
        String text = ((TextView) dialog.findViewById(R.id.main_center_content)).getText().toString();
        TextView links = dialog.findViewById(R.id.main_urltext);
        System.out.println("First screen: " + title + "\n" + text + "\n" + links.getText());
        // The link text must carry exactly two URL spans.
        assertEquals(2, links.getUrls().length);
        assertEquals(app.getString(R.string.main_protocol_title), title);
        assertEquals(app.getString(R.string.main_protocol_content), text);
    }
}
