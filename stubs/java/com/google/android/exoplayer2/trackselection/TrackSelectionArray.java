// Stand-in for the ExoPlayer 2 library (not served in a usable form): track selections (empty).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
