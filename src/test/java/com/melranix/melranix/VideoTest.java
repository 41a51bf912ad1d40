/*
 * Checks what a tap on a Video tab tile does in MainActivity. With the AppUpdate remote value
 * false, the tap starts ChannelHome and sets Constant.Channel_id and Constant.ChannelName from the
 * tile. Offline, it shows a toast and starts nothing. With AppUpdate true, it shows the update
 * dialog instead. Each test publishes AppUpdate before any activity is built, and Stage.started
 * gives null when nothing was started.
 */
package com.melranix.melranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melranix.melranix.YoutubeVideo.ChannelHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** Taps the Video tab's tile at the position, in MainActivity once its Live tab has fetched the config. */
    private static void tapChannel(int position) throws Exception {
        // This waits for the Live tab's config fetch, so the published AppUpdate value is in
        // effect before the tap.
        MainActivity main = MainActivityTest.mainWithLiveGrid();
        RecyclerView grid = Stage.fragment(main, Video.class).getView().findViewById(R.id.recycler_view);
        Stage.click(Stage.row(grid, position).findViewById(R.id.imageview));
    }

    @Test
    public void aTileOpensThatChannel() throws Exception {
        Stage.publish("AppUpdate", "false");
        tapChannel(0);
        assertEquals(ChannelHome.class.getName(), Stage.started().getComponent().getClassName());
        // Tile 0 carries this channel id and name, so the tap must copy them into the shared
        // Constant fields that ChannelHome is opened with.
        assertEquals("UCmiOo_y1UfxVDJxfLmSAsjw", Constant.Channel_id);
        assertEquals("TV9 Kannada", Constant.ChannelName);
    }

    @Test
    public void offlineShowsToastAndOpensNothing() throws Exception {
        Stage.publish("AppUpdate", "false");
        // Live.AppUpdate is static and this test skips the Live fetch that tapChannel waits for,
        // so it is cleared by hand rather than left from an earlier test.
        Live.AppUpdate = false;
        MainActivity main = org.robolectric.Robolectric.setupActivity(MainActivity.class);
        // Connectivity is dropped only after setup, so the grid is already built when the tap
        // finds no connection.
        Stage.offline();
        RecyclerView grid = Stage.fragment(main, Video.class).getView().findViewById(R.id.recycler_view);
        Stage.click(Stage.row(grid, 1).findViewById(R.id.imageview));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(Stage.started());
    }

    @Test
    public void appUpdateShowsTheUpdateDialogInstead() throws Exception {
        Stage.publish("AppUpdate", "true");
        tapChannel(1);
        TextView title = Stage.dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Download New App in Play Store New App Available", title.getText().toString());
        // The dialog replaces navigation, so no activity may have been started.
        assertNull(Stage.started());
    }
}
