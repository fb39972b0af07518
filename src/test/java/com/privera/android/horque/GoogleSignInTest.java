/*
 * Tests Google sign-in driven by engine messages: GOOGLE_SIGN_IN launches play-services-auth's
 * SignInHubActivity for a result, and the test feeds back the result intent built by
 * GoogleSignInStandIn. It then checks that the engine gets the login message and that the getter
 * messages answer through PostNativeResult, and that sign-out and cancellation reset or skip
 * these.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.GoogleSignInStandIn;

public class GoogleSignInTest extends GameTest {
    @Before
    public void start() {
        startGame();
    }

    /** With nobody signed in, "GOOGLE_SIGN_IN" launches play-services-auth's sign-in intent. */
    private Intent signInIntent() {
        engineSends("GOOGLE_SIGN_IN");
        // Handing this same intent to receiveResult makes Robolectric deliver onActivityResult
        // with the request code the activity used.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void signInThenOut() throws Exception {
        shadowOf(activity).receiveResult(signInIntent(), Activity.RESULT_OK,
                GoogleSignInStandIn.signedIn("1234", "Player One", "token-1"));
        // Handling the sign-in result is posted to the main looper, so it must be drained before
        // the queries.
        idle();
        engineSends("GOOGLE_IS_LOGGED_IN");
        engineSends("GOOGLE_GET_USER_ID");
        engineSends("GOOGLE_GET_USER_NAME");
        engineSends("GOOGLE_GET_AUTH_TOKEN");
        // The login message carries the id, the name and the token in that order, while each
        // getter answers through PostNativeResult rather than through a message.
        assertEquals("[SendNativeMessage GOOGLE_LOGGED_IN true, 1234, Player One, token-1, PostNativeResult true, "
                + "PostNativeResult 1234, PostNativeResult Player One, PostNativeResult token-1]", engine.toString());

        engine.clear();
        engineSends("GOOGLE_SIGN_OUT");
        // Sign-out finishes asynchronously, so the test waits for GOOGLE_LOGGED_OUT before
        // querying; after that the user id comes back as "" (hence the trailing space).
        awaitEngine("SendNativeMessage GOOGLE_LOGGED_OUT");
        engineSends("GOOGLE_IS_LOGGED_IN");
        engineSends("GOOGLE_GET_USER_ID");
        assertEquals("[SendNativeMessage GOOGLE_LOGGED_OUT, PostNativeResult false, PostNativeResult ]", engine.toString());
    }

    @Test
    public void cancelledSignInSendsNothing() {
        // On a cancelled result the app only shows a toast, and the engine list stays empty.
        shadowOf(activity).receiveResult(signInIntent(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Sign in Google Play Error!", ShadowToast.getTextOfLatestToast());
        assertTrue(engine.isEmpty());
    }
}
