/*
 * Serves a fixed array of fragments as pager pages, and the parallel title array gives each tab
 * its label.
 */
package com.melranix.melranix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of a tabbed screen: each fragment with the title its tab shows.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    private final String[] titles;

    /**
     * Both arrays are kept as passed; titles needs at least as many entries as fragments, because
     * getCount uses fragments.length alone.
     */
    public TabAdapter(FragmentManager fragmentManager, Fragment[] fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
