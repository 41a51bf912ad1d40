/*
 * Drives ChannelHome and its two player activities against a YoutubeDataApiServer started on a
 * free port for each test. The tests check what the Home and PlayList tabs list, how the Home list
 * loads its next page, and which video id a tap hands on. open sets Constant.Channel_id and
 * ChannelName before setupActivity, as a tile tap does. Fetched rows land in static lists such as
 * Constant.Home and Constant.PlayList_Item, which later assertions read back.
 * Stage.lastLog("YouTubePlayer") is matched against the "load <id>" lines that the player stub
 * logs.
 */
package com.melranix.melranix.YoutubeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.melranix.melranix.Constant;
import com.melranix.melranix.R;
import com.melranix.melranix.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubs.youtube.YoutubeDataApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelHomeTest {

    private static final String TV9 = "UCmiOo_y1UfxVDJxfLmSAsjw";
    private YoutubeDataApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl then carries the port in use, so
        // tests never collide on a fixed one.
        server = YoutubeDataApiServer.start(0);
        Constant.youtube_api_url = server.baseUrl();
        // A non-empty key is set for every test; aKeylessRequestsErrorLeavesTheListEmpty blanks it
        // to get an error reply.
        Constant.developer_key = "YOUR_API_KEY";
    }

    @After
    public void stopServer() {
        server.stop();
        // The data-file property is cleared so a file chosen by one test does not feed the next
        // test's server.
        System.clearProperty("youtube.data");
    }

    /** ChannelHome as a Video tile tap opens it: channel id and name set first. */
    private static ChannelHome open(String channelId, String name) {
        Constant.Channel_id = channelId;
        Constant.ChannelName = name;
        return Robolectric.setupActivity(ChannelHome.class);
    }

    private static RecyclerView list(ChannelHome channel, Class<? extends android.support.v4.app.Fragment> tab) {
        return Stage.fragment(channel, tab).getView().findViewById(R.id.recycler_view);
    }

    /** The PlayList tab of the channel, once the tab is chosen and shows that many playlists. */
    private static RecyclerView playlists(String channelId, String name, int count) throws InterruptedException {
        ChannelHome channel = open(channelId, name);
        ((ViewPager) channel.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView playlists = list(channel, PlayList.class);
        // This waits on laid-out children rather than adapter items, so callers can read the rows
        // at once.
        Stage.until(() -> playlists.getChildCount() == count, 5000);
        return playlists;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheNewestUploadsAndATapOpensTheVideo() throws Exception {
        ChannelHome channel = open(TV9, "TV9 Kannada");
        assertEquals("TV9 Kannada", channel.getTitle().toString());
        RecyclerView home = list(channel, Home.class);
        Stage.until(() -> home.getChildCount() > 0, 5000);
        // The first page of TV9's uploads holds 20 items; the next page adds 5, as
        // pagesOnceToTheLastPage checks.
        assertEquals(20, home.getAdapter().getItemCount());
        View first = Stage.row(home, 0);
        assertEquals("LIVE: Assembly Debate on Mahadayi", text(first, R.id.text_view));
        // The expected text is built with the same relative-time call at minute granularity
        // against the current time, so the check holds whenever it runs.
        assertEquals(DateUtils.getRelativeTimeSpanString(1580841000000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString(), text(first, R.id.date_text));

        Stage.click(first.findViewById(R.id.image));
        Intent intent = Stage.started();
        assertEquals(YoutubePlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("Lp4_Rs8dYfU", intent.getStringExtra("id"));
        assertEquals("LIVE: Assembly Debate on Mahadayi", intent.getStringExtra("title"));
    }

    @Test
    public void reachingTheLastRowAppendsTheNextPageOnceAndTheLastPageEndsTheList() throws Exception {
        RecyclerView home = list(open(TV9, "TV9 Kannada"), Home.class);
        Stage.until(() -> home.getAdapter().getItemCount() == 20, 5000);
        pagesOnceToTheLastPage(home);
        // Row 24 is the last of 25, so it can only come from the appended second page.
        assertEquals("New Year Rush at Nandi Hills", text(Stage.row(home, 24), R.id.text_view));
    }

    /**
     * TV9's 20 rows: the last row is bound, then bound again (the list redrawn) while its next
     * page loads; that page's 5 rows come once, and binding the final row then loads nothing.
     */
    private static void pagesOnceToTheLastPage(RecyclerView list) throws InterruptedException {
        // Binding row 19, the last of the first page, triggers the load of the next page.
        Stage.row(list, 19);
        // Redrawing rebinds row 19 while that load is still pending; a final count of 25 rather
        // than 30 shows the second bind requested nothing more.
        list.getAdapter().notifyDataSetChanged();
        Stage.row(list, 19);
        Stage.until(() -> list.getAdapter().getItemCount() >= 25, 5000);
        // Binding the new last row must request nothing, because the second page is the final one.
        Stage.row(list, 24);
        // The pause gives any extra page request time to arrive before the count is read.
        Thread.sleep(1000);
        Stage.until(() -> true, 0);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void aDateWithoutMillisParsesAndAResultWithoutVideoIdKeepsNoOtherVideo() throws Exception {
        // The server is restarted after youtube.data is set, so the new server serves the
        // temporary file.
        server.stop();
        File data = File.createTempFile("youtube", ".tsv");
        // These are two tab-separated rows. The first has a timestamp without fractional seconds:
        // 2020-01-31T10:15:30Z is 1580465730 s, the 1580465730000 ms the date assertion expects.
        // The second row has an empty video id.
        Files.writeString(data.toPath(), "video\tUCx\tAbCdEfGhIjK\t2020-01-31T10:15:30Z\tNo millis\t\n"
                + "video\tUCx\t\t2015-06-01T00:00:00Z\tThe channel itself\t\n");
        System.setProperty("youtube.data", data.getPath());
        server = YoutubeDataApiServer.start(0);
        Constant.youtube_api_url = server.baseUrl();
        RecyclerView home = list(open("UCx", "X"), Home.class);
        Stage.until(() -> home.getChildCount() == 2, 5000);
        assertEquals("No millis", text(Stage.row(home, 0), R.id.text_view));
        assertEquals(DateUtils.getRelativeTimeSpanString(1580465730000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString(), text(Stage.row(home, 0), R.id.date_text));
        Stage.click(Stage.row(home, 1).findViewById(R.id.image));
        // A result without a video id yields an empty id extra rather than reusing another row's
        // id.
        assertEquals("", Stage.started().getStringExtra("id"));
    }

    @Test
    public void aKeylessRequestsErrorLeavesTheListEmpty() throws Exception {
        // An empty key makes the requests fail. The list must stay empty and the progress view
        // visible, with no crash.
        Constant.developer_key = "";
        ChannelHome channel = open(TV9, "TV9 Kannada");
        Thread.sleep(1000);
        Stage.until(() -> true, 0);
        assertEquals(0, list(channel, Home.class).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Stage.fragment(channel, Home.class).getView().findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void youtubePlayerPlaysTheVideoAndARowTapPlaysThatRow() throws Exception {
        RecyclerView home = list(open(TV9, "TV9 Kannada"), Home.class);
        Stage.until(() -> home.getChildCount() > 0, 5000);
        Stage.click(Stage.row(home, 0).findViewById(R.id.text_view));
        ActivityController<YoutubePlayer> controller = Robolectric.buildActivity(YoutubePlayer.class, Stage.started()).setup();
        assertEquals("load Lp4_Rs8dYfU", Stage.lastLog("YouTubePlayer"));
        // The taps below run on the recreated instance, so its row list and tap handling are
        // checked after a rebuild.
        YoutubePlayer player = controller.recreate().get();
        RecyclerView rows = player.findViewById(R.id.recycler_view);
        Stage.tap(rows, 2);
        // The expected id comes from Constant.Home, the static list the Home tab filled.
        assertEquals("load " + Constant.Home.get(2).get("id"), Stage.lastLog("YouTubePlayer"));
        Stage.click(player.findViewById(R.id.view_soruce));
        assertEquals("https://www.youtube.com/watch?v=" + Constant.Home.get(2).get("id"), Stage.started().getDataString());

        // The player's own list must page like the Home list: from 20 rows to 25, and only once.
        pagesOnceToTheLastPage(rows);
    }

    @Test
    public void playlistsTabListsPlaylistsAndATapOpensThePlaylistPlayer() throws Exception {
        RecyclerView playlists = playlists(TV9, "TV9 Kannada", 2);
        assertEquals("Bengaluru City News", text(Stage.row(playlists, 0), R.id.text_view));

        Stage.click(Stage.row(playlists, 0).findViewById(R.id.relative));
        Intent[] next = new Intent[1];
        Stage.until(() -> (next[0] = Stage.started()) != null, 5000);
        // The first playlist's 4 items must be in Constant.PlayList_Item by the time its player
        // starts.
        assertEquals(4, Constant.PlayList_Item.size());
        ActivityController<PlayListItemYoutubePlayer> controller = Robolectric.buildActivity(PlayListItemYoutubePlayer.class, next[0]).setup();
        // On setup, the player loads item 0 of the shared list.
        assertEquals("load " + Constant.PlayList_Item.get(0).get("id"), Stage.lastLog("YouTubePlayer"));
        PlayListItemYoutubePlayer player = controller.recreate().get();
        RecyclerView items = player.findViewById(R.id.recycler_view);
        assertEquals(4, items.getAdapter().getItemCount());
        Stage.tap(items, 3);
        String third = Constant.PlayList_Item.get(3).get("id");
        assertEquals("load " + third, Stage.lastLog("YouTubePlayer"));
        Stage.click(player.findViewById(R.id.view_soruce));
        assertEquals("https://www.youtube.com/watch?v=" + third, Stage.started().getDataString());
    }

    @Test
    public void anItemWithoutResourceIdHasNoVideoAndAnEmptyPlaylistOpensNothing() throws Exception {
        RecyclerView playlists = playlists(TV9, "TV9 Kannada", 2);
        Stage.click(Stage.row(playlists, 1).findViewById(R.id.relative));
        Stage.until(() -> Stage.started() != null, 5000);
        // An item with no resource id keeps its title but gets an empty id.
        assertEquals("Deleted video", Constant.PlayList_Item.get(1).get("title"));
        assertEquals("", Constant.PlayList_Item.get(1).get("id"));

        // Public Tv serves one playlist, and that playlist has no items.
        RecyclerView empty = playlists("UCl-OodciBGZ0k8K8rBZGe4w", "Public Tv", 1);
        Stage.click(Stage.row(empty, 0).findViewById(R.id.relative));
        Thread.sleep(1000);
        Stage.until(() -> true, 0);
        // Opening the empty playlist replaces the earlier 4 items with none and starts no
        // activity.
        assertEquals(0, Constant.PlayList_Item.size());
        assertNull(Stage.started());
    }
}
