/*
 * Drives the messaging service with data messages and checks what it posts: the notification
 * channel, the id rule, the title in the custom layout, the intent that opens PushYoutube, and the
 * cases that post nothing. Notification ids are the title length plus an offset from a sequence
 * stepped by Constant.vals, so each test first resets that counter to zero.
 */
package com.melranix.melranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void firstMessageOfTheProcess() {
        Constant.vals = 0;
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** A data message as the messaging client hands it to the service. */
    private static void push(String title, String key) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("key", key);
        // The service is created by Robolectric and called directly, so the message is handled
        // synchronously and its notification is posted before push returns.
        Robolectric.setupService(GCMIntentService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aPushPostsANotificationThatOpensPushYoutubePlayingTheKey() throws Exception {
        push("Budget today", "Xk3pQ9vLm2A");
        String channel = context.getString(R.string.default_notification_channel_id);
        assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
        // The first message of a test takes offset 21, so a 12-character title is expected under
        // id 33.
        Notification notification = notifications.getNotification("Budget today".length() + 21);
        assertEquals(channel, notification.getChannelId());
        FrameLayout parent = new FrameLayout(context);
        TextView title = notification.contentView.apply(context, parent).findViewById(R.id.notyt_title);
        assertEquals("Budget today", title.getText().toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushYoutube.class.getName(), open.getComponent().getClassName());
        // Building the activity from the saved intent checks the extras the notification carries:
        // the key reaches the player and the title reaches the TextView.
        PushYoutube screen = Robolectric.buildActivity(PushYoutube.class, open).setup().get();
        assertEquals("load Xk3pQ9vLm2A", Stage.lastLog("YouTubePlayer"));
        assertEquals("Budget today", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void eachMessageTakesTheNextOffsetAndWrapsAfterTheLast() {
        int[] offsets = {21, 3, 41, 5, 61, 7, 81, 9, 11, 1};
        for (int offset : offsets) {
            push("abc", "Xk3pQ9vLm2A");
            // With a three-character title the ids run 24, 6, 44, 8, 64, 10, 84, 12, 14, 4; all of
            // them differ, so ten notifications remain.
            assertNotNull(notifications.getNotification(3 + offset));
        }
        // After the tenth message the counter is back at 0, so an eleventh would take offset 21
        // again.
        assertEquals(0, Constant.vals);
        assertEquals(offsets.length, notifications.size());
    }

    @Test
    public void nothingIsPostedForAMessageWithoutATitleOrWithThePushPreferenceOff() {
        push(null, "Xk3pQ9vLm2A");
        assertEquals(0, notifications.size());
        // A false "push" flag in the "push" preferences suppresses even a message that has a
        // title.
        context.getSharedPreferences("push", 0).edit().putBoolean("push", false).commit();
        push("Budget today", "Xk3pQ9vLm2A");
        assertEquals(0, notifications.size());
    }
}
