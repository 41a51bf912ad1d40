// Stand-in for the ExoPlayer 2 library (not served in a usable form): base track selector.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
