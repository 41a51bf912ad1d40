// Stand-in for the ExoPlayer 2 library (not served in a usable form): default bandwidth meter (measures nothing).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
