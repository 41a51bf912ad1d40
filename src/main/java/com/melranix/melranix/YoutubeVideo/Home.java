/*
 * Lists one channel's videos, newest first, from the YouTube search endpoint, with thumbnail,
 * title, relative time and a banner ad every seventh row. home() fetches the first 20 results for
 * Constant.Channel_id when the fragment first becomes visible. VideoAdapter calls Pagenation for
 * the next page when the last row is bound and Constant.Homepagetoken holds a token. Both fetches
 * parse on a background thread and append to the shared static list Constant.Home on the UI
 * thread. The adapter reads that list for its rows. Tapping a row's image or title opens
 * YoutubePlayer.
 */
package com.melranix.melranix.YoutubeVideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

public class Home extends Fragment {


    ProgressBar progressBar;


    /**
     * Set once the first page has been requested, so later visibility changes do not clear and
     * reload the list.
     */
    private boolean isFragmentLoaded = false;
    /**
     * Typed as the raw adapter base; the background fetches post notify calls to it through this
     * field.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);


        recyclerView = view.findViewById(R.id.recycler_view);

        // Logs a "Recent" analytics event each time the view is created, with fixed values in
        // every parameter.
        if (getActivity()!=null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Recent");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Recent");
            bundle.putString(FirebaseAnalytics.Param.VALUE, "Recent");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Recent");

            mFirebaseAnalytics.logEvent("Recent", bundle);
        }
        // for screen not going to sleep when video played
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // As in the channel grid, the calling thread's StrictMode policy is replaced with one that
        // permits everything.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        progressBar = view.findViewById(R.id.progress);
        // Tints the spinner's indeterminate drawable with R.color.progress. It stays visible until
        // home() posts its page.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);

		// ad
        AdView mAdView = view.findViewById(R.id.adView);

        // Banner at the fragment level, requested once per view creation; the per-row banners are
        // handled in onBindViewHolder.
        mAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // A single column, so the grid behaves as a vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter holds no data of its own and reads Constant.Home directly, so it shows
        // whatever that list holds until home() clears and refills it.
        adapter = new VideoAdapter();
        recyclerView.setAdapter(adapter);


        return view;

    }

    /**
     * This can be called before onCreateView, which is the case home()'s null check on progressBar
     * covers. Only the first call with true starts home(), and isFragmentLoaded keeps later calls
     * from fetching again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFragmentLoaded)
         {
            home();
            isFragmentLoaded = true;
        }
    }

	//Load More
    private void Pagenation(final ProgressBar progressBar) {
        // The token is taken here, so binding the last row again while this page loads, or after
        // the last page (which brings no new token), requests nothing.
        final String pageToken = Constant.Homepagetoken;
        Constant.Homepagetoken = "";

        // A new thread per call: the request, parsing and token update run off the UI thread, and
        // only the list change and the spinner are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    WebClient obj = new WebClient();
                    try {

                        // Same query as home() plus pageToken. maxResults=20 gives up to 20 more
                        // rows per page; with 20 rows loaded, binding position 19 is what starts
                        // this call.
                        String strReadData = obj.doGetReq(Constant.youtube_api_url + "search?key=" + Constant.developer_key + "&channelId=" +Constant.Channel_id + "&part=snippet,id&order=date&maxResults=20&pageToken=" + pageToken);

                        // A null response skips all parsing and leaves the token empty, so no
                        // further page is requested.
                        if (strReadData != null) {
                            Log.d("Home_page_Array :", strReadData);

                            JSONObject jsonobj = new JSONObject(strReadData);

                            // Pagenation
                            if (jsonobj.has("nextPageToken")) {
                                // Saved before the items are parsed. A page without nextPageToken
                                // leaves the token empty, which ends paging. If parsing later
                                // throws, a catch below writes the old token back over this one,
                                // so the same page is asked for again.
                                Constant.Homepagetoken = jsonobj.getString("nextPageToken");
                                Log.e("pagenation", Constant.Homepagetoken);
                            }

                            // getJSONArray throws if "items" is missing; that lands in the outer
                            // catch, which restores the token.
                            JSONArray itemJson = jsonobj.getJSONArray("items");
                            // Rows are collected here and added to Constant.Home on the UI thread,
                            // which the adapter reads.
                            final ArrayList<HashMap<String, String>> page = new ArrayList<>();
                            // An empty items array adds no rows and only hides the spinner.
                            if (itemJson.length() > 0) {
                                JSONObject itemJson_0 = null;
                                JSONObject obj1 = null;
                                JSONObject obj2 = null;
                                for (int i = 0; i < itemJson.length(); i++) {
                                    itemJson_0 = itemJson.getJSONObject(i);
                                    // Reset for each item, so one that lacks a field (such as the
                                    // channel's own entry, which has no videoId) takes no other's.
                                    String title = "", id = "", image = "", date = "";
                                    obj1 = null;
                                    // An item whose id has no videoId still yields a row, with id
                                    // left as "".
                                    if (itemJson_0.has("id")) {
                                        obj1 = itemJson_0.getJSONObject("id");
                                    }
                                    if (obj1 != null) {
                                        if (obj1.has("videoId")) {
                                            id = obj1.getString("videoId");
                                        }
                                    }

                                    obj1 = null;
                                    if (itemJson_0.has("snippet")) {
                                        obj1 = itemJson_0.getJSONObject("snippet");
                                    }
                                    if (obj1 != null) {
                                        if (obj1.has("publishedAt")) {
                                            date = obj1.getString("publishedAt");
                                        }
                                    }

                                    obj1 = null;
                                    if (itemJson_0.has("snippet")) {
                                        obj1 = itemJson_0.getJSONObject("snippet");
                                    }
                                    if (obj1 != null) {
                                        if (obj1.has("title")) {
                                            title = obj1.getString("title");
                                        }
                                    }
                                    obj1 = null;
                                    if (itemJson_0.has("snippet")) {
                                        obj1 = itemJson_0.getJSONObject("snippet");
                                    }
                                    obj2 = null;
                                    // Each field is read through its own null-checked chain, so a
                                    // missing snippet, thumbnails or medium entry empties only the
                                    // fields that depend on it.
                                    if (obj1 != null && obj1.has("thumbnails")) {
                                        obj2 = obj1.getJSONObject("thumbnails");
                                    }

                                    JSONObject obj3 = null;
                                    // Only the medium thumbnail size is read.
                                    if (obj2 != null && obj2.has("medium")) {
                                        obj3 = obj2.getJSONObject("medium");
                                    }
                                    if (obj3 != null) {
                                        if (obj3.has("url")) {
                                            image = obj3.getString("url");
                                        }
                                    }

                                    HashMap<String, String> homedata = new HashMap<>();
                                    homedata.put("id", id);
                                    homedata.put("title", title);
                                    homedata.put("image", image);
                                    // "ad" is always "0"; the adapter chooses ad rows by position,
                                    // not by this key.
                                    homedata.put("ad", "0");
                                    homedata.put("date", date);
                                    Log.e("welcome", image);
                                    page.add(homedata);



                                }
                                // getActivity() is null once the fragment is detached, and then
                                // this page is not added.
                                if (getActivity()!=null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                            Constant.Home.addAll(page);
                                            adapter.notifyItemInserted(Constant.Home.size() - 1);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }else{
                                // Empty page: nothing to add, so only the spinner in the last row
                                // is hidden.
                                if (getActivity()!=null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }

                    } catch (IOException e) {

                        e.printStackTrace();
                        // Given back, so binding the last row again retries this page.
                        Constant.Homepagetoken = pageToken;
                    }

                } catch (Exception e) {

                    // Any other failure, such as a JSON error from a malformed or error response,
                    // also gives the token back.
                    e.printStackTrace();
                    Constant.Homepagetoken = pageToken;
                }
            }
        }).start();

    }


	//Load First Time Data
    private void home() {
        // progressBar is still null if this runs before onCreateView.
        if (progressBar!=null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Rows from a previously loaded list are dropped before the first page is fetched.
        Constant.Home.clear();
        // A token left by another channel's list must not page this one.
        Constant.Homepagetoken = "";
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    WebClient obj = new WebClient();
                    // No pageToken, so this is the first page: 20 results, newest first
                    // (order=date), for Constant.Channel_id as last set by a tap in the channel
                    // grid.
                    String url = Constant.youtube_api_url + "search?key=" + Constant.developer_key + "&channelId=" + Constant.Channel_id + "&part=snippet,id&order=date&maxResults=20";
                    try {

                        String strReadData = obj.doGetReq(url);
                        if (strReadData != null) {
                            Log.d("Home_page_Array :", strReadData);

                            JSONObject jsonobj = new JSONObject(strReadData);
                            Log.e("getresponse", strReadData);
                            // Pagenation
                            if (jsonobj.has("nextPageToken")) {
                                // With this token set, binding the last row of the first page
                                // starts Pagenation for page two.
                                Constant.Homepagetoken = jsonobj.getString("nextPageToken");
                                Log.e("pagenation", Constant.Homepagetoken);
                            }

                            JSONArray itemJson = jsonobj.getJSONArray("items");
                            // As in Pagenation, rows are added to Constant.Home on the UI thread.
                            final ArrayList<HashMap<String, String>> page = new ArrayList<>();
                            if (itemJson.length() > 0) {
                                JSONObject itemJson_0 = null;
                                JSONObject obj1 = null;
                                JSONObject obj2 = null;
                                for (int i = 0; i < itemJson.length(); i++) {
                                    itemJson_0 = itemJson.getJSONObject(i);
                                    // Reset for each item, so one that lacks a field (such as the
                                    // channel's own entry, which has no videoId) takes no other's.
                                    String title = "", id = "", image = "", date = "";
                                    obj1 = null;
                                    if (itemJson_0.has("id")) {
                                        obj1 = itemJson_0.getJSONObject("id");
                                    }
                                    if (obj1 != null) {
                                        if (obj1.has("videoId")) {
                                            id = obj1.getString("videoId");
                                        }
                                    }

                                    obj1 = null;
                                    if (itemJson_0.has("snippet")) {
                                        obj1 = itemJson_0.getJSONObject("snippet");
                                    }
                                    if (obj1 != null) {
                                        if (obj1.has("publishedAt")) {
                                            date = obj1.getString("publishedAt");
                                        }
                                    }

                                    obj1 = null;
                                    if (itemJson_0.has("snippet")) {
                                        obj1 = itemJson_0.getJSONObject("snippet");
                                    }
                                    if (obj1 != null) {
                                        if (obj1.has("title")) {
                                            title = obj1.getString("title");
                                        }
                                    }
                                    obj1 = null;
                                    if (itemJson_0.has("snippet")) {
                                        obj1 = itemJson_0.getJSONObject("snippet");
                                    }
                                    obj2 = null;
                                    if (obj1 != null && obj1.has("thumbnails")) {
                                        obj2 = obj1.getJSONObject("thumbnails");
                                    }

                                    JSONObject obj3 = null;
                                    if (obj2 != null && obj2.has("medium")) {
                                        obj3 = obj2.getJSONObject("medium");
                                    }
                                    if (obj3 != null) {
                                        if (obj3.has("url")) {
                                            image = obj3.getString("url");
                                        }
                                    }
                                    HashMap<String, String> homedata = new HashMap<>();
                                    homedata.put("id", id);
                                    homedata.put("title", title);
                                    homedata.put("image", image);
                                    homedata.put("ad", "0");
                                    homedata.put("date", date);
                                    Log.e("welcome", image);
                                    page.add(homedata);
                                }
 				   // Posted only while attached; progressBar is checked again because it may never
 				   // have been set.
 				   if (getActivity()!= null) {
                       getActivity().runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               if (progressBar != null) {
                                   progressBar.setVisibility(View.GONE);
                               }
                               // notifyDataSetChanged rebinds the rows, and binding the last one
                               // starts Pagenation if a token was saved above.
                               Constant.Home.addAll(page);
                               adapter.notifyDataSetChanged();
                           }
                       });
                   }
                            }
                        }

                    } catch (IOException e) {

                        // Failures are only printed. The list was cleared above and gets no rows,
                        // so no bind occurs that could start Pagenation.
                        e.printStackTrace();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Adapter over the shared Constant.Home list. It keeps no list of its own, so each change to
     * Constant.Home has to be followed by a notify call on the UI thread.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        public VideoAdapter() {
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, parent, false);
            return new VideoAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // The row spinner is tinted on every bind, matching the fragment-level spinner.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);


            // last item bound: load the next page, if there is one and it is not already loading
            if (Constant.Home.size() - 1 == position && !Constant.Homepagetoken.isEmpty()) {

                // The spinner shown is the one in this last row; Pagenation hides it when the page
                // or an empty result is posted.
                holder.progressBar.setVisibility(View.VISIBLE);
                Pagenation(holder.progressBar);

            }

            // Loading into the same ImageView replaces any earlier Glide request for it, so a
            // recycled row does not end up with an older thumbnail; the placeholder shows until
            // the image arrives.
            Glide.with(getActivity()).load(Constant.Home.get(position).get("image")).placeholder(R.drawable.waterfall).into(holder.imageView);


            // Html.fromHtml decodes HTML entities in the title; for example, &amp; is shown as &.
            holder.textView.setText(Html.fromHtml(Constant.Home.get(position).get("title")));


            if (getActivity() != null) {
                // The font is created from assets on every bind, and only while the fragment is
                // attached.
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
                holder.textView.setTypeface(myTypeface);
            }
            // Ads appear at positions that are multiples of 7 except 0, so at 7, 14, 21 and so on.
            // Setting GONE on the other rows hides any banner a recycled holder had loaded.
            if (position == 0) {
                holder.mAdView.setVisibility(View.GONE);
            } else if (position % 7 == 0) {
                holder.mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                holder.mAdView.loadAd(adRequest);
            } else {
                holder.mAdView.setVisibility(View.GONE);
            }


            // Reads publishedAt up to the seconds, such as 2020-01-02T03:04:05 from
            // 2020-01-02T03:04:05.000Z or 2020-01-02T03:04:05Z; the rest is ignored. A value that
            // fails to parse leaves 0, which displays as a time near the 1970 epoch.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // GMT matches the trailing Z of publishedAt; parsing in the device's zone would shift
            // every time by that zone's offset.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            long MillisecondsDate = 0;

            try {
                MillisecondsDate = format.parse(Constant.Home.get(position).get("date")).getTime();

            } catch (ParseException e) {

                e.printStackTrace();
            }
            // Relative to now with minute resolution; for example, a video published 90 minutes
            // ago shows as "1 hour ago".
            CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(MillisecondsDate, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            holder.date_text.setText(timeAgo);

            // Both the image and the title open the player the same way, using the position
            // captured at this bind.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Constant.position and Constant.viewSourceString are shared static fields.
                    // viewSourceString is written after startActivity returns, which is still
                    // before the new activity is created.
                    Constant.position = position;
                    Intent i = new Intent(getActivity(), YoutubePlayer.class);
                    // The player receives the video id and the raw title string as extras.
                    i.putExtra("id", Constant.Home.get(position).get("id"));
                    i.putExtra("title", Constant.Home.get(position).get("title"));
                    startActivity(i);
                    Constant.viewSourceString = Constant.Home.get(position).get("id");
                }
            });

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Constant.position = position;
                    Intent i = new Intent(getActivity(), YoutubePlayer.class);
                    i.putExtra("id", Constant.Home.get(position).get("id"));
                    i.putExtra("title", Constant.Home.get(position).get("title"));
                    startActivity(i);
                    Constant.viewSourceString = Constant.Home.get(position).get("id");

                }
            });

        }


        @Override
        public int getItemCount() {
            // The count follows Constant.Home, which both fetches append to only on the UI thread.
            return Constant.Home.size();
        }

        /**
         * Caches each row's views, including its own banner and the spinner used while the next
         * page loads.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView textView, date_text;
            AdView mAdView;
            ProgressBar progressBar;

            private ViewHolder(View itemView) {
                super(itemView);


                imageView = itemView.findViewById(R.id.image);
                textView = itemView.findViewById(R.id.text_view);
                mAdView = itemView.findViewById(R.id.adView);
                date_text = itemView.findViewById(R.id.date_text);
                progressBar = itemView.findViewById(R.id.progress);
            }
        }
    }
}
