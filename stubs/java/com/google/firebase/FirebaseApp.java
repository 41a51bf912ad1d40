// Stand-in for the Firebase core SDK (not served in a usable form): keeps the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Each call (one per process start, by FirebaseInitProvider, and the splash's) takes the given context. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    /** The application context given to initializeApp, or null before that. */
    public static synchronized Context applicationContext() {
        return instance == null ? null : instance.context;
    }
}
