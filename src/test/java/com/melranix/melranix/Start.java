/*
 * Runs the app end to end under Robolectric and prints the visible text of each screen. It points
 * Constant.youtube_api_url at a YoutubeDataApiServer on port 8095 and starts SplashScreen. It then
 * waits for the activity SplashScreen launches and builds MainActivity from that same intent.
 * After waiting until Live.Version is filled, it dumps the tabs and the Live page. show idles the
 * main looper before collect walks the view tree depth first, so text posted by queued UI work is
 * in place when it is read.
 */
package com.melranix.melranix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.youtube.YoutubeDataApiServer;

/**
 * The start: launches SplashScreen under Robolectric with the stand-ins (the YouTube Data API
 * stand-in on 127.0.0.1:8095, the Remote Config values in stubs/remoteconfig.properties) and
 * prints what each screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        YoutubeDataApiServer server = YoutubeDataApiServer.start(8095);
        Constant.youtube_api_url = server.baseUrl();
        // This only sets a default path, so a -Dremoteconfig.values given on the command line
        // takes precedence.
        if (System.getProperty("remoteconfig.values") == null) {
            System.setProperty("remoteconfig.values", "stubs/remoteconfig.properties");
        }
        try {
            SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
            show("SplashScreen", splash.getWindow().getDecorView());
            // A one-slot array lets the lambda keep the intent it polls for, since a lambda cannot
            // assign a local variable.
            Intent[] next = new Intent[1];
            Stage.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
            System.out.println("SplashScreen opens " + next[0].getComponent().getShortClassName());
            // Passing the captured intent builds MainActivity exactly as SplashScreen asked for
            // it, extras included.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            Stage.until(() -> Live.Version.length() > 0, 10000);
            show("MainActivity tabs", main.findViewById(R.id.tabs));
            for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof Live) {
                    show("Live tab", page.getView());
                }
            }
        } finally {
            // Stopped in finally so port 8095 is released even when a step throws.
            server.stop();
        }
    }

    private static void show(String screen, View root) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(screen + " shows:" + (texts.length() == 0 ? " its background, no text" : texts));
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view skips its whole subtree, so only text a user could see is gathered.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
