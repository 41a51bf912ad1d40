/*
 * Shows the pushed title in a TextView and hands the pushed video id to the YouTube player
 * fragment declared in the push_youtube layout, which loads it once the player has initialized.
 */
package com.melranix.melranix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Opened from a push notification: plays the "video" extra and shows the "title" extra.
 */
public class PushYoutube extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_youtube);
        // Final because the initialization listener below reads it after onCreate has returned.
        final String video = getIntent().getStringExtra("video");
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        // The player fragment is declared in the layout, so it exists once setContentView has run.
        YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // Initialization is asynchronous, so the video is loaded only in the success callback and
        // never directly here.
        youTubePlayerFragment.initialize(Constant.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
                // A restored player keeps its video; only a fresh one loads the pushed video.
                if (!b) {
                    player.loadVideo(video);
                }
            }

            // On failure nothing is loaded and only the title stays on screen.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }
}
