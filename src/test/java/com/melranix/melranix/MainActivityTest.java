/*
 * Checks the main screen: the three tabs with their fragments, and the Live grid built from
 * published Remote Config values, whose tiles open LiveYoutube or, with AppUpdate set, an update
 * dialog. Without a network the grid gets no adapter and a toast shows. mainWithLiveGrid and
 * labels are shared with LiveYoutubeTest and NewspaperTest.
 */
package com.melranix.melranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A search lookup with key K, published for tv9kannada and compared with Constant.Stream_url
     * after the tap.
     */
    static final String TV9 = "http://127.0.0.1:9/youtube/v3/search?part=snippet&channelId=UCmiOo_y1UfxVDJxfLmSAsjw&eventType=live&type=video&key=K";

    /** MainActivity once the Live tab has activated the fetched values and shows its grid. */
    static MainActivity mainWithLiveGrid() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = Stage.fragment(main, Live.class).getView().findViewById(R.id.recycler_view);
        // The adapter is set some time after setupActivity returns, so the looper is run until it
        // appears or five seconds pass.
        Stage.until(() -> grid.getAdapter() != null, 5000);
        return main;
    }

    static List<String> labels(RecyclerView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Stage.row scrolls to each row and lays it out first, so rows that start off screen
            // are read too.
            labels.add(((TextView) Stage.row(grid, i).findViewById(R.id.txtview)).getText().toString());
        }
        return labels;
    }

    @Test
    public void tabsShowLiveVideoAndNewspaper() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        List<Class<? extends Fragment>> screens = Arrays.asList(Live.class, Video.class, Newspaper.class);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            // TabLayout's first child holds one view per tab; clicking view i selects tab i and
            // moves the pager to page i.
            Stage.click(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(i));
            assertEquals(Arrays.asList("Live", "Video", "Newspaper").get(i), tabs.getTabAt(i).getText().toString());
            assertEquals(i, pager.getCurrentItem());
            assertEquals(screens.get(i), ((TabAdapter) pager.getAdapter()).getItem(i).getClass());
            // The fragment's view being a child of the pager shows that the page was created and
            // attached.
            assertEquals(pager, Stage.fragment(main, screens.get(i)).getView().getParent());
        }
    }

    @Test
    public void liveGridShowsTheChannelsAndATapOpensLiveYoutube() throws Exception {
        Stage.publish("tv9kannada", TV9, "tv9kannada_video", "Lp4_Rs8dYfU", "AppUpdate", "false");
        MainActivity main = mainWithLiveGrid();
        RecyclerView grid = Stage.fragment(main, Live.class).getView().findViewById(R.id.recycler_view);
        // The last label keeps its trailing space, exactly as the grid shows it.
        assertEquals(Arrays.asList("DighVijay", "Public Tv", "ETV Bharath", "News18", "News1", "TV9 Kannada", "TV5 Kannada", "Samaya News", "Suvarana "), labels(grid));

        Stage.click(Stage.row(grid, 5).findViewById(R.id.imageview));
        Intent intent = Stage.started();
        assertEquals(LiveYoutube.class.getName(), intent.getComponent().getClassName());
        assertEquals("TV9 Kannada", intent.getStringExtra("title"));
        assertEquals(5, intent.getIntExtra("position", -1));
        assertEquals("Lp4_Rs8dYfU", intent.getStringExtra("video"));
        // The tap also stores the tile's stream URL in Constant.Stream_url, here the published TV9
        // lookup.
        assertEquals(TV9, Constant.Stream_url);
    }

    @Test
    public void liveTapWithAppUpdateShowsTheUpdateDialog() throws Exception {
        Stage.publish("AppUpdate", "true", "Package", "com.melranix.kannada");
        MainActivity main = mainWithLiveGrid();
        RecyclerView grid = Stage.fragment(main, Live.class).getView().findViewById(R.id.recycler_view);
        Stage.click(Stage.row(grid, 0).findViewById(R.id.imageview));
        Stage.click(Stage.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button opens the store page for the published Package value.
        assertEquals("market://details?id=com.melranix.kannada", Stage.started().getDataString());
        // The queue of started activities is then empty, so the tile tap itself opened nothing.
        assertNull(Stage.started());
    }

    @Test
    public void liveOfflineShowsToastAndNoTiles() throws Exception {
        Stage.offline();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A zero-limit until runs the looper once, so the posted toast appears.
        Stage.until(() -> true, 0);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) Stage.fragment(main, Live.class).getView().findViewById(R.id.recycler_view)).getAdapter());
    }
}
