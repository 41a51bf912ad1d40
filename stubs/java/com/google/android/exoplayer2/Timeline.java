// Stand-in for the ExoPlayer 2 library (not served in a usable form): media timeline (empty).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
