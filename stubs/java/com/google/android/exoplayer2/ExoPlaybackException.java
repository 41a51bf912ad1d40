// Stand-in for the ExoPlayer 2 library (not served in a usable form): playback error type.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
