/*
 * Builds the main screen from the tabs layout: a ViewPager paged by TabAdapter over three
 * fragments, with a TabLayout bound to it.
 */
package com.melranix.melranix;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen opened by the splash: the Live, Video and Newspaper tabs in a ViewPager.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The fragment and title arrays are parallel, so position 0 is Live, 1 is Video and 2 is
        // Newspaper.
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(),
                new Fragment[]{new Live(), new Video(), new Newspaper()},
                new String[]{"Live", "Video", "Newspaper"}));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Must follow setAdapter, since the tabs are built from the adapter's page titles and then
        // track the pager's page.
        tabLayout.setupWithViewPager(viewPager);
    }
}
