/*
 * Exercises the Newspaper tab: its grid of sites, each opening in a Chrome custom tab, a dialog to
 * install Chrome when it is missing, a toast when offline, and the update dialog when AppUpdate is
 * true. Each test reaches the tab through MainActivity after the Live grid has fetched the config.
 */
package com.melranix.melranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewspaperTest {

    /** The Newspaper tab's grid, in MainActivity once its Live tab has fetched the config. */
    private static RecyclerView sites(String appUpdate) throws Exception {
        Stage.publish("AppUpdate", appUpdate);
        MainActivity main = MainActivityTest.mainWithLiveGrid();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Runs the looper once so the switch to page 2 creates and lays out the Newspaper
        // fragment.
        Stage.until(() -> true, 0);
        return Stage.fragment(main, Newspaper.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void aSiteOpensInAChromeCustomTab() throws Exception {
        RecyclerView grid = sites("false");
        Newspaper newspaper = Stage.fragment((MainActivity) grid.getContext(), Newspaper.class);
        List<String> expected = new ArrayList<>();
        for (Newspaper.Data site : newspaper.fill_with_data()) {
            expected.add(site.txt);
        }
        // The grid lists every entry of fill_with_data, 37 sites, in order.
        assertEquals(37, expected.size());
        assertEquals(expected, MainActivityTest.labels(grid));

        Stage.click(Stage.row(grid, 2).findViewById(R.id.imageview));
        // Read as a start for result because that record keeps the options bundle that carries the
        // enter animation.
        ShadowActivity.IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://vijaykarnataka.indiatimes.com", intent.getDataString());
        // The intent is pinned to the Chrome package, so no other browser handles it.
        assertEquals("com.android.chrome", intent.getPackage());
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, intent.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, -1));
        assertEquals(ContextCompat.getColor(grid.getContext(), R.color.colorPrimary), intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        assertEquals(R.anim.slide_up, started.options.getInt("android:activity.animEnterRes"));
        // The exit animation travels inside the intent's exit bundle rather than in the start
        // options.
        assertEquals(R.anim.slide_down, intent.getBundleExtra(CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE).getInt("android:activity.animExitRes"));
    }

    @Test
    public void withoutChromeTheInstallDialogOpensChromesStorePage() throws Exception {
        RecyclerView grid = sites("false");
        // With activity checking on, an intent that no registered activity resolves cannot start,
        // so Chrome counts as missing and the install dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Stage.click(Stage.row(grid, 0).findViewById(R.id.imageview));
        assertEquals("Install Chrome browser", ((TextView) Stage.dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Checking is turned off again so the store link can open without a resolvable activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Stage.click(Stage.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("https://play.google.com/store/apps/details?id=com.android.chrome", Stage.started().getDataString());
    }

    @Test
    public void offlineShowsAToast() throws Exception {
        RecyclerView grid = sites("false");
        Stage.offline();
        // The network is dropped after the grid is built, so only the tap sees the device offline.
        Stage.click(Stage.row(grid, 0).findViewById(R.id.imageview));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(Stage.started());
    }

    @Test
    public void appUpdateShowsTheUpdateDialogInstead() throws Exception {
        RecyclerView grid = sites("true");
        Stage.click(Stage.row(grid, 0).findViewById(R.id.imageview));
        assertEquals("Download New App in Play Store New App Available", ((TextView) Stage.dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Nothing starts, because the dialog takes the place of opening the site.
        assertNull(Stage.started());
    }
}
