/*
 * Checks WelcomActivity's first-run flow: it shows an agreement dialog unless agreement is already
 * stored or the DOTSHOWUSERRULE metadata is set. On agreement it starts HorqueActivity and
 * finishes; on decline or back it finishes and kills its own process without storing agreement.
 * The last test checks that assets are copied into the directories NativeBindings exposes to the
 * engine, depending on whether external storage is mounted.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Process;

import com.privera.android.horque.protocol.SharedInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private WelcomActivity welcome() {
        return Robolectric.buildActivity(WelcomActivity.class).setup().get();
    }

    /**
     * Passes only if the next started activity is HorqueActivity and the welcome screen has
     * finished itself.
     */
    private static void assertOpensGame(WelcomActivity activity) {
        assertEquals(HorqueActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingOpensTheGameAndIsRemembered() {
        WelcomActivity first = welcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_base_okBtn).performClick();
        assertOpensGame(first);

        // Clearing the recorded dialogs makes the null check below prove that the second launch
        // showed no dialog, so the agreement was remembered.
        ShadowDialog.reset();
        assertOpensGame(welcome());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineAndBackEndTheApp() {
        WelcomActivity declined = welcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_base_cancelBtn).performClick();
        assertTrue(declined.isFinishing());
        // The process kill is recorded by ShadowProcess; clearing it before the second case means
        // the next wasKilled reflects only the back press.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();

        WelcomActivity backed = welcome();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(backed.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Neither declining nor going back stores agreement.
        assertFalse(SharedInfoService.getInstance(app).getIsAgreeProtocol());
    }

    @Test
    public void dotShowUserRuleSkipsTheAgreement() {
        // Setting the DOTSHOWUSERRULE metadata to "1" skips the dialog entirely and goes straight
        // to the game.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DOTSHOWUSERRULE", "1");
        assertOpensGame(welcome());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void assetsAreCopiedWhereTheEngineReads() {
        // With external storage removed, internalDir is the files directory, externalDir is "",
        // and the assets are copied under the files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        welcome();
        assertEquals(app.getFilesDir().getAbsolutePath(), NativeBindings.internalDir);
        assertEquals("", NativeBindings.externalDir);
        assertTrue(new File(app.getFilesDir(), "data/placeholder.txt").isFile());

        // Once storage is mounted, externalDir becomes getExternalFilesDir(null), the assets are
        // copied there too, and Consts.isAssetsCopied is set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        welcome();
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), NativeBindings.externalDir);
        assertTrue(new File(NativeBindings.externalDir, "data/placeholder.txt").isFile());
        assertTrue(Consts.isAssetsCopied);
    }
}
