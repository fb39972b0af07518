/*
 * Drives the engine's UI messages through the started game. engineSends posts a message the way
 * the engine would, and engine records the native messages Java sends back. The tests cover the
 * keyboard dialog, the alarm and the notification it leads to, and the toast.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

public class EngineUiTest extends GameTest {
    @Before
    public void start() {
        startGame();
    }

    /**
     * A depth-first search that returns the first view of the type, starting with the root itself,
     * or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** "SHOW_KEYBOARD": hint, text, input mode, input flag, return type, max length, digits only. */
    private EditText showKeyboard(int inputFlag) {
        // A max length of 5 and an input flag that the caller chooses.
        engineSends("SHOW_KEYBOARD", "Your name", "Bob", 0, inputFlag, 1, 5, false);
        assertTrue(activity.mInputDialog.isShowing());
        return find(activity.mInputDialog.getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void keyboardSendsTheTextOrCancels() {
        // An input flag of 2 shows plain text, and 0 shows a password field, as the assertions
        // below check.
        EditText field = showKeyboard(2);
        assertEquals("Your name", field.getHint().toString());
        assertEquals("Bob", field.getText().toString());
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        field.setText("Bobby Tables");
        // The first Button in the dialog is taken to be the send button.
        find(activity.mInputDialog.getWindow().getDecorView(), Button.class).performClick();
        assertNull(activity.mInputDialog);

        field = showKeyboard(0);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(activity.mInputDialog);
        // "Bobby Tables" reaches the engine as "Bobby" because the max length of 5 cuts it. The
        // back key sends KEYBOARD_CANCELED with no text.
        assertEquals("[SendNativeMessage KEYBOARD_COMPLETED Bobby, SendNativeMessage KEYBOARD_CANCELED]", engine.toString());
    }

    @Test
    public void notificationOpensTheGameWithItsDeepLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are id 7, a delay of 60 seconds, the notification text, and the deep link.
        engineSends("SCHEDULE_NOTIFICATION", 7, 60, "Your energy is full", "event/7");
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 60 seconds comes out as 60,000 ms after the current time.
        assertEquals(ShadowSystem.currentTimeMillis() + 60_000, alarm.getTriggerAtMs());

        alarm.operation.send();
        // Lets the broadcast reach AlarmReceiver so it posts the notification.
        idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Horque", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your energy is full", shadowOf(notification).getContentText().toString());

        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        // The last saved intent is the one the notification opens.
        Intent open = opened[opened.length - 1];
        assertEquals(HorqueActivity.class.getName(), open.getComponent().getClassName());
        game.newIntent(open);
        assertEquals("event/7", NativeBindings.GetDeepLinkString());
        // Reading the link a second time gives "", so each link is handed out once.
        assertEquals("", NativeBindings.GetDeepLinkString());
    }

    @Test
    public void toastShowsTheMessage() {
        engineSends("SHOW_TOAST", "Saved!");
        // The toast uses a custom view whose text is in tv_toast.
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("Saved!", ((TextView) view.findViewById(R.id.tv_toast)).getText().toString());
    }
}
