// Stand-in for the ExoPlayer 2 library (not served in a usable form): a player that decodes and plays nothing, and logs
// which media it was asked to prepare.
package com.google.android.exoplayer2;

import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {

    private static final String TAG = "ExoPlayer";

    SimpleExoPlayer() {
    }

    /**
     * Listeners are never called, unlike ExoPlayer.
     */
    public void addListener(Player.EventListener listener) {
    }

    public void prepare(MediaSource mediaSource) {
        Log.i(TAG, "prepare " + mediaSource);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void stop() {
        Log.i(TAG, "stop");
    }

    public void release() {
        Log.i(TAG, "release");
    }
}
