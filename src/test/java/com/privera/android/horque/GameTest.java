/*
 * Base for the game-screen tests: runs them under Robolectric and shares the ordered list of
 * engine calls, with helpers to open HorqueActivity, drain the main looper and wait for calls that
 * other threads make.
 */
package com.privera.android.horque;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.ShadowNativeBindings;

/** The game screen started as WelcomActivity starts it, with the engine stand-in as the engine. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * This is the static, synchronized ShadowNativeBindings.calls list, shared by every test in
     * the JVM, which is why it is cleared before each test.
     */
    protected final List<String> engine = ShadowNativeBindings.calls;
    protected ActivityController<HorqueActivity> game;
    protected HorqueActivity activity;

    @Before
    public void clearEngine() {
        engine.clear();
    }

    protected void startGame() {
        game = Robolectric.buildActivity(HorqueActivity.class).setup();
        activity = game.get();
        // The list is cleared again after setup so that the lifecycle calls from setup do not
        // appear in a test's assertions.
        engine.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the engine does: a message to Java, then the main thread runs. */
    protected static void engineSends(String message, Object... data) {
        NativeBindings.SendJavaMessage(message, data);
        idle();
    }

    /** The first call the engine took that starts with prefix, waiting for other threads. */
    protected String awaitEngine(String prefix) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps (about five seconds), draining the main looper
        // each round because replies from worker threads may be posted back to it; iterating a
        // copy avoids ConcurrentModificationException while other threads append.
        for (int i = 0; i < 200; i++) {
            idle();
            for (String call : new ArrayList<>(engine)) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            Thread.sleep(25);
        }
        fail("the engine never got " + prefix + "; it got " + engine);
        // fail always throws, so this return is never reached.
        return null;
    }
}
