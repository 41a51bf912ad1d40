/*
 * Opens LiveYoutube the way a tap on the Live grid does, with Remote Config values published
 * through Stage, and checks its two players. A stream URL goes to ExoPlayer, and a YouTube search
 * URL is resolved to a live video id for the YouTube player. A published fallback video covers a
 * lookup that fails. YoutubeDataApiServer, started for each test, answers the lookups, and what
 * each player plays is read back from the log lines under its tag.
 */
package com.melranix.melranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import stubs.youtube.YoutubeDataApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiveYoutubeTest {

    private static final String M3U8 = "http://127.0.0.1:9/live/dighvijay/playlist.m3u8";
    private YoutubeDataApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl gives the address the lookups
        // use.
        server = YoutubeDataApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String lookup(String channel, String key) {
        // The key is appended raw, so callers pass "&key=K" or an empty string for a lookup
        // without a key.
        return server.baseUrl() + "search?part=snippet&channelId=" + channel + "&eventType=live&type=video" + key;
    }

    /** LiveYoutube as a tap on the Live grid's tile at the position opens it. */
    private ActivityController<LiveYoutube> open(int position, String publicTv) throws Exception {
        // Each channel gets a stream or lookup URL and a fallback video; the tv9kannada lookup is
        // built with no key.
        Stage.publish("dighvijay", M3U8, "dighvijay_video", "Gd3Sf5Hj7Kl",
                "public_tv", publicTv, "public_tv_video", "Xk3pQ9vLm2A",
                "tv9kannada", lookup("UCmiOo_y1UfxVDJxfLmSAsjw", ""), "tv9kannada_video", "b7TqW1nZc0E");
        MainActivity main = MainActivityTest.mainWithLiveGrid();
        RecyclerView grid = Stage.fragment(main, Live.class).getView().findViewById(R.id.recycler_view);
        Stage.click(Stage.row(grid, position).findViewById(R.id.imageview));
        // The tap only records the started intent, so building LiveYoutube from that intent
        // reproduces the launch.
        return Robolectric.buildActivity(LiveYoutube.class, Stage.started()).setup();
    }

    private ActivityController<LiveYoutube> open(int position) throws Exception {
        // By default public_tv's lookup points at the API server and carries a key.
        return open(position, lookup("UCl-OodciBGZ0k8K8rBZGe4w", "&key=K"));
    }

    private static String text(LiveYoutube live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    @Test
    public void m3u8PlaysInExoPlayerAndARowSwitchesToALookupChannel() throws Exception {
        LiveYoutube live = open(0).get();
        assertEquals("prepare " + M3U8, Stage.lastLog("ExoPlayer"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.player_view).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.youtube_view).getVisibility());
        assertEquals("DighVijay", text(live, R.id.channel_name));
        RecyclerView channels = live.findViewById(R.id.recycler_view);
        // Nine rows, the same channel list the Live grid shows.
        assertEquals(9, channels.getAdapter().getItemCount());
        Stage.click(live.findViewById(R.id.view_soruce));
        assertEquals("http://www.dighvijaytv.com/", Stage.started().getDataString());

        Stage.click(Stage.row(channels, 1).findViewById(R.id.linerlayout));
        // The lookup runs off the main thread, so the looper is polled until the player logs the
        // video the server returned.
        Stage.until(() -> "load Pb1Tv2Ka3Nn".equals(Stage.lastLog("YouTubePlayer")), 5000);
        assertEquals(View.VISIBLE, live.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.player_view).getVisibility());
        assertEquals("Public Tv", text(live, R.id.channel_name));
        Stage.click(live.findViewById(R.id.view_soruce));
        assertEquals("https://www.youtube.com/watch?v=Pb1Tv2Ka3Nn", Stage.started().getDataString());

        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void aLookupErrorPlaysTheFallbackVideo() throws Exception {
        open(5);
        // The keyless tv9kannada lookup is expected to fail, so its fallback video plays.
        Stage.until(() -> "load b7TqW1nZc0E".equals(Stage.lastLog("YouTubePlayer")), 5000);
    }

    @Test
    public void aLookupAnsweredAfterALaterTapDoesNotReplaceThatChannel() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This handler blocks until released and then forwards the same request to the API server,
        // so row 1's lookup answers late but still with a real live result.
        held.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = new URL(lookup("UCl-OodciBGZ0k8K8rBZGe4w", "&key=K")).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        held.start();
        try {
            LiveYoutube live = open(0, "http://127.0.0.1:" + held.getAddress().getPort() + "/").get();
            RecyclerView channels = live.findViewById(R.id.recycler_view);
            Stage.click(Stage.row(channels, 1).findViewById(R.id.linerlayout));
            Stage.click(Stage.row(channels, 5).findViewById(R.id.linerlayout));
            // Row 5 is tapped while row 1's lookup is still held, and row 5's fallback plays
            // first.
            Stage.until(() -> "load b7TqW1nZc0E".equals(Stage.lastLog("YouTubePlayer")), 5000);
            release.countDown();
            // The sleep gives the released lookup time to answer; the until call with a zero limit
            // runs the looper once, so any callback it posted is processed.
            Thread.sleep(1000);
            Stage.until(() -> true, 0);
            // The late answer for row 1 must leave both the playing video and the view-source link
            // on row 5's video.
            assertEquals("load b7TqW1nZc0E", Stage.lastLog("YouTubePlayer"));
            Stage.click(live.findViewById(R.id.view_soruce));
            assertEquals("https://www.youtube.com/watch?v=b7TqW1nZc0E", Stage.started().getDataString());
        } finally {
            held.stop(0);
        }
    }

    @Test
    public void fullscreenAndLandscapeEnlargeThePlayerAndPortraitRestoresIt() throws Exception {
        ActivityController<LiveYoutube> controller = open(0);
        LiveYoutube live = controller.get();
        View player = live.findViewById(R.id.player_cntin);
        int portraitHeight = player.getLayoutParams().height;
        // The fullscreen button only requests landscape; the layout changes when the configuration
        // change below arrives.
        Stage.click(live.findViewById(R.id.exo_fullscreen_button));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric does not rotate on its own, so the qualifier is switched and the
        // configuration change is delivered by hand.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.GONE, live.findViewById(R.id.recycler_view).getVisibility());
        // In landscape the channel list is hidden and the player container takes the display's
        // full height.
        assertEquals(live.getWindowManager().getDefaultDisplay().getHeight(), player.getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.VISIBLE, live.findViewById(R.id.recycler_view).getVisibility());
        // Portrait restores the height measured before the switch.
        assertEquals(portraitHeight, player.getLayoutParams().height);
    }
}
