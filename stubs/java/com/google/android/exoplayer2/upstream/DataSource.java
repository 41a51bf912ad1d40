// Stand-in for the ExoPlayer 2 library (not served in a usable form): a data source.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
