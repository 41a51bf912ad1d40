/*
 * Shows a channel's playlists in a list and, when one is tapped, fetches that playlist's videos
 * and opens the player activity. The first time the fragment becomes visible, playList queries the
 * YouTube Data API on a worker thread and parses each item into a string map. It then hands the
 * batch to the UI thread, which appends it to the shared Constant.PlayList and notifies the
 * adapter. A row tap stores the playlist id in Constant.PlayList_id and calls playListItems. That
 * method fills the shared Constant.PlayList_Item on a worker thread and then starts
 * PlayListItemYoutubePlayer, which reads that list. Rows show a thumbnail, a title, a relative
 * publish time and an ad banner at positions 7, 14, 21 and so on.
 */
package com.melranix.melranix.YoutubeVideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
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

public class PlayList extends Fragment {

    RecyclerView recyclerView;
    /**
     * Set in onCreateView only when the fragment is attached to an activity; playList and the row
     * taps notify it after the shared list changes.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Shown while either request runs and hidden from the UI thread once results are in.
     */
    ProgressBar progressBar;

    /**
     * Set after the first playList call from setUserVisibleHint, so the channel's playlists are
     * fetched once per fragment instance, not each time the fragment becomes visible again.
     */
    private boolean isFragmentLoaded = false;


    /**
     * Inflates the layout and tints the spinner. When attached, it also logs an analytics event,
     * wires a one-column grid to PlayListAdapter, changes the thread policy and loads the banner
     * ad. The list stays empty until playList fills Constant.PlayList.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.home, container, false);
         recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress);
        // SRC_IN keeps the spinner's shape and replaces its colour with R.color.progress.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);

        // Everything that needs a Context is skipped when detached; the inflated view is still
        // returned.
        if(getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PlayList");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PlayList");
            bundle.putString(FirebaseAnalytics.Param.VALUE, "PlayList");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "PlayList");

            mFirebaseAnalytics.logEvent("PlayList", bundle);


            // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical
            // list.
            layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PlayListAdapter();
            recyclerView.setAdapter(adapter);

            // permitAll turns off every StrictMode thread check for the calling thread, which here
            // is the UI thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            final AdView mAdView = view.findViewById(R.id.adView);

            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        return view;
    }

    /**
     * Fetches up to 50 videos of the playlist in Constant.PlayList_id into Constant.PlayList_Item,
     * then opens PlayListItemYoutubePlayer, which plays from that list. It is called from a row
     * tap, which sets the id first.
     */
    private void playListItems() {

        // The bar is shown before the connectivity check and hidden again with the toast when
        // there is no network.
        progressBar.setVisibility(View.VISIBLE);
        // Emptied on the UI thread before the worker refills it, so a second tap does not append
        // to the first playlist's videos.
        Constant.PlayList_Item.clear();

        if(getActivity() != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = null;

            // getSystemService can return null; networkInfo then stays null and the no-connection
            // branch runs.
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isConnected()) {

                // Network work runs off the UI thread; each view change made from here goes
                // through runOnUiThread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            WebClient webClient = new WebClient();
                            try {
                                // With playlist id P the request is youtube_api_url followed by
                                // playlistItems?part=snippet&playlistId=P&maxResults=50&key=…; 50
                                // is the API's page maximum, and no further page is requested, so
                                // a longer playlist stops at its first 50 videos.
                                final String url = Constant.youtube_api_url + "playlistItems?part=snippet&playlistId=" + Constant.PlayList_id + "&maxResults=" + "50" + "&key=" + Constant.developer_key;
                                String response = webClient.doGetReq(url);
                                Log.d("Home_page_Array :", response);

                                if (response != null) {

                                    JSONObject jsonObject = new JSONObject(response);

                                    Log.e("getresponse", response);

                                    // getJSONArray throws JSONException when the response has no
                                    // items array, and the outer catch prints it.
                                    JSONArray items = jsonObject.getJSONArray("items");

                                    // With zero items only the progress bar is hidden and no
                                    // activity opens.
                                    if (items.length() > 0) {

                                        for (int i = 0; i < items.length(); i++) {

                                            // Reset for each item, so one without a field (such as
                                            // a deleted video, which has no resourceId) takes no
                                            // other's.
                                            String title_home = "", id_home = "", videoId_home = "";
                                            String publishedAt_home = "";
                                            JSONObject jsonObject_Snippet = null;

                                            JSONObject object = items.getJSONObject(i);
                                            if (object.has("id")) {
                                                id_home = object.getString("id");
                                            }

                                            if (object.has("snippet")) {
                                                jsonObject_Snippet = object.getJSONObject("snippet");
                                            }
                                            if (jsonObject_Snippet != null && jsonObject_Snippet.has("title")) {
                                                title_home = jsonObject_Snippet.getString("title");
                                            }

                                            if (jsonObject_Snippet != null && jsonObject_Snippet.has("publishedAt")) {
                                                publishedAt_home = jsonObject_Snippet.getString("publishedAt");
                                            }

                                            String image_home = "";
                                            JSONObject jsonObject_thumbnails = null;
                                            // Each level is checked with has before it is read, so
                                            // a missing thumbnails, medium or url leaves
                                            // image_home empty instead of throwing.
                                            if (jsonObject_Snippet != null && jsonObject_Snippet.has("thumbnails")) {
                                                jsonObject_thumbnails = jsonObject_Snippet.getJSONObject("thumbnails");
                                            }
                                            JSONObject jsonObject_medium = null;
                                            if (jsonObject_thumbnails != null) {
                                                if (jsonObject_thumbnails.has("medium")) {
                                                    jsonObject_medium = jsonObject_thumbnails.getJSONObject("medium");
                                                }
                                                if (jsonObject_medium != null && jsonObject_medium.has("url")) {
                                                    image_home = jsonObject_medium.getString("url");
                                                }
                                            }

                                            Log.e("welcome", title_home);
                                            JSONObject jsonObject_resourceId = null;
                                            if (jsonObject_Snippet != null && jsonObject_Snippet.has("resourceId")) {
                                                jsonObject_resourceId = jsonObject_Snippet.getJSONObject("resourceId");
                                            }
                                            if (jsonObject_resourceId != null && jsonObject_resourceId.has("videoId")) {
                                                videoId_home = jsonObject_resourceId.getString("videoId");
                                            }

                                            // The keys cross over: "id" holds the video id from
                                            // resourceId, which the player loads and links to,
                                            // while "vedio_id" holds the playlist item's own id.
                                            HashMap<String, String> item = new HashMap<String, String>();
                                            item.put("title", title_home);
                                            item.put("id", videoId_home);
                                            item.put("image", image_home);
                                            item.put("vedio_id", id_home);
                                            // Kept as the raw publishedAt string; it is parsed
                                            // only when a row is bound.
                                            item.put("date", publishedAt_home);
                                            Log.e("player_video", videoId_home);
                                            Constant.PlayList_Item.add(item);

                                        }

                                        // Posted after the whole loop, so the activity opens with
                                        // every parsed item already in the list.
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                progressBar.setVisibility(View.GONE);
                                                // No extras are passed; the activity reads
                                                // Constant.PlayList_Item directly.
                                                Intent intent = new Intent(getActivity(), PlayListItemYoutubePlayer.class);
                                                startActivity(intent);

                                            }
                                        });
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            } catch (IOException e) {
                                // Only the IOException from doGetReq lands here; JSON and other
                                // errors reach the outer catch. Both only print the stack trace.
                                e.printStackTrace();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                }).start();

            } else {

                // This branch runs on the UI thread within the tap, so the views are changed
                // directly.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Fetches up to 50 playlists of Constant.Channel_id into Constant.PlayList, shown by
     * PlayListAdapter.
     */
    private void playList() {

        if(getActivity() != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = null;

            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // Without a connection the bar is never shown here, so the else branch only needs the
            // toast.
            if (networkInfo != null && networkInfo.isConnected()) {

                // The bar is null until onCreateView has run.
                if(progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Cleared before the worker starts, and the adapter told, so no row of an earlier
                // list stays on screen to be tapped.
                Constant.PlayList.clear();
                adapter.notifyDataSetChanged();
                // Filled by the worker and added to Constant.PlayList on the UI thread.
                final ArrayList<HashMap<String, String>> playlists = new ArrayList<>();

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            WebClient webClient = new WebClient();
                            try {
                                // With channel id C the request is youtube_api_url followed by
                                // playlists?part=snippet&channelId=C&maxResults=50&key=…; only the
                                // first page is read, so a channel with more than 50 playlists
                                // shows 50.
                                final String url = Constant.youtube_api_url + "playlists?part=snippet&channelId=" + Constant.Channel_id + "&maxResults=" + "50" + "&key=" + Constant.developer_key;

                                String response = webClient.doGetReq(url);
                                Log.d("Home_page_Array :", response);

                                if (response != null) {

                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.e("getresponse", response);
                                    JSONArray items = jsonObject.getJSONArray("items");


                                    // With zero items no UI update is posted.
                                    if (items.length() > 0) {

                                        for (int i = 0; i < items.length(); i++) {

                                            // Reset for each item, so one playlist's missing
                                            // fields never inherit another's.
                                            String title_home = "", id_home = "", image_home = "";
                                            String publishedAt_home = "";
                                            JSONObject jsonObject_Snippet = null;

                                            JSONObject object = items.getJSONObject(i);

                                            if (object.has("id")) {
                                                id_home = object.getString("id");
                                            }

                                            if (object.has("snippet")) {
                                                jsonObject_Snippet = object.getJSONObject("snippet");
                                            }

                                            if (jsonObject_Snippet != null && jsonObject_Snippet.has("publishedAt")) {
                                                publishedAt_home = jsonObject_Snippet.getString("publishedAt");
                                            }

                                            if (jsonObject_Snippet != null && jsonObject_Snippet.has("title")) {
                                                title_home = jsonObject_Snippet.getString("title");
                                            }

                                            JSONObject jsonObject_thumbnails = null;
                                            if (jsonObject_Snippet != null && jsonObject_Snippet.has("thumbnails")) {
                                                jsonObject_thumbnails = jsonObject_Snippet.getJSONObject("thumbnails");
                                            }

                                            JSONObject jsonObject_medium = null;
                                            if (jsonObject_thumbnails != null && jsonObject_thumbnails.has("medium")) {
                                                jsonObject_medium = jsonObject_thumbnails.getJSONObject("medium");
                                            }


                                            if (jsonObject_medium != null && jsonObject_medium.has("url")) {
                                                image_home = jsonObject_medium.getString("url");
                                            }

                                            HashMap<String, String> item = new HashMap<String, String>();
                                            // "id" here is the playlist id, which a row tap copies
                                            // into Constant.PlayList_id.
                                            item.put("id", id_home);
                                            item.put("title", title_home);
                                            item.put("image", image_home);
                                            item.put("ad", "0");
                                            item.put("date", publishedAt_home);

                                            playlists.add(item);

                                        }

                                        // The progress bar is hidden and the adapter is told
                                        // that the playlists have landed, so the rows show.
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                               if(progressBar != null) {
                                                   progressBar.setVisibility(View.GONE);
                                               }
                                               // RecyclerView needs its data changed on the UI
                                               // thread together with the notify; otherwise a
                                               // layout pass could see a size that differs from
                                               // what the adapter last reported.
                                               Constant.PlayList.addAll(playlists);
                                               adapter.notifyDataSetChanged();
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


                // Runs on the caller's thread, which for setUserVisibleHint is the UI thread, so
                // the toast can show directly.
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * The host calls this as the fragment's visibility changes. Only the first call with
     * isVisibleToUser true loads the playlists; later calls do nothing.
     */
    @Override
    public void setUserVisibleHint( boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
        {

            if(!isFragmentLoaded ) {
                playList();
                // Set right after playList returns, which is at once, since the fetch itself runs
                // on a worker thread.
                isFragmentLoaded = true;
            }

        }
    }


    /**
     * Binds rows straight from the shared Constant.PlayList, so getItemCount and each bind read
     * that list at call time. The list must only change on the UI thread, followed by a notify.
     */
    class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.playlist_item, viewGroup, false);
            return new PlayListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PlayListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Glide.with(getActivity()) ties the request to the activity's lifecycle; the
            // waterfall drawable shows while the thumbnail loads.
            Glide.with(getActivity())
                    .load(Constant.PlayList.get(position).get("image"))
                    .placeholder(R.drawable.waterfall)
                    .into(holder.imageView);

            // fromHtml turns entities in the title into characters, so "Rock &amp; Roll" shows as
            // "Rock & Roll".
            holder.textView.setText(Html.fromHtml(Constant.PlayList.get(position).get("title")));

            if(getActivity() != null) {
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
                holder.textView.setTypeface(typeface);
            }

            // Position 0 is tested first because 0 % 7 is also 0. For example, positions 7, 14 and
            // 21 show a banner, while 0 to 6 and 8 hide it. Both branches set visibility because
            // holders are reused across positions.
            if (position == 0) {
                holder.mAdView.setVisibility(View.GONE);
            } else if (position % 7 == 0) {
                holder.mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                holder.mAdView.loadAd(adRequest);
            } else {
                holder.mAdView.setVisibility(View.GONE);
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The captured position is used on tap; the list only changes with a notify,
                    // which binds the rows again.
                    Constant.PlayList_id = Constant.PlayList.get(position).get("id");

                    Log.e("playlist", Constant.PlayList_id);

                    playListItems();

                }
            });

            // A missing, empty or malformed date makes parse throw ParseException, which leaves
            // this at 0, the epoch.
            long publishedDate = 0;
            // The pattern stops at the seconds, so "2020-01-02T03:04:05Z" and
            // "2020-01-02T03:04:05.000Z" both parse; what follows is ignored.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The trailing Z is not read, so the zone must be set to GMT for the time to be read
            // as UTC.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                publishedDate = simpleDateFormat.parse(Constant.PlayList.get(position).get("date")).getTime();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // MINUTE_IN_MILLIS is the smallest unit reported, so spans under a minute are given in
            // minutes rather than seconds; a video published three hours ago reads as 3 hours ago.
            CharSequence ago = DateUtils.getRelativeTimeSpanString(publishedDate, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            holder.date_text.setText(ago);
        }

        @Override
        public int getItemCount() {
            return Constant.PlayList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binds reuse them without searching
         * the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            TextView textView, date_text;
            RelativeLayout relativeLayout;
            AdView mAdView;

            private ViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.image);
                textView = itemView.findViewById(R.id.text_view);
                relativeLayout = itemView.findViewById(R.id.relative);
                date_text = itemView.findViewById(R.id.date_text);
                mAdView = itemView.findViewById(R.id.adView);

            }
        }
    }
    }
