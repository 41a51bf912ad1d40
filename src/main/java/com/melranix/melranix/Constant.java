/*
 * Holds process-wide static state shared by the app's screens and its push service: ad and API
 * keys, the live stream chosen last, cached video lists with a paging token, and the handles for
 * the push preference. The fields are plain mutable statics with no synchronization, and they keep
 * their values only while the process lives.
 */
package com.melranix.melranix;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Constant {
    public static String StartAppAd = "YOUR_STARTAPP_APP_ID";
    public static String Intertitial_ad = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String appurl = "https://play.google.com/store/apps/details?id=com.melranix.melranix";
    /**
     * Counter that GCMIntentService advances on each shown push message and wraps to 0 when it
     * equals the length of that service's table, so it always indexes that table.
     */
    public static int vals;
    public static String developer_key = "YOUR_API_KEY";
    /**
     * Base of the YouTube Data API v3 requests (search, playlists, playlistItems); runs and tests
     * point it at a stand-in server.
     */
    public static String youtube_api_url = "https://www.googleapis.com/youtube/v3/";

    public static String Channel_id = "";

    public static String PlayList_id = "";
    public static String DEVELOPER_KEY = "YOUR_DEVELOPER_API_KEY";
    public static String sharenewsid = "";
    public static String sharetitle = "";
    public static String viewSourceString = "";
    /**
     * Set by Live to the stream of the tapped channel tile just before LiveYoutube starts.
     */
    public static String Stream_url = "";
    public static int LiveArray;
    public static int Position;
    public static int stop_ad = 1;
    public static int position;
    public static int stopyoutube = 1;
    /**
     * Mutable shared list of row maps; callers add and clear it in place, so its contents last
     * until the process dies.
     */
    public static ArrayList<HashMap<String, String>> Home = new ArrayList<HashMap<String, String>>();
    public static String Homepagetoken = "";
    public static ArrayList<HashMap<String, String>> PlayList = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> PlayList_Item = new ArrayList<HashMap<String, String>>();
    public static String ChannelName = "";
    /**
     * Reassigned on every push message to the private "push" preferences file, whose boolean
     * "push" decides whether notifications appear.
     */
    public static SharedPreferences notification_pref;
    public static SharedPreferences.Editor set_notification_permission;
    public static String video = "ZSoIx9mve1Q";
    public static String type = "";

    public static String facebook_intertitial = "YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static String facebook_banner = "YOUR_FACEBOOK_BANNER_ID";
}
