// Stand-in for the YouTube Android Player API (not served in a usable form): a player that plays nothing and
// logs which video it was asked to load or cue.
package com.google.android.youtube.player;

import android.util.Log;

class LoggingYouTubePlayer implements YouTubePlayer {

    private static final String TAG = "YouTubePlayer";

    @Override
    public void release() {
        Log.i(TAG, "release");
    }

    @Override
    public void loadVideo(String videoId) {
        // Plays nothing; tests compare this exact "load <id>" log line.
        Log.i(TAG, "load " + videoId);
    }

    @Override
    public void cueVideo(String videoId) {
        Log.i(TAG, "cue " + videoId);
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
    }
}
