// Stand-in for the YouTube Android Player API (not served in a usable form): player initialization outcomes.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
