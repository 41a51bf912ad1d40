// Stand-in for the YouTube Android Player API (not served in a usable form): player initialization outcomes.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    SERVICE_DISABLED,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
