/*
 * Turns Firebase Cloud Messaging data messages into notifications that open PushYoutube with the
 * message's "key" as the video and its "title". A message is shown only when the boolean "push" in
 * the "push" preferences is true (the default) and the payload has a title. The notification id,
 * which is also the PendingIntent request code, is the title length plus an entry from a rotating
 * table picked by Constant.vals, so messages that follow each other rarely replace one another. On
 * Android O and above the notification channel is also created before each post, and the
 * notification's custom layout changes by platform level.
 */
package com.melranix.melranix;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class GCMIntentService extends FirebaseMessagingService {

    /**
     * Offsets added to the title length to form ids; entries are parsed with Integer.valueOf, and
     * Constant.vals cycles through indexes 1..9 then 0.
     */
    private String[] share = new String[]{"1", "21", "3", "41", "5", "61", "7", "81", "9", "11"};

    @SuppressLint({"CommitPrefEdits", "NewApi"})
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        Constant.notification_pref = getSharedPreferences("push", MODE_PRIVATE);

        if (Constant.notification_pref != null) {
            Constant.notification_pref = getSharedPreferences("push", MODE_PRIVATE);

            // The editor is published through Constant so other code can change the "push" flag;
            // nothing here writes or commits with it.
            Constant.set_notification_permission = Constant.notification_pref.edit();

            if (Constant.notification_pref.getBoolean("push", true)) {

                String title, key;

                // Both values come from the data payload. A message without "title" is skipped.
                title = remoteMessage.getData().get("title");
                if (title == null) {
                    return;
                }

                // May be null when the payload lacks "key"; it is passed on unchanged as the
                // "video" extra.
                key = remoteMessage.getData().get("key");

                // Advance the rotation before use: from vals 9 it becomes 10, equals the table
                // length and resets to 0, so the index never leaves 0..9.
                Constant.vals = Constant.vals + 1;


                if (share.length == Constant.vals) {
                    Constant.vals = 0;
                }


                RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notfication_firebase);

                remoteView.setTextViewText(R.id.notyt_title, title);

                Intent notificationIntent = new Intent(this, PushYoutube.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // setFlags replaces rather than adds, so only SINGLE_TOP, NEW_TASK and CLEAR_TOP
                // take effect; NEW_TASK is needed to launch from a service context.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                notificationIntent.putExtra("video", key);
                notificationIntent.putExtra("title", title);

                // Example: title "Breaking" (8) with vals 1 gives 8 + 21 = 29. FLAG_UPDATE_CURRENT
                // makes a later message with the same code overwrite the extras of the earlier
                // pending intent.
                PendingIntent intent_notification = PendingIntent.getActivity(this, title.length() + (Integer.valueOf(share[Constant.vals])), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                // One resource id names both the builder's channel and the channel created below,
                // so the two must stay equal.
                String NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

                notificationBuilder.setShowWhen(false);

                notificationBuilder.setTicker(title);

                // Pattern: no delay, vibrate 1000 ms, pause 1000 ms.
                notificationBuilder.setVibrate(new long[]{0, 1000, 1000});

                notificationBuilder.setContentIntent(intent_notification);

                // Priority only matters below Android O; from O on the channel's importance
                // governs.
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

                // Default sound, vibration and lights on devices below Android O.
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

                notificationBuilder.setAutoCancel(true);

                // Wraps the custom RemoteViews in the system header and actions instead of
                // replacing the whole notification.
                notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel whose id already exists leaves its importance, sound and
                    // vibration as first set, so changes here reach only new installs or a deleted
                    // channel.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Kannada News Live TV", NotificationManager.IMPORTANCE_HIGH);

                    AudioAttributes attrs = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attrs);

                    notificationChannel.enableLights(true);

                    // Context.getColor needs API 23, which this O-only branch satisfies.
                    notificationBuilder.setColor(getColor(R.color.colorPrimary));

                    notificationBuilder.setSmallIcon(R.drawable.play_icon);

                    remoteView.setViewVisibility(R.id.noti_icon, View.VISIBLE);

                    notificationBuilder.setCustomContentView(remoteView);

                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 1000});

                    notificationChannel.setLightColor(Color.WHITE);

                    notificationChannel.setShowBadge(true);

                    NotificationManager notificationManager1 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    notificationManager1.createNotificationChannel(notificationChannel);

                } else {

                    // Below O the layout's icon view is hidden, and the launcher icon is shown as
                    // the large icon instead.
                    remoteView.setViewVisibility(R.id.noti_icon, View.GONE);
                    notificationBuilder.setCustomContentView(remoteView);
                    notificationBuilder.setSmallIcon(R.drawable.play_icon);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

                }

                // Uses the same id formula as the request code, so a repeat id replaces the
                // visible notification.
                notificationManager.notify(title.length() + (Integer.valueOf(share[Constant.vals])), notificationBuilder.build());

            }
        }
    }
}
