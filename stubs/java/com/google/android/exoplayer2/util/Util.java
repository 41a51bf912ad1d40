// Stand-in for the ExoPlayer 2 library (not served in a usable form): utility methods.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        // Fixed text replaces ExoPlayer's app and library versions.
        return applicationName + "/stand-in (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
