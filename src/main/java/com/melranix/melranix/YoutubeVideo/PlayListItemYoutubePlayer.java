/*
 * Plays the videos of one playlist: an embedded YouTube player on top and a list of the playlist's
 * videos below, both read from the shared Constant.PlayList_Item that PlayList fills before it
 * starts this activity. Once the player initializes, it loads the first item's video. Tapping a
 * row loads that row's video in the same player and stores its id in Constant.viewSourceString.
 * The view-source label opens that id as a YouTube watch link. NewsAdapter binds each row with a
 * thumbnail, a title, a relative publish time and an ad banner at positions 7, 14 and so on.
 */
package com.melranix.melranix.YoutubeVideo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.melranix.melranix.Constant;
import com.melranix.melranix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PlayListItemYoutubePlayer extends AppCompatActivity {

    private RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    /**
     * Null until onInitializationSuccess runs; row taps and orientation changes check it before
     * use.
     */
    private YouTubePlayer youTubePlayer;
    private TextView view_source;

    /**
     * Player setup only starts the asynchronous initialization. setUpRecyclerView must run before
     * populateRecyclerView, which uses the recyclerView it finds. The view-source id is seeded
     * from the first item, so the link matches the video that initialization loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubeplayer);
        TextView textView = findViewById(R.id.channel_name);
        view_source = findViewById(R.id.view_soruce);

        // Entry slide animation; onBackPressed plays the matching exit.
        overridePendingTransition(R.anim.right, R.anim.right_leave);

        // Keeps the screen on while this activity is in front, so a playing video is not
        // interrupted by the display timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initializeYoutubePlayer();
        setUpRecyclerView();
        populateRecyclerView();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        textView.setText(Constant.ChannelName);

        // Guarded by size, so an empty list leaves viewSourceString as it was.
        if(Constant.PlayList_Item.size() > 0) {
            Constant.viewSourceString = !TextUtils.isEmpty(Constant.PlayList_Item.get(0).get("id")) ? Constant.PlayList_Item.get(0).get("id") : "";
        }

    }

    /**
     * Finds the player fragment in the layout and initializes it with the API key; the result
     * arrives in the listener. When the layout has no such fragment, it returns early and
     * youTubePlayer stays null.
     */
    private void initializeYoutubePlayer() {

        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().
                findFragmentById(R.id.youtube_player_fragment);

        if (youTubePlayerFragment == null) return;
        youTubePlayerFragment.initialize(Constant.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // b is true when the player was restored; only a fresh player is set up, which
                // avoids restarting the video. The player is kept either way, for the row taps.
                PlayListItemYoutubePlayer.this.youTubePlayer = youTubePlayer;
                if (!b) {

                    PlayListItemYoutubePlayer.this.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    // get(0) needs at least one item; PlayList opens this activity only after a
                    // playlist returned items. loadVideo on the same id replaces the cue and
                    // starts playback.
                    PlayListItemYoutubePlayer.this.youTubePlayer.cueVideo(Constant.PlayList_Item.get(0).get("id"));
                    PlayListItemYoutubePlayer.this.youTubePlayer.loadVideo(Constant.PlayList_Item.get(0).get("id"));
                    Log.e("id", Constant.PlayList_Item.get(0).get("id"));
                    // The player rotates the screen when entering fullscreen and goes fullscreen
                    // whenever the device is in landscape.
                    PlayListItemYoutubePlayer.this.youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
                    PlayListItemYoutubePlayer.this.youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean b) {
                            Log.d(null, "Now fullScreen");
                        }
                    });
                }
            }

            // On failure youTubePlayer stays null, so row taps and orientation changes skip the
            // player.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }

        });
    }




    private void setUpRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes need no relayout of the view itself.
        recyclerView.setHasFixedSize(true);


    }

    private void populateRecyclerView() {

        layoutManager = new GridLayoutManager(getApplicationContext(), 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);

        // Row taps arrive through the listener's callback with the tapped position, which indexes
        // Constant.PlayList_Item.
        recyclerView.addOnItemTouchListener(new RecyclerViewOnClickListener(PlayListItemYoutubePlayer.this, new RecyclerViewOnClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Log.e("play", Constant.PlayList_Item.get(position).get("id"));
                if (null != youTubePlayerFragment  && null != youTubePlayer) {

                    PlayListItemYoutubePlayer.this.youTubePlayer.cueVideo( Constant.PlayList_Item.get(position).get("id"));
                    // Updated on each tap, so the view-source link always points at the video last
                    // loaded.
                    Constant.viewSourceString = Constant.PlayList_Item.get(position).get("id");
                    PlayListItemYoutubePlayer.this.youTubePlayer.loadVideo( Constant.PlayList_Item.get(position).get("id"));
                }


            }
        }));
    }

    /**
     * The transition is overridden after finish, so the exit uses the left-to-right slide instead
     * of the default.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.animation_leave);
    }



    /**
     * In landscape the fullscreen button is hidden, since the init flags already keep the player
     * fullscreen there; in portrait the button comes back.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (youTubePlayer != null) {
                youTubePlayer.setShowFullscreenButton(false);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (youTubePlayer != null) {
                youTubePlayer.setShowFullscreenButton(true);
            }
        }
    }


    private void youtubeViewSource() {
        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + Constant.viewSourceString )));
        }catch (ActivityNotFoundException ex) {
        }

    }

    /**
     * Binds rows of home_item from Constant.PlayList_Item, with the same ad spacing and date
     * handling as the playlist list.
     */
    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.home_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            Glide.with(PlayListItemYoutubePlayer.this.getApplicationContext())
                    .load(Constant.PlayList_Item.get(position).get("image"))
                    .placeholder(R.drawable.waterfall)
                    .into(holder.imageView);
            Log.e("player_video", Constant.PlayList_Item.get(position).get("id"));

           holder.textView.setText(Html.fromHtml(Constant.PlayList_Item.get(position).get("title")));
           Typeface typeface = Typeface.createFromAsset(PlayListItemYoutubePlayer.this.getAssets(), "Lato-Regular.ttf");
           holder.textView.setTypeface(typeface);

            // As in PlayList, positions 7, 14, 21 and so on show a banner, and every other
            // position hides it.
            if (position == 0) {
                holder.mAdView.setVisibility(View.GONE);
            } else if (position % 7 == 0) {
                holder.mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                holder.mAdView.loadAd(adRequest);
            } else {
                holder.mAdView.setVisibility(View.GONE);
            }

            long publishedDate = 0;
            // Reads publishedAt up to the seconds, with or without milliseconds after them.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Log.e("getdate", Constant.PlayList_Item.get(position).get("date"));
                if(Constant.PlayList_Item.size() > 0) {
                    publishedDate = simpleDateFormat.parse(Constant.PlayList_Item.get(position).get("date")).getTime();
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            CharSequence ago = DateUtils.getRelativeTimeSpanString(publishedDate, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            holder.date_text.setText(ago);

            // The label belongs to the activity, not the row, so each bind sets the same listener
            // again; it reads viewSourceString at click time.
            view_source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    youtubeViewSource();
                }
            });
        }

        @Override
        public int getItemCount() {
            return Constant.PlayList_Item.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            TextView textView;
            TextView date_text;
           RelativeLayout relativeLayout;
            AdView mAdView;

            private ViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.image);
                textView = itemView.findViewById(R.id.text_view);
                date_text = itemView.findViewById(R.id.date_text);
                relativeLayout = itemView.findViewById(R.id.relative);
                mAdView = itemView.findViewById(R.id.adView);

            }
        }
    }

}
