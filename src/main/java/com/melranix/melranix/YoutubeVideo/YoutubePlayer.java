/*
 * Plays a YouTube video in an embedded player fragment and lists the channel's videos from the
 * shared Constant.Home list below it. onCreate sets up the player, then the list, then attaches
 * the adapter; the adapter needs the RecyclerView that setUpRecyclerView finds first. Tapping a
 * row loads that row's video into the same player and records its id in Constant.viewSourceString,
 * which the view-source link opens outside the app. Binding the last row starts Pagenation, which
 * fetches the next page on a background thread using Constant.Homepagetoken and appends the rows
 * to Constant.Home on the UI thread.
 */
package com.melranix.melranix.YoutubeVideo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.melranix.melranix.Constant;
import com.melranix.melranix.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its list state lives in Constant (Home, Homepagetoken, position, viewSourceString), so other
 * screens that change those fields change what this one shows.
 */
public class YoutubePlayer extends AppCompatActivity {

    /**
     * Stays null until the fragment's initialization succeeds; the row-tap handler and
     * onConfigurationChanged both check for null before using it.
     */
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the item count last reported by getItemCount, and populateRecyclerView compares it
     * with Constant.position to choose where to scroll.
     */
    public static int Array;
    private TextView view_source;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before the findViewById calls below, or they would find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubeplayer);
        TextView view=findViewById(R.id.channel_name);
        view_source=findViewById(R.id.view_soruce);
        // Keeps the display on for as long as this window is showing, so playback isn't
        // interrupted by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.gc();

        initializeYoutubePlayer();
        setUpRecyclerView();
        populateRecyclerView();
        // Called during onCreate, this sets the animation for the transition into this screen.
        overridePendingTransition(R.anim.right, R.anim.right_leave);
        view.setText(Constant.ChannelName);

        // Relaxes the thread policy for this thread, so later work here may use disk or network
        // without StrictMode objecting.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

    }
    private void initializeYoutubePlayer() {
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // If the layout has no player fragment, nothing is initialized and youTubePlayer stays
        // null.
        if (youTubePlayerFragment == null) return;
        youTubePlayerFragment.initialize(Constant.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
                // The flag is the "was restored" value, so the video from the intent's "id" extra
                // is cued and loaded only on a fresh initialization, not when the player restores
                // its own state. The player is kept either way, for the row taps.
                youTubePlayer = player;
                if (!b) {

                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.cueVideo(getIntent().getStringExtra("id"));
                    youTubePlayer.loadVideo(getIntent().getStringExtra("id"));
                    // The player handles rotation itself and goes fullscreen whenever the device
                    // is in landscape.
                    youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
                    youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean b) {
                            Log.d(null, "Now fullScreen");
                        }
                    });
                }
            }
            // Nothing is done on failure, so youTubePlayer stays null and row taps are ignored by
            // the null check in the tap handler.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }

        });
    }
    private void setUpRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        // Lets RecyclerView skip re-measuring itself when items change, since its size doesn't
        // depend on the list's contents.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Reads Constant.Home directly on every call, so rows appended to that list appear once the
     * adapter is notified.
     */
    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            Glide.with(getApplicationContext()).load(Constant.Home.get(position).get("image"))
                    .placeholder(R.drawable.waterfall)
                    .into(holder.imageView);
            // Tints the row's spinner so it matches the app's progress colour.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
            // Reaching the last item loads the next page, if there is one and it is not already
            // loading
            if(Constant.Home.size()-1==position && !Constant.Homepagetoken.isEmpty()){
                holder.progressBar.setVisibility(View.VISIBLE);
                Pagenation(holder.progressBar);
            }
            holder.textView.setText(Html.fromHtml(Constant.Home.get(position).get("title")));
            Typeface tf = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
            holder.textView.setTypeface(tf);

            // Rows are recycled, so every branch sets the ad's visibility explicitly. Position 0
            // never shows an ad; positions 7, 14, 21 and so on show one and request it; every
            // other position hides it.
            if (position == 0) {
                holder.mAdView.setVisibility(View.GONE);}
            else if (position % 7 == 0) {
                holder.mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                holder.mAdView.loadAd(adRequest);
            }else {
                holder.mAdView.setVisibility(View.GONE);
            }

            // Attached again on each bind; it opens whatever video id Constant.viewSourceString
            // holds when tapped.
            view_source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    youtubeViewSource();
                }
            });
            // Reads publishedAt values such as "2020-01-31T10:15:30.000Z" or
            // "2020-01-31T10:15:30Z" up to the seconds, as GMT.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            // If parsing fails, this stays 0 and the span below is measured from the epoch.
            long dateMillis = 0L;
            try {
                dateMillis = formatter.parse(Constant.Home.get(position).get("date")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Gives a phrase relative to now, such as "2 hours ago", using minutes as the smallest
            // unit.
            CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(dateMillis,
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            holder.date_text.setText(timeSpan);
        }

        @Override
        public int getItemCount() {
            // Records the count in the static Array as a side effect, for the scroll check in
            // populateRecyclerView.
            Array=Constant.Home.size();
            return Constant.Home.size();
        }

        /**
         * Looks up the row's views once, so binding a recycled row needs no further findViewById
         * calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            TextView textView,date_text;
            AdView mAdView;
            ProgressBar progressBar;
            private ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                textView=itemView.findViewById(R.id.text_view);
                date_text=itemView.findViewById(R.id.date_text);
                mAdView = itemView.findViewById(R.id.adView);
                progressBar=itemView.findViewById(R.id.progress);
            }
        }
    }
    private void populateRecyclerView() {
        // A grid with one column in vertical orientation, so the rows lay out as a single vertical
        // list.
        layoutManager = new GridLayoutManager(getApplicationContext(),1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new NewsAdapter();
        recyclerView.setAdapter(adapter);

        if (recyclerView.getLayoutManager() != null) {
            // When Array equals Constant.position the list starts at the top; otherwise it scrolls
            // to the row after it. For example, with Constant.position at 4 and Array at 10, it
            // scrolls to position 5.
            if(Array == Constant.position){
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
            else{
                recyclerView.getLayoutManager().scrollToPosition(Constant.position+1);
            }}

        recyclerView.addOnItemTouchListener(
                new RecyclerViewOnClickListener(YoutubePlayer.this, new RecyclerViewOnClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps before the player is ready, or after its initialization fails, are
                        // ignored.
                        if (youTubePlayerFragment == null || youTubePlayer == null) return;
                        youTubePlayer.cueVideo(Constant.Home.get(position).get("id"));
                        // Set before playback, so the view-source link then opens the video just
                        // tapped.
                        Constant.viewSourceString = Constant.Home.get(position).get("id");
                        // cueVideo only prepares the video; loadVideo then loads it and starts
                        // playback.
                        youTubePlayer.loadVideo(Constant.Home.get(position).get("id"));

                    }
                })
        );

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the player is always fullscreen because of the flags set at initialization,
        // so the fullscreen button is hidden there and shown again in portrait.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if(youTubePlayer !=null){
                youTubePlayer.setShowFullscreenButton(false);}
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if(youTubePlayer !=null){
                youTubePlayer.setShowFullscreenButton(true);}
        }
    }

    @Override
    public void onBackPressed() {
        // The transition must be overridden right after finish() for the exit animation to apply
        // to this close.
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.animation_leave);
    }
    /**
     * Fetches the next page of up to 20 channel videos, newest first, on a background thread and
     * appends them to Constant.Home. Each call continues from Constant.Homepagetoken, which it
     * takes, so no second call asks for the same page; the last page brings no new token.
     */
    private void Pagenation(final ProgressBar progressBar){
        // The token is taken and cleared at once, so rebinding the last row while this fetch runs
        // finds an empty token and does not start a second request.
        final String pageToken = Constant.Homepagetoken;
        Constant.Homepagetoken = "";
        new Thread(new Runnable() {
            public void run() {
                try {
                    WebClient web = new WebClient();
                    try {
                        // Asks the YouTube Data API search endpoint for this channel's snippet and
                        // id parts, sorted by date.
                        String HomePageString = web.doGetReq(Constant.youtube_api_url + "search?key="+Constant.developer_key+"&channelId="+Constant.Channel_id+"&part=snippet,id&order=date&maxResults=20&pageToken="+pageToken);
                        Log.d("Home_page_Array :",HomePageString);
                        if(HomePageString!=null){
                            JSONObject jsonObject = new JSONObject(HomePageString);
                            // When the response has no nextPageToken, there is no next page.
                            if(jsonObject.has("nextPageToken")){
                                // Only a response that has a next page sets the token again, so
                                // the adapter's last-row check stops fetching after the final
                                // page.
                                Constant.Homepagetoken=jsonObject.getString("nextPageToken");
                                Log.e("pagenation",Constant.Homepagetoken);
                            }
                            // Any item that lacks a field keeps the empty string for it; for
                            // instance, an item without a videoId gets id "", and the row-tap
                            // handler then hands that empty id to the player.
                            JSONArray itemArray=jsonObject.getJSONArray("items");
                            // Rows are collected here and added to Constant.Home on the UI thread.
                            final ArrayList<HashMap<String, String>> page = new ArrayList<>();
                            if (itemArray.length() > 0) {
                                for (int j = 0; j < itemArray.length(); j++) {
                                    JSONObject itemObject = itemArray.getJSONObject(j);
                                    // Reset for each item, so one without a videoId takes no other's.
                                    String title = "", id = "", imageUrl = "", date = "";
                                    JSONObject idObject = null;
                                    if (itemObject.has("id"))
                                        idObject = itemObject.getJSONObject("id");
                                    if (idObject != null)
                                        if (idObject.has("videoId"))
                                            id = idObject.getString("videoId");
                                    JSONObject snippetObject = null;
                                    if (itemObject.has("snippet"))
                                        snippetObject = itemObject.getJSONObject("snippet");
                                    if (snippetObject != null)
                                        if (snippetObject.has("publishedAt"))
                                            date = snippetObject.getString("publishedAt");
                                    if (snippetObject != null)
                                        if (snippetObject.has("title"))
                                            title = snippetObject.getString("title");
                                    JSONObject thumbnailsObject = null;
                                    if (snippetObject != null)
                                        if (snippetObject.has("thumbnails"))
                                            thumbnailsObject = snippetObject.getJSONObject("thumbnails");
                                    JSONObject mediumObject = null;
                                    if (thumbnailsObject != null)
                                        if (thumbnailsObject.has("medium"))
                                            mediumObject = thumbnailsObject.getJSONObject("medium");
                                    if (mediumObject != null)
                                        if (mediumObject.has("url"))
                                            imageUrl = mediumObject.getString("url");
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("id",id);
                                    map.put("title",title);
                                    map.put("image",imageUrl);
                                    // Every fetched row is marked "0" under "ad"; the adapter
                                    // shown here places ads by position rather than by this key.
                                    map.put("ad","0");
                                    map.put("date",date);
                                    Log.e("welcome",imageUrl);
                                    page.add(map);
                                }
                                // Constant.Home is changed only on the UI thread, so the adapter
                                // never reads the list while it is being appended to.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        Constant.Home.addAll(page);
                                        adapter.notifyItemInserted(Constant.Home.size()-1);
                                        // Rebinds all rows, including the old last row, so its
                                        // spinner setup and the last-row check run again for the
                                        // new end of the list.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                // An empty items array only hides the spinner; the list stays as
                                // it was.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Given back, so binding the last row again retries this page.
                        Constant.Homepagetoken = pageToken;
                    }
                } catch (Exception e) {
                    // Any other failure, such as a JSON error, also puts the token back, so a
                    // later bind of the last row can retry the same page.
                    e.printStackTrace();
                    Constant.Homepagetoken = pageToken;
                }
            }
        }).start();
    }
    private void youtubeViewSource() {
        try {
            // Opens the recorded video id as a watch URL in whatever app handles ACTION_VIEW for
            // that link.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + Constant.viewSourceString));
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
        }
    }

}
