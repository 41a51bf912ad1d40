// Stand-in for the ExoPlayer 2 library (not served in a usable form): a track selection.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
