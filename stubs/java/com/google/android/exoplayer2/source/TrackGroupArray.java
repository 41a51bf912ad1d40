// Stand-in for the ExoPlayer 2 library (not served in a usable form): track groups (empty).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
