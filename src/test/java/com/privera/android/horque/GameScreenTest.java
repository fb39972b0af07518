/*
 * Drives HorqueActivity under Robolectric and checks what the Java side tells the native engine
 * and what it answers when the engine messages or queries it, comparing against the ordered call
 * list that ShadowNativeBindings records. Every test except the lifecycle one opens the screen
 * through GameTest.startGame, which clears that list after setup, so assertions see only calls
 * made by the test itself. Messages from the engine go through engineSends, which also drains the
 * main looper, so work the app posts to the main thread has run before anything is checked.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class GameScreenTest extends GameTest {
    @Test
    public void engineStartsAndFollowsTheLifecycle() {
        // The DeepLink extra "event/1" is what GetDeepLinkString hands back further down.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorqueActivity.class).putExtra("DeepLink", "event/1");
        game = Robolectric.buildActivity(HorqueActivity.class, intent).setup();
        // The game surface is taken as the first child of gamelayout, so this depends on that
        // layout order.
        SurfaceView surface = (SurfaceView) ((ViewGroup) game.get().findViewById(R.id.gamelayout)).getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric creates no real surface, so the test calls surfaceChanged on every
        // registered callback itself; this is the only source of "OnSurfaceChanged 640, 360" in
        // the expected list, and the format argument 0 is never checked.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, 640, 360);
        }
        // Runs one full background-and-return cycle and then teardown; each step adds its engine
        // call, so the expected string below follows exactly this order.
        game.pause().stop().restart().resume().pause().stop().destroy();
        // SetAssetManager is recorded before OnCreate, and OnCreate carries the activity's simple
        // class name, as ShadowNativeBindings.OnCreate records it.
        assertEquals("[SetAssetManager, OnCreate HorqueActivity, OnStart, OnResume, OnSurfaceChanged 640, 360, "
                + "OnPause, OnStop, OnRestart, OnStart, OnResume, OnPause, OnStop, OnDestroy]", engine.toString());
        // The first read returns the link and the second returns "", so reading the deep link also
        // clears it.
        assertEquals("event/1", NativeBindings.GetDeepLinkString());
        assertEquals("", NativeBindings.GetDeepLinkString());
        // The manifest must register HorqueReceiver for the INSTALL_REFERRER broadcast; only the
        // first matching receiver is checked.
        assertEquals(HorqueReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0).get(0).activityInfo.name);
    }

    @Test
    public void engineMessagesReachTheShopTrackerAndDialogs() {
        startGame();
        engineSends("COMMERCE_CHECK_AVAILABLE");
        // An unknown message with an argument adds nothing to the list and does not throw, so the
        // list holds only the availability reply.
        engineSends("NO_SUCH_MESSAGE", "x");
        assertEquals("[SendNativeMessage COMMERCE_CHECK_AVAILABLE_COMPLETED true]", engine.toString());

        // TitleCome becomes a tracker login event and lvup a level event; both carry the team id
        // as the user, so the app must have set the tracker's custom user id to GetCurrentTeamID.
        engineSends("SHOW_GAME_TAG", "TitleCome");
        engineSends("SHOW_GAME_TAG", "lvup");
        // The tracker lines are joined with newlines so that the contains checks search every line
        // and a failure message shows all of them.
        String tracked = ShadowLog.getLogsForTag("MyTracker").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
        String team = NativeBindings.GetCurrentTeamID();
        assertTrue(tracked, tracked.contains("event login key=YOUR_MYTRACKER_SDK_KEY user=" + team));
        assertTrue(tracked, tracked.contains("level key=YOUR_MYTRACKER_SDK_KEY user=" + team));

        // LAUNCH_REVIEW starts an activity whose data is the market details URI for this package.
        engineSends("LAUNCH_REVIEW");
        assertEquals("market://details?id=com.privera.android.horque",
                shadowOf(activity).getNextStartedActivity().getDataString());

        engineSends("SHOWEXITDIALOG");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; the single assertFalse fails if the dialog
        // is still showing or the activity is finishing.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing() || activity.isFinishing());
        engineSends("SHOWEXITDIALOG");
        // A second exit dialog is needed because the first one is already dismissed; its positive
        // button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flushDropsWaitingMessagesAndGameThreadGetsALooper() throws Exception {
        startGame();
        // Queues the message with a delay argument of 1000, and FlushMessageHandler drops it; the
        // list is still empty after two seconds of the looper's clock, which shows the message
        // never ran.
        HorqueActivity.SendMessage("COMMERCE_CHECK_AVAILABLE", 1000, new Object[0]);
        NativeBindings.FlushMessageHandler();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(engine.isEmpty());

        // A one-element array lets the lambda hand the thread's Looper back to the test.
        Looper[] looper = new Looper[1];
        Thread gameThread = new Thread(() -> {
            // Looper.myLooper is null on a thread that was never prepared, so a non-null result
            // shows that InitOnGameThread prepares a Looper on the calling thread.
            NativeBindings.InitOnGameThread();
            looper[0] = Looper.myLooper();
        });
        gameThread.start();
        // join makes the test wait until the thread has finished and makes its write to looper[0]
        // visible before the assertion.
        gameThread.join();
        assertNotNull(looper[0]);
    }

    @Test
    public void engineQueriesAnswerFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // APPCHANNEL is put into the application metadata before the screen starts; both
        // GetLocalSetting and GetChannelCode return that value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("APPCHANNEL", "store");
        startGame();
        // GetDisplayWidth returns a non-int value that is cast here, and it must equal the
        // resources' widthPixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, (int) NativeBindings.GetDisplayWidth());
        assertEquals("Horque", NativeBindings.GetLocal("app_name"));
        // An unknown string resource name gives "" rather than null or an exception; the same
        // holds for an unknown setting below.
        assertEquals("", NativeBindings.GetLocal("no_such_string"));
        assertEquals("1.0", NativeBindings.GetAppVersionName());
        assertEquals("store", NativeBindings.GetLocalSetting("APPCHANNEL"));
        assertEquals("store", NativeBindings.GetChannelCode());
        assertEquals("", NativeBindings.GetLocalSetting("NO_SUCH_SETTING"));
        // IsTablet is false under Robolectric's default device configuration.
        assertFalse(NativeBindings.IsTablet());
        // GetMD5 returns the digest as 32 lowercase hex characters.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", NativeBindings.GetMD5("a"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network, so both checks pass; with no active
        // network at all, both report false instead of throwing.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NativeBindings.IsNetworkAvailable());
        assertTrue(NativeBindings.isWifi());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NativeBindings.IsNetworkAvailable());
        assertFalse(NativeBindings.isWifi());
    }

    @Test
    public void permissions() {
        startGame();
        // HasPermission tracks granted permissions: false before grantPermissions, true after it.
        assertFalse(activity.HasPermission(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.HasPermission(Manifest.permission.CAMERA));

        // The request code 7 reaches the system permission request unchanged.
        activity.RequestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 7);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        // IsPermissionValid asks whether the package manager knows the permission, so a registered
        // CAMERA entry passes and an unknown name fails.
        shadowOf(activity.getPackageManager()).addPermissionInfo(camera);
        assertTrue(activity.IsPermissionValid(Manifest.permission.CAMERA));
        assertFalse(activity.IsPermissionValid("com.privera.android.horque.NO_SUCH_PERMISSION"));
    }
}
