package com.melranix.melranix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Test helpers: Remote Config values, the main looper, the network, and what the screens show. */
public final class Stage {

    private Stage() {
    }

    /** Publishes the given key/value pairs as the values file the Remote Config stand-in fetches. */
    public static void publish(String... keyValues) throws IOException {
        Properties values = new Properties();
        // Arguments alternate key and value. An odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            values.setProperty(keyValues[i], keyValues[i + 1]);
        }
        // Each call writes a new temp file and points the property at it. Older files stay until
        // the JVM exits.
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            values.store(out, null);
        }
        // The property is global to the JVM, so published values stay in force for later tests
        // until published again.
        System.setProperty("remoteconfig.values", file.getPath());
    }

    /** Runs the main looper (its clock too, so frames lay out) until the condition holds, for at most the given time. */
    public static void until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Advancing the clock 20 ms also runs delayed posts and frame callbacks, which a plain
            // idle would not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked at least once, so a timeout of 0 runs the looper exactly
            // once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            // The real sleep gives background threads time to post their results.
            Thread.sleep(20);
        }
    }

    /** A click, then the main looper runs what it posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what getActiveNetworkInfo returns with no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The next activity started by the app, or null. */
    public static Intent started() {
        // Each call takes one intent off the queue, so a second call returns the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static AlertDialog dialog() {
        // Null when no dialog was shown. The cast fails if the latest dialog is not an appcompat
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The last message the given log tag wrote (the player stand-ins log what they play). */
    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first matching fragment wins. A missing one fails the test at once and never returns
        // null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row shown at the adapter position, laid out. */
    public static View row(RecyclerView list, int position) {
        // Scroll, measure and lay out now. Without this an off-screen position has no view holder,
        // and the lookup gives null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the row at the adapter position. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // The row's centre in the list's coordinates, which is where findChildViewUnder looks.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point count as a single tap for a GestureDetector.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
