/*
 * Plays live channels in a full-screen activity, either as HLS streams through ExoPlayer or as
 * YouTube videos through the YouTube player view, with a scrollable channel list beneath the
 * player. A stream URL containing "m3u8" goes straight to ExoPlayer; any other URL is fetched as
 * JSON on a background thread, and the video id found there is played in the YouTube player. The
 * static Constant.Stream_url carries the current source between these steps. It holds an HLS URL,
 * a lookup URL or a video id, depending on the stage. A lookup counter makes sure only the newest
 * channel choice ends up playing.
 */
package com.melranix.melranix;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melranix.melranix.YoutubeVideo.WebClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be started with Constant.Stream_url already set, because onCreate calls contains on it.
 * Intent extras "video", "title" and "position" supply the fallback video id, the shown channel
 * name and the view-source selection.
 */
public class LiveYoutube extends YouTubeBaseActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    HorizontalAdapter horizontalAdapter;
    YouTubePlayerView youTubePlayerView;

    ProgressBar progressBar;

    FrameLayout fullscreen_btn;
    private ImageView fullscreen_img, exoresume, exopause;
    private RelativeLayout player_cntin;

    private FirebaseAnalytics mfirebase;

    /**
     * ExoPlayer instance for HLS channels, replaced on each HLS selection and released in
     * onDestroy.
     */
    private SimpleExoPlayer player;
    private TextView channel_name, view_source;
    /**
     * Static, so every instance of the activity shares this bandwidth estimate for adaptive track
     * selection.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private InterstitialAd admob_interstitalad;
    private PlayerView simpleExoPlayerView;
    /**
     * Kept so the error listener can prepare the same stream again.
     */
    private MediaSource videoSource;
    /**
     * Set only when the YouTube player finishes initializing. It is released before the view is
     * initialized again or before switching to ExoPlayer, so at most one YouTube player is held.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Portrait layout parameters of the player container, restored when leaving landscape.
     */
    private ViewGroup.LayoutParams originalContainerLayoutParams;
    /** Counts channel switches; only the answer to the latest lookup may take the player. */
    private int lookups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity);
        this.progressBar = findViewById(R.id.progress);
        this.fullscreen_img = findViewById(R.id.exo_fullscreen_icon);
        this.channel_name=findViewById(R.id.channel_name);
        this.view_source=findViewById(R.id.view_soruce);
        // Keeps the display awake while video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // set screen on
        setAdmob_interstitalad();
        // Lifts StrictMode thread checks for the main thread of this process.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        mfirebase = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "LiveYoutube");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LiveYoutube");
        bundle.putString(FirebaseAnalytics.Param.VALUE, "LiveYoutube");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "LiveYoutube");
        // Logs one fixed-label analytics event per screen open. Channel taps log their own events
        // later.
        mfirebase.logEvent("LiveYoutube", bundle);
        System.gc();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);

        List<Data> horizontalList = fill_with_data();
        // Get a reference to RecyclerView
        recyclerView = findViewById(R.id.recycler_view);

        layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // Create an instance of Adapter and pass the required parameter.
        horizontalAdapter = new HorizontalAdapter(horizontalList, getApplicationContext());
        // Set the adapter to RecyclerView.
        recyclerView.setAdapter(horizontalAdapter);
        // When LiveArray equals position the list starts at the top; otherwise it scrolls one past
        // the last chosen channel, so position 3 scrolls to 4.
        if (recyclerView.getLayoutManager() != null && Constant.LiveArray == Constant.position) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        } else if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(Constant.position + 1);
        }
        player_cntin = findViewById(R.id.player_cntin);
        // Captured before any orientation change so the portrait size of the container can be put
        // back later.
        originalContainerLayoutParams = player_cntin.getLayoutParams();
        player_cntin = findViewById(R.id.player_cntin);
        fullscreen_btn = findViewById(R.id.exo_fullscreen_button);
        fullscreen_img = findViewById(R.id.exo_fullscreen_icon);
        exopause = findViewById(R.id.exo_pause);
        exoresume = findViewById(R.id.exo_play);
        player_cntin = findViewById(R.id.player_cntin);
        originalContainerLayoutParams = player_cntin.getLayoutParams();
        youTubePlayerView = findViewById(R.id.youtube_view);
        simpleExoPlayerView = findViewById(R.id.player_view);

        fullscreen_btn = findViewById(R.id.exo_fullscreen_button);

        // Icon and orientation are switched together. In landscape the container is reset here and
        // in onConfigurationChanged.
        fullscreen_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fullscreen_img != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        fullscreen_img.setImageResource(R.drawable.ic_fullscreen_skrink);
                        // The container is resized in onConfigurationChanged once the rotation
                        // takes effect, not here.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else {
                        player_cntin.setLayoutParams(originalContainerLayoutParams);
                        fullscreen_img.setImageResource(R.drawable.ic_fullscreen_expand);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // Portrait is forced first so the screen actually rotates back, then the
                        // sensor setting lets the device orientation take over again.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                    }
                }
            }
        });

        // Chooses the player from the URL text alone: a "m3u8" substring means HLS, and anything
        // else is treated as a lookup URL for a YouTube video.
        if (Constant.Stream_url.contains("m3u8")) {
            loadexoplayer();
        } else {

            // The "video" extra is only used if the lookup response reports an error. An absent
            // extra becomes an empty id.
            LiveVideo(Constant.Stream_url, getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("video"))?getIntent().getStringExtra("video"):"");

        }

        this.channel_name.setText(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))?getIntent().getStringExtra("title"):"");

        // Sets the view-source page for the launched channel. It defaults to position 0 when the
        // extra is absent.
        m3u8(getIntent().getIntExtra("position",0));

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams parms = Util.getLayoutParamsBasedOnParent(player_cntin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            player_cntin.setLayoutParams(parms);

            Display display = getWindowManager().getDefaultDisplay();
            // The container is sized to the whole display, for example 1920 by 1080 on a 1080p
            // screen in landscape, and pinned to the parent edges.
            int width = display.getWidth();
            int height = display.getHeight();
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            fullscreen_img.setImageResource(R.drawable.ic_fullscreen_skrink);
            player_cntin.setLayoutParams(params);

            recyclerView.setVisibility(View.GONE);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Potrait
            recyclerView.setVisibility(View.VISIBLE);
            fullscreen_img.setImageResource(R.drawable.ic_fullscreen_expand);
            player_cntin.setLayoutParams(originalContainerLayoutParams);
        }
        super.onConfigurationChanged(config);

    }

    /**
     * Builds the fixed list of nine channels. Each has a logo, a label, a stream value (an HLS URL
     * or a lookup URL) and a fallback video id.
     */
    public List<Data> fill_with_data() {
        List<Data> data = new ArrayList<>();
        data.add(new Data(R.drawable.dighvijay_news, "DighVijay", Live.Dighvijay, Live.Dighvijay_video));
        data.add(new Data(R.drawable.public_tv, "Public Tv", Live.Public_tv, Live.Public_tv_video));
        data.add(new Data(R.drawable.etv_bharath_news, "ETV Bharath", Live.Etv_bharath, Live.Etv_bharath));
        data.add(new Data(R.drawable.news18_kannadam, "News18", Live.News18kannada, Live.News18kannada_video));
        data.add(new Data(R.drawable.news_1, "News1", Live.News1, Live.News1_video));
        data.add(new Data(R.drawable.tv9_news, "TV9 Kannada", Live.Tv9kannada, Live.Tv9kannada_video));
        data.add(new Data(R.drawable.tv5_news, "TV5 Kannada", Live.Tv5kannada, Live.Tv5kannada_video));
        data.add(new Data(R.drawable.samaya_news, "Samaya News", Live.Samaya_news, Live.Samaya_news_video));
        data.add(new Data(R.drawable.suvarna_news, "Suvarana ", Live.Suvarana, Live.Suvarana_video));

        return data;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (exoresume != null) {
            exoresume.callOnClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exopause != null) {

            exopause.callOnClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (youTubePlayerView != null) {
            youTubePlayerView.removeAllViews();
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * Fetches URL off the main thread and expects JSON with an "items" array; the first item's
     * id.videoId becomes Constant.Stream_url and is then played in the YouTube player, unless
     * another channel was chosen meanwhile.
     */
    private void LiveVideo(final String URL, final String video) {
        // Each call takes a new token. loadexoplayer also bumps the counter, so a slow answer to
        // an older lookup is dropped. For example, tapping channel A and then B gives tokens 1 and
        // 2, and A's reply is ignored.
        final int lookup = ++lookups;

        System.gc();
        progressBar.setVisibility(View.VISIBLE);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (manager != null) {
            networkInfo = manager.getActiveNetworkInfo();
        }
        // Without an active connection only a toast is shown. The token was still taken, so any
        // lookup still pending is dropped as well.
        if (networkInfo != null && networkInfo.isConnected()) {

            new Thread(new Runnable() {
                public void run() {
                    try {
                        WebClient webClient = new WebClient();
                        String getResponse = null;
                        try {
                            getResponse = webClient.doGetReq(URL);
                            Log.d("Home_page_Array :", getResponse);
                            if (getResponse != null) {
                                JSONObject jsonResponse = new JSONObject(getResponse);
                                Log.e("getresponse", getResponse);
                                // An "error" object in the response makes the player fall back to
                                // the video id passed in.
                                if (jsonResponse.has("error")) {
                                    if (jsonResponse.getJSONObject("error") != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lookup != lookups) {
                                                    return;
                                                }
                                                progressBar.setVisibility(View.GONE);
                                                Constant.Stream_url = video;
                                                youTubePlayer();
                                            }
                                        });
                                    }
                                }

                                // When the error response has no "items", this throws and the
                                // outer catch logs it, so the fallback posted above is the only
                                // result.
                                JSONArray array_items = jsonResponse.getJSONArray("items");

                                // An empty array posts nothing, so the progress bar stays visible
                                // and the previous player keeps its content.
                                if (array_items.length() > 0) {
                                    String videoId = null;
                                    for (int i = 0; i < array_items.length(); i++) {

                                        JSONObject jsonObject = array_items.getJSONObject(0);
                                        if (jsonObject.has("id")){

                                            JSONObject jsonObject2 = jsonObject.getJSONObject("id");
                                            if(jsonObject2.has("videoId")){
                                                videoId=jsonObject2.getString("videoId");
                                            }

                                        }

                                    }
                                    // Stream_url is written on the UI thread, where channel
                                    // switches happen, and only for the latest lookup.
                                    final String found = videoId;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (lookup != lookups) {
                                                return;
                                            }
                                            // If no item carried id.videoId, Stream_url keeps its
                                            // earlier value and youTubePlayer() loads that.
                                            if (found != null) {
                                                Constant.Stream_url = found;
                                            }
                                            progressBar.setVisibility(View.GONE);
                                            youTubePlayer();

                                        }
                                    });

                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();



        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the screen to the YouTube player. It stops ExoPlayer without releasing it, hides
     * its view and initializes a fresh YouTube player, which loads Constant.Stream_url as a video
     * id once ready.
     */
    private void youTubePlayer() {

        if (player != null) {
            player.stop();

        }
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        simpleExoPlayerView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);

        YouTubePlayer.OnInitializedListener onInitializedListener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
                // The provider's player replaces the field here, which is why youTubePlayer is
                // null until the first successful initialization.
                youTubePlayer = player;
                youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
                youTubePlayer.setPlaybackEventListener(playbackEventListener);
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                // A restored player keeps its previous video, so only a fresh player is told to
                // load Constant.Stream_url. That value is read at callback time, not when
                // initialize was called.
                if (!b) {
                    youTubePlayer.loadVideo(Constant.Stream_url);
                }
                youTubePlayer.setShowFullscreenButton(false);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };

        // Initialization finishes asynchronously, and the listener above takes over from there.
        youTubePlayerView.initialize(Constant.developer_key, onInitializedListener);
        youTubePlayerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
    }


    /**
     * Playback events are received but not acted on.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };

    /**
     * State changes, including errors, are received but not acted on.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    /**
     * Switches to ExoPlayer and plays Constant.Stream_url as an HLS stream. It discards any
     * pending YouTube lookup, releases the YouTube player and any previous ExoPlayer, and builds a
     * new player with adaptive track selection.
     */
    public void loadexoplayer() {
        // Bumping the counter without taking a token makes every lookup still in flight stale.
        lookups++;
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        youTubePlayerView.removeAllViews();
        youTubePlayerView.setVisibility(View.GONE);
        // Runs the activity's onStop hook directly as part of the switch.
        onStop();
        try {
            if (player != null) {
                player.stop();
                player.release();
            }
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
            simpleExoPlayerView.setVisibility(View.VISIBLE);
            // The listener drives the progress bar from buffering state and restarts playback
            // after any player error.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups,
                                            TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady,
                                                 int playbackState) {
                    // Only ready and buffering change the bar. Idle and ended leave it as it was.
                    switch (playbackState) {
                        case Player.STATE_READY:
                            // Active playback.
                            progressBar.setVisibility(View.GONE);
                            break;
                        case Player.STATE_BUFFERING:
                            // Buffering.
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Any playback error prepares the last source again and resumes, so a stream
                    // that keeps failing is retried every time it fails.
                    player.prepare(videoSource);
                    player.setPlayWhenReady(true);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }
            });

            // Stopping first clears any prior state before the new source is prepared.
            player.stop();
            player.setPlayWhenReady(true);
            simpleExoPlayerView.requestFocus();
            simpleExoPlayerView.setPlayer(player);
            // With a null URL the player is attached to the view but never given a source.
            if (Constant.Stream_url != null) {
                Uri videoUri = Uri.parse(Constant.Stream_url);
                DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();
                DefaultDataSourceFactory dataSourceFactoryA =
                        new DefaultDataSourceFactory(getApplicationContext(),
                                com.google.android.exoplayer2.util.Util.getUserAgent(getApplicationContext(),
                                        "exoplayer2example"), bandwidthMeterA);
                // Chunkless preparation lets ExoPlayer prepare from the playlist alone when the
                // playlist declares its formats, without first downloading media chunks.
                videoSource =
                        new HlsMediaSource.Factory(dataSourceFactoryA).setAllowChunklessPreparation(true)
                                .createMediaSource(videoUri);
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
            }

        } catch (Exception ex) {
            Log.e("error", "error");
        }
    }

    @Override
    public void onBackPressed() {
        if (admob_interstitalad != null) {
            if (admob_interstitalad.isLoaded() || admob_interstitalad.isLoading()) {
                if (Constant.stop_ad == 1) {

                    Constant.stop_ad = 0;
                    admob_interstitalad.show();

                }
            }
        }
        finish();
        overridePendingTransition(R.anim.slide_down_hold, R.anim.slide_down);
    }


    /**
     * One list row: logo drawable, label, stream value (an HLS URL or a lookup URL) and the video
     * id used when the lookup reports an error.
     */
    public class Data {
        public String txt, stream, video;
        public int imageId;

        Data(int imageId, String txt, String stream, String video) {
            this.imageId = imageId;
            this.txt = txt;
            this.stream = stream;
            this.video = video;

        }
    }

    /**
     * Binds the channel rows. Tapping a row updates the shared Constant state and starts either
     * ExoPlayer or a YouTube lookup.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<Data> horizontalList;

        Context context;

        HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_player_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Ad banners appear on rows where position % 5 == 1 but never on row 0. With nine
            // rows, that is rows 1 and 6.
            if (position == 0) {
                holder.mAdView.setVisibility(View.GONE);
            } else if (position % 5 == 1) {
                holder.mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                holder.mAdView.loadAd(adRequest);
            } else {

                holder.mAdView.setVisibility(View.GONE);
            }
            holder.txtview.setText(horizontalList.get(position).txt);

            // Each bind sets this listener again with the same logic. The target is chosen at
            // click time from Constant.Stream_url.
            view_source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(Constant.Stream_url.contains("m3u8")) {
                        m3u8ViewSource();
                    }else {

                        youtubeViewSource();
                    }
                }
            });

            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.txtview.setText(horizontalList.get(position).txt);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    System.gc();
                    Constant.position = position;
                    channel_name.setText(horizontalList.get(position).txt);

                    // Tapping the last row scrolls the list back to the top. Any other row scrolls
                    // two ahead, so tapping row 3 scrolls to row 5.
                    if (Constant.LiveArray - 1 == position) {
                        if (recyclerView.getLayoutManager() != null) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                    } else {
                        if (recyclerView.getLayoutManager() != null) {
                            recyclerView.getLayoutManager().scrollToPosition(position + 2);
                        }
                    }
                    // HLS entries play at once. Other entries start a lookup, with the entry's
                    // video id as the fallback.
                    if (horizontalList.get(position).stream.contains("m3u8")) {
                        // HLS entries set Stream_url here; YouTube entries set it later, once
                        // the lookup answers.
                        Constant.Stream_url = horizontalList.get(position).stream;

                        loadexoplayer();

                    } else {
                        String url = horizontalList.get(position).stream;
                        LiveVideo(url,horizontalList.get(position).video);
                    }

                    mfirebase = FirebaseAnalytics.getInstance(LiveYoutube.this);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, horizontalList.get(position).txt);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, horizontalList.get(position).txt);
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, horizontalList.get(position).txt);
                    bundle.putString(FirebaseAnalytics.Param.VALUE, horizontalList.get(position).txt);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, horizontalList.get(position).txt);
                    mfirebase.logEvent(horizontalList.get(position).txt, bundle);

                    // Updates the page opened by the view-source control for the tapped row.
                    m3u8(position);

                    Constant.position = position;
                    Log.e("youtube", String.valueOf(Constant.stopyoutube));
                }
            });

        }

        @Override
        public int getItemCount() {
            Constant.LiveArray = horizontalList.size();
            return horizontalList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linearLayout, adContainer;
            ImageView imageView;

            TextView txtview;

            AdView mAdView;

            /**
             * Looks up the row views once per holder so binding only fills them.
             */
            MyViewHolder(View view) {
                super(view);
                // Find all the views.
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.txtview);
                linearLayout = view.findViewById(R.id.linerlayout);
                adContainer = itemView.findViewById(R.id.banner_container);
                mAdView = itemView.findViewById(R.id.adView);
            }
        }
    }

    /**
     * Appends Constant.Stream_url, which holds a video id after a lookup, to the YouTube watch
     * address. If no app can handle the intent, nothing happens.
     */
    private void youtubeViewSource(){
        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v="+Constant.Stream_url))
            );
        } catch (ActivityNotFoundException ex) {
            // no app can open the link
        }
    }

    /**
     * Page opened by the view-source control for HLS channels, set by m3u8(position).
     */
    private String viewSourceURL;

    /**
     * Opens viewSourceURL in another app. A missing activity to handle it is ignored.
     */
    private void m3u8ViewSource(){
        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(!TextUtils.isEmpty(viewSourceURL)?viewSourceURL:""))
            );
        } catch (ActivityNotFoundException ex) {
            // no app can open the link
        }
    }

    /**
     * Positions 3 to 6 have no case, so viewSourceURL keeps whatever an earlier selection set, or
     * stays null.
     */
    private void m3u8(int position){

        // Rows 0, 1, 2, 7 and 8 set a page. Other positions leave the previous value.
        switch (position){

            case 0: viewSourceURL="http://www.dighvijaytv.com/";
            break;
            case 1: viewSourceURL="https://publictv.in/";
                break;
            case 2: viewSourceURL="https://www.etvbharat.com/kannada/karnataka";
                break;
            case 7: viewSourceURL="https://samayatv.in/live/";
                break;
            case 8: viewSourceURL="https://kannada.asianetnews.com/live-tv";
                break;

        }


    }

    /**
     * Creates and starts loading the interstitial once per activity in onCreate, so it may be
     * ready by the time back is pressed.
     */
    private void setAdmob_interstitalad() {
        admob_interstitalad = new InterstitialAd(getApplicationContext());
        admob_interstitalad.setAdUnitId(Constant.Intertitial_ad);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        admob_interstitalad.loadAd(adRequest);
    }
}
