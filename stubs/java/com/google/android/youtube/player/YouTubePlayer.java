// Stand-in for the YouTube Android Player API (not served in a usable form): the player interface.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;

    void release();

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void setShowFullscreenButton(boolean show);

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    /**
     * The library's PlayerStyle also has MINIMAL and CHROMELESS; this stub declares only DEFAULT.
     */
    enum PlayerStyle {
        DEFAULT
    }

    enum ErrorReason {
        UNKNOWN
    }
}
