package com.melranix.melranix.YoutubeVideo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.melranix.melranix.Constant;
import com.melranix.melranix.R;
import com.melranix.melranix.TabAdapter;

/**
 * One channel's screen, titled Constant.ChannelName: its recent uploads (Home) and its playlists
 * (PlayList) as tabs. Both fragments read Constant.Channel_id, set by the Video grid.
 */
public class ChannelHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        // Read once when the screen is created, so Constant.ChannelName must be set before this
        // activity starts.
        setTitle(Constant.ChannelName);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Same tabs layout and adapter as MainActivity, with two pages instead of three.
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(),
                new Fragment[]{new Home(), new PlayList()},
                new String[]{"Home", "PlayList"}));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
