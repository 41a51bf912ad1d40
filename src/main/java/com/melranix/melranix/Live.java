/*
 * Fragment showing a three-column grid of live channels whose stream URLs and video ids come from
 * Firebase Remote Config. onCreateView logs an analytics event and calls firebase(), which sets
 * defaults and, when a network is connected, fetches with zero cache expiration. On success the
 * values are activated and displayVersionMessage copies them into public static fields, builds the
 * tile list with fill_with_data and attaches HorizontalAdapter. The grid therefore stays empty,
 * with the spinner showing, until a fetch succeeds. Tapping a tile either prompts a store update
 * when AppUpdate is true, or records the stream in Constant and opens LiveYoutube.
 */
package com.melranix.melranix;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class Live extends Fragment {

    /**
     * Remote Config keys; each is read once per successful fetch in displayVersionMessage.
     */
    private static final String package_domain = "Package";
    private static final String version = "Version";
    private static final String dighvijay = "dighvijay";
    private static final String public_tv = "public_tv";
    private static final String news1 = "news1";
    private static final String samaya_news = "samaya_news";
    private static final String tv5kannada = "tv5kannada";
    private static final String tv9kannada = "tv9kannada";
    private static final String suvarana = "suvarana";
    private static final String news18kannada = "News18kannada";
    private static final String appUpdate = "AppUpdate";
    private static final String forceUpdate = "ForceUpdate";
    private static final String etv_bharath = "Etv_bharath";
    private static final String dighvijay_video = "dighvijay_video";
    private static final String public_tv_video = "public_tv_video";
    private static final String news1_video = "news1_video";
    private static final String samaya_news_video = "samaya_news_video";
    private static final String tv5kannada_video = "tv5kannada_video";
    private static final String tv9kannada_video = "tv9kannada_video";
    private static final String suvarana_video = "suvarana_video";
    private static final String news18kannada_video = "News18kannada_video";
    /**
     * Static copies of the fetched config; they outlive this fragment instance until the next
     * successful fetch overwrites them.
     */
    public static boolean AppUpdate;
    public static String News1_video = "";
    public static String News18kannada_video = "";
    public static String Suvarana_video = "";
    public static String Tv9kannada_video = "";
    public static String Tv5kannada_video = "";
    public static String Samaya_news_video = "";
    public static String Public_tv_video = "";
    public static String Etv_bharath = "";
    public static String News1 = "";
    public static String News18kannada = "";
    public static String Tv5kannada = "";
    public static String Tv9kannada = "";
    public static String Suvarana = "";
    public static String Public_tv = "";
    public static String Samaya_news = "";
    public static String Version = "";
    public static String Package_URL = "";
    public static boolean ForceUpdate;
    public static String Dighvijay = "";
    public static String Dighvijay_video = "";
    long time;
    String file = "/secure/live/thanthitv3/playlist.m3u8";
    private boolean isFragmentLoaded = false;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    HorizontalAdapter horizontalAdapter;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    ProgressBar progressBar;
    /**
     * Reassigned on each tile tap as well as in onCreateView.
     */
    public FirebaseAnalytics mfirebase;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        //inflate layout with recycler view
        View view = inflater.inflate(R.layout.live, container, false);


        // getActivity() is null while detached, so analytics is skipped rather than crashing.
        if (getActivity() != null) {
            //firebase analytics
            mfirebase = FirebaseAnalytics.getInstance(getActivity());
            Bundle params = new Bundle();

            params.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Live");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Live");
            params.putString(FirebaseAnalytics.Param.VALUE, "Live");
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Live");

            mfirebase.logEvent("Live", params);
        }

        recyclerView = view.findViewById(R.id.recycler_view);

        progressBar = view.findViewById(R.id.progress);

        // The spinner stays visible until displayVersionMessage hides it, so it marks a pending or
        // failed fetch.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);

        // Starts the config fetch asynchronously; the grid is filled later on the main thread by
        // the completion listener.
        firebase();

        Log.e("viewpager", "welcome viewpager");

        System.gc();

        // permitAll lifts every StrictMode thread check, network access included, for the calling
        // main thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        return view;
    }

    /**
     * One tile: drawable, label, stream URL and video id.
     */
    public class Data {
        public int imageId;
        public String txt;
        public String stream;
        public String video;

        Data(int imageId, String txt, String stream, String video) {
            this.imageId = imageId;
            this.txt = txt;
            this.stream = stream;
            this.video = video;
        }
    }


    /**
     * Reads the static fields at call time, so it must run after they are filled; the nine
     * entries' fixed order defines the positions sent to LiveYoutube and stored in
     * Constant.position.
     */
    public List<Data> fill_with_data() {

        List<Data> data = new ArrayList<>();
        data.add(new Data(R.drawable.dighvijay_news, "DighVijay", Dighvijay, Dighvijay_video));
        data.add(new Data(R.drawable.public_tv, "Public Tv", Public_tv, Public_tv_video));
        data.add(new Data(R.drawable.etv_bharath_news, "ETV Bharath", Etv_bharath, Etv_bharath));
        data.add(new Data(R.drawable.news18_kannadam, "News18", News18kannada, News18kannada_video));
        data.add(new Data(R.drawable.news_1, "News1", News1, News1_video));
        data.add(new Data(R.drawable.tv9_news, "TV9 Kannada", Tv9kannada, Tv9kannada_video));
        data.add(new Data(R.drawable.tv5_news, "TV5 Kannada", Tv5kannada, Tv5kannada_video));
        data.add(new Data(R.drawable.samaya_news, "Samaya News", Samaya_news, Samaya_news_video));
        data.add(new Data(R.drawable.suvarna_news, "Suvarana ", Suvarana, Suvarana_video));


        return data;
    }

    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        Context context;
        List<Data> horizontalList;

        HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView txtview;

            //constructor
            MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.txtview);
            }
        }


        /**
         * Each tile inflates vertical_menu and caches its image and label views in the holder.
         */
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


            holder.imageView.setImageResource(horizontalList.get(position).imageId);

            holder.txtview.setText(horizontalList.get(position).txt);


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // While the remote AppUpdate flag is true, every tile opens the update
                        // dialog instead of playing.
                        if (AppUpdate) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                    .setTitle("Download New App in Play Store New App Available")
                                    .setMessage("New Version Available on PlayStore Please Update")
                                    .setPositiveButton("YES! Install New App", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Tries the store app's market scheme first; the catch
                                            // falls back to the web page when no app handles that
                                            // scheme.
                                            Uri uri = Uri.parse("market://details?id=" + Package_URL);
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            try {
                                                startActivity(goToMarket);
                                            } catch (ActivityNotFoundException e) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=" + Package_URL)));
                                            }
                                        }
                                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();

                            alertDialog.show();
                            // getButton returns null before show(), so the buttons are recolored
                            // only after showing.
                            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            nbutton.setTextColor(Color.parseColor("#FF4081"));
                            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            pbutton.setTextColor(Color.parseColor("#FF4081"));
                        } else {

                            // The stream and position go into shared statics as well as the intent
                            // extras.
                            Constant.Stream_url = horizontalList.get(position).stream;
                            Constant.position = position;
                            Log.e("youtube", String.valueOf(Constant.stopyoutube));
                            Intent i = new Intent(getActivity(), LiveYoutube.class);
                            i.putExtra("title", horizontalList.get(position).txt);
                            i.putExtra("position", position);
                            i.putExtra("video", horizontalList.get(position).video);
                            startActivity(i);
                            if (getActivity() != null) {
                                // overridePendingTransition takes effect only when called right
                                // after startActivity.
                                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_up_hold);

                                //firebase analytics
                                mfirebase = FirebaseAnalytics.getInstance(getActivity());
                                Bundle params = new Bundle();

                                params.putString(FirebaseAnalytics.Param.ITEM_ID, horizontalList.get(position).txt);
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, horizontalList.get(position).txt);
                                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, horizontalList.get(position).txt);
                                params.putString(FirebaseAnalytics.Param.VALUE, horizontalList.get(position).txt);
                                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, horizontalList.get(position).txt);

                                // The event name and every parameter are the tile's label.
                                mfirebase.logEvent(horizontalList.get(position).txt, params);

                                Constant.position = position;
                                Log.e("youtube", String.valueOf(Constant.stopyoutube));
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Records the list size, nine here, in Constant on every call.
            Constant.LiveArray = horizontalList.size();
            return horizontalList.size();
        }
    }

    /**
     * Defaults from remote_config_defaults make getString and getBoolean return local values for
     * keys the server omits.
     */
    private void firebase() {


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        ConnectivityManager cm = null;
        NetworkInfo activeNetwork = null;

        if (getActivity() != null) {
            cm = (ConnectivityManager)
                    getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }

            // With no active connection the user gets a toast and no fetch is made, so the grid is
            // not built.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                getcurrentstoreversion();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getcurrentstoreversion() {

        try {
            if (getActivity() != null) {
                // Zero expiration asks for fresh values on every fetch; if the fetch fails,
                // throttling included, nothing is activated and the grid stays empty.
                long cacheExpiration = 0;

                mFirebaseRemoteConfig.fetch(cacheExpiration)
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    mFirebaseRemoteConfig.activateFetched();
                                    displayVersionMessage();
                                }
                            }
                        });
            }

        } catch (Exception e) {

        }
    }


    /**
     * Runs only after a successful fetch and activation. getBoolean yields false for a missing or
     * non-boolean value, so AppUpdate and ForceUpdate default to off unless the defaults file says
     * otherwise.
     */
    private void displayVersionMessage() {

        try {
            String onlineVersion = mFirebaseRemoteConfig.getString(version);
            progressBar.setVisibility(View.GONE);

            Public_tv = mFirebaseRemoteConfig.getString(public_tv);
            Tv5kannada = mFirebaseRemoteConfig.getString(tv5kannada);
            Tv9kannada = mFirebaseRemoteConfig.getString(tv9kannada);
            Samaya_news = mFirebaseRemoteConfig.getString(samaya_news);
            News1 = mFirebaseRemoteConfig.getString(news1);
            News18kannada = mFirebaseRemoteConfig.getString(news18kannada);
            Suvarana = mFirebaseRemoteConfig.getString(suvarana);
            Dighvijay = mFirebaseRemoteConfig.getString(dighvijay);

            AppUpdate = mFirebaseRemoteConfig.getBoolean(appUpdate);
            Package_URL = mFirebaseRemoteConfig.getString(package_domain);
            ForceUpdate = mFirebaseRemoteConfig.getBoolean(forceUpdate);
            Version = mFirebaseRemoteConfig.getString(version);

            Public_tv_video = mFirebaseRemoteConfig.getString(public_tv_video);
            Tv5kannada_video = mFirebaseRemoteConfig.getString(tv5kannada_video);
            Tv9kannada_video = mFirebaseRemoteConfig.getString(tv9kannada_video);
            Samaya_news_video = mFirebaseRemoteConfig.getString(samaya_news_video);
            News1_video = mFirebaseRemoteConfig.getString(news1_video);
            News18kannada_video = mFirebaseRemoteConfig.getString(news18kannada_video);
            Suvarana_video = mFirebaseRemoteConfig.getString(suvarana_video);
            Dighvijay_video = mFirebaseRemoteConfig.getString(dighvijay_video);
            Etv_bharath = mFirebaseRemoteConfig.getString(etv_bharath);


            // The list is built after the statics above are set, so the tiles carry the fetched
            // values.
            List<Data> data = fill_with_data();

            // Three columns with nine tiles gives three rows.
            layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);

            horizontalAdapter = new HorizontalAdapter(data, getActivity());

            recyclerView.setAdapter(horizontalAdapter);

            Log.e("onlineversion", onlineVersion);
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Marks the fragment as loaded the first time it becomes visible; the flag is never reset.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isFragmentLoaded) {
            isFragmentLoaded = true;
        }
    }

}
