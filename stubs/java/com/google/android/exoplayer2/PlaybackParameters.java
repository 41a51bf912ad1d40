// Stand-in for the ExoPlayer 2 library (not served in a usable form): playback parameters (empty).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
