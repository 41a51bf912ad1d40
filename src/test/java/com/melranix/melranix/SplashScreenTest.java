/*
 * Runs the splash against published ForceUpdate and Version values and checks where it leads. It
 * opens MainActivity unless a forced update names a higher version; in that case a dialog leads to
 * the store or finishes the splash. An unparsable version or a failed fetch still opens
 * MainActivity, and when offline a snackbar's retry fetches again.
 */
package com.melranix.melranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private static Intent awaitStart() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled; Stage.started removes the
        // intent from the queue, so it cannot be read twice.
        Intent[] next = new Intent[1];
        // The start only comes once the fetch completes, so the looper is polled for up to five
        // seconds.
        Stage.until(() -> (next[0] = Stage.started()) != null, 5000);
        return next[0];
    }

    @Test
    public void forceUpdateOffOpensMainActivity() throws Exception {
        Stage.publish("ForceUpdate", "false", "Version", "9.0");
        Robolectric.setupActivity(SplashScreen.class);
        assertEquals(MainActivity.class.getName(), awaitStart().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOnlyForAHigherVersion() throws Exception {
        // 0.9 counts as no newer than the installed version, so no dialog appears.
        Stage.publish("ForceUpdate", "true", "Version", "0.9");
        Robolectric.setupActivity(SplashScreen.class);
        assertEquals(MainActivity.class.getName(), awaitStart().getComponent().getClassName());

        Stage.publish("ForceUpdate", "true", "Version", "1.0.1");
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // The dialog only appears once the fetch has finished, so the looper is polled until it
        // shows.
        Stage.until(() -> Stage.dialog() != null && Stage.dialog().isShowing(), 5000);
        AlertDialog dialog = Stage.dialog();
        assertEquals("Kannada News Live TV 24X7", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        Stage.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button opens the store page for this app's own package.
        assertEquals("market://details?id=com.melranix.melranix", Stage.started().getDataString());
        Stage.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative button finishes the splash without starting MainActivity.
        assertTrue(splash.isFinishing());
        assertEquals(null, Stage.started());
    }

    @Test
    public void anUnparsableVersionOrAFailedFetchStillOpensMainActivity() throws Exception {
        // A version that does not parse as a number is treated as no update.
        Stage.publish("ForceUpdate", "true", "Version", "v2.0");
        Robolectric.setupActivity(SplashScreen.class);
        assertEquals(MainActivity.class.getName(), awaitStart().getComponent().getClassName());

        Stage.publish("ForceUpdate", "false", "Version", "1.0");
        Robolectric.setupActivity(SplashScreen.class);
        // Drains the start from this run so the next assertion sees only the failed fetch's start.
        awaitStart();
        // Pointing the values property at a file that does not exist makes the fetch fail.
        System.setProperty("remoteconfig.values", new java.io.File("no-such-values.properties").getPath());
        Robolectric.setupActivity(SplashScreen.class);
        assertEquals(MainActivity.class.getName(), awaitStart().getComponent().getClassName());
    }

    @Test
    public void offlineShowsSnackbarWhoseRetryFetches() throws Exception {
        Stage.publish("ForceUpdate", "false", "Version", "1.0");
        Stage.offline();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Stage.until(() -> splash.findViewById(R.id.snackbar_text) != null, 5000);
        assertEquals("No Internet Connection !!", ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is restored before the retry, so the fetch can go ahead.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Stage.click(splash.findViewById(R.id.snackbar_action));
        assertEquals(MainActivity.class.getName(), awaitStart().getComponent().getClassName());
    }
}
