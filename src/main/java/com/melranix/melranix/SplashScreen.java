/*
 * Launch screen that decides, from Firebase Remote Config, whether to prompt for an app update
 * before opening MainActivity. onCreate sets up Remote Config with bundled defaults, records the
 * installed versionName and starts a thread that waits two seconds, then checks for an active
 * network. Online, getcurrentstoreversion fetches and activates the config, and
 * displayVersionMessage compares Version with the installed name through isOlder when ForceUpdate
 * is true. Offline, an indefinite Snackbar offers Retry, which repeats the check. onPause finishes
 * the activity, so it does not stay in the back stack once anything covers it.
 */
package com.melranix.melranix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashScreen extends Activity {
    /**
     * These are Remote Config keys. VERSION names the version compared with the installed one, and
     * FORCEUPDATE turns that comparison on.
     */
    private static final String VERSION = "Version";
    private static final String FORCEUPDATE = "ForceUpdate";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String currentVersion;
    private LinearLayout linearLayout;
    /**
     * Kept in a field so the Retry handler can dismiss the Snackbar it belongs to.
     */
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Firebase is initialised before Remote Config's getInstance is used below.
        FirebaseApp.initializeApp(getApplicationContext());
        linearLayout = findViewById(R.id.linerlayout);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Values from remote_config_defaults apply until a fetched set is activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        try {
            // If the package lookup fails, currentVersion stays null and the later version check
            // throws, so the catch in displayVersionMessage opens MainActivity.
            currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The two-second wait runs off the UI thread so the splash layout can draw. The finally
        // block runs the network check even if the sleep is interrupted.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = null;
                    if (connMgr != null) {
                        activeNetwork = connMgr.getActiveNetworkInfo();
                    }
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        // Called on this background thread. The fetch listener is registered with
                        // the activity, so its callback arrives on the main thread, where the
                        // dialog can be built.
                        getcurrentstoreversion();
                    } else {
                        // A Snackbar is a view, so it has to be made on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                               setSnackbar();
                            }
                        });
                    }
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that opening MainActivity, the store or the home screen ends
        // the splash, and a relaunch starts it afresh.
        finish();
    }

    private void getcurrentstoreversion() {
        try {
            // Cache expiry 0 forces a fresh fetch every launch. After a failed fetch the values
            // already in force (the last activated ones, else the defaults) decide.
            mFirebaseRemoteConfig.fetch(0)
                    .addOnCompleteListener(SplashScreen.this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // activateFetched swaps the fetched values in.
                                // displayVersionMessage runs whether or not the fetch succeeded.
                                mFirebaseRemoteConfig.activateFetched();
                            }
                            displayVersionMessage();
                        }
                    });
        } catch (Exception e) {
            // If the fetch call itself throws, nothing else runs and the splash stays on screen.
            return;
        }
    }

    /**
     * Shows the update dialog only when ForceUpdate is true and the remote version is higher
     * than the installed one. Example: installed "1.9", remote "1.10" gives 9 < 10 in the second
     * part, so the prompt shows. A version that cannot be read opens MainActivity.
     */
    private void displayVersionMessage() {
        try {
            String value = mFirebaseRemoteConfig.getString(VERSION);
            boolean valueforceupdate = mFirebaseRemoteConfig.getBoolean(FORCEUPDATE);
            Log.d("onlineversion", value);
            Log.d("currentversion", currentVersion);
            // When ForceUpdate is false, the comparison is skipped and MainActivity opens. When it
            // is true but Version is empty, neither the dialog nor MainActivity is started.
            if (valueforceupdate == true) {

                if (value != null && !value.isEmpty()) {
                    if (isOlder(currentVersion, value)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this)
                                .setTitle("Kannada News Live TV 24X7")
                                .setMessage("New Version Available on PlayStore Please Update")
                                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Targets this app's own store listing. If no store app
                                        // handles the market scheme, the web listing is opened
                                        // instead.
                                        Uri uri = Uri.parse("market://details?id=com.melranix.melranix");
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        try {
                                            startActivity(goToMarket);
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id=com.melranix.melranix")));
                                        }
                                    }
                                })

                                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    // Cancel ends the launch without opening MainActivity.
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SplashScreen.this.finish();
                                    }
                                })
                                .create();
                        alertDialog.show();
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
                    } else {
                        // If the installed version is equal or newer, it goes on to MainActivity
                        // and finishes so that Back does not return here.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                }
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        } catch (Exception e) {
            // Any exception here, such as an unparseable version part, falls back to opening
            // MainActivity.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    /**
     * Compares dotted version names part by part as numbers, a missing part counting as 0, so
     * "1.10" is newer than "1.9" and "1.2.1" newer than "1.2". A part that is not a number throws.
     */
    private static boolean isOlder(String installed, String remote) {
        String[] a = installed.trim().split("\\."), b = remote.trim().split("\\.");
        // Runs to the longer of the two lengths, counting the shorter one's missing parts as 0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                // The first differing part decides. For example, "2.0" against "1.9" stops at 2
                // versus 1 and returns false.
                return x < y;
            }
        }
        // All parts equal counts as not older, so no prompt. For example, "1.2" against "1.2.0"
        // compares the padded 0 with 0.
        return false;
    }

    private void setSnackbar() {
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed or replaced.
        snackbar = Snackbar.make(linearLayout, "No Internet Connection !!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = null;
                        if (connMgr != null) {
                            activeNetwork = connMgr.getActiveNetworkInfo();
                        }
                        // Once online, it starts the same fetch path as the timer thread and
                        // removes the bar.
                        if (activeNetwork != null && activeNetwork.isConnected()) {
                            getcurrentstoreversion();
                            snackbar.dismiss();
                        } else {
                            // Still offline: a new Snackbar replaces the field and is shown, so
                            // Retry stays available.
                            setSnackbar();
                        }
                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        // snackbar_text is the message view inside the design library's Snackbar layout. It is
        // recoloured yellow, and the action text white.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }


}
