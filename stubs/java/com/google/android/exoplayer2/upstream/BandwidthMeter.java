// Stand-in for the ExoPlayer 2 library (not served in a usable form): bandwidth meter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
