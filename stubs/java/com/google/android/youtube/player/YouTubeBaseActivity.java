// Stand-in for the YouTube Android Player API (not served in a usable form): base activity for player hosts.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
