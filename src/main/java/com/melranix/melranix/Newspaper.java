/*
 * Shows a three-column grid of news sites, each tile an icon with a label, and opens the tapped
 * site in a Chrome Custom Tab. onCreateView builds the fixed list from fill_with_data, gives it to
 * HorizontalAdapter and logs an analytics event. The adapter's click handler does one of two
 * things. When Live.AppUpdate is set, it shows an update prompt. Otherwise it checks for an active
 * network and passes the tile's URL to news. news pins Chrome as the tab's browser and, if Chrome
 * cannot be started, calls newsChrome to offer installing it.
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
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class Newspaper extends Fragment {
    /**
     * These view references are filled in onCreateView and point at the current view hierarchy, so
     * they are replaced each time the view is rebuilt.
     */
    RecyclerView recyclerView;
    HorizontalAdapter horizontalAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * The spinner is tinted and then set to GONE, so the grid appears without it.
     */
    ProgressBar progressBar;
    long time;
    /**
     * Builds the grid once per view creation: a fresh data list, a new layout manager and a new
     * adapter each time the fragment's view is made.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live, container, false);
        // This is only a request, and the runtime may ignore it.
        System.gc();
        // permitAll lifts StrictMode's thread checks for the calling thread, here the UI thread,
        // so disk or network work on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        recyclerView=view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress);
        // SRC_IN tints the indeterminate drawable with the progress colour while keeping its
        // shape.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);
        // Analytics needs a Context, so the event is logged only while the fragment is attached.
        // The bundle tags it as item "3" named NewsPaper.
        if (getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.VALUE, "NewsPaper");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NewsPaper");
            mFirebaseAnalytics.logEvent("NewsPaper", bundle);
        }
        List<Data> vertical=fill_with_data();
        // The grid has three columns, scrolls vertically and is not reversed. With the 37 entries
        // from fill_with_data that gives 12 full rows and a single tile in the 13th.
        layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this list by reference, and tile order follows list order.
        horizontalAdapter=new HorizontalAdapter(vertical, getActivity());
        recyclerView.setAdapter(horizontalAdapter);
        // Logged at error level under the tag viewpager each time the view is built.
        Log.e("viewpager","welcome viewpager");
        return view;
    }
    /**
     * Returns a new list on every call, in grid order, so the first add is the top-left tile. Each
     * entry pairs a drawable, the label shown under it (trailing spaces are kept as written) and
     * the URL opened on tap, which is passed on unchanged, http or https.
     */
    public List<Data> fill_with_data() {
        List<Data> data = new ArrayList<>();
        data.add(new Newspaper.Data(R.drawable.udayavani_news,"Udayavani","https://www.udayavani.com"));
        data.add(new Newspaper.Data(R.drawable.dighvijay_news,"Prajavani","https://www.prajavani.net/"));
        data.add(new Newspaper.Data(R.drawable.vijay_karnadaka_news,"Vijay karnadaka","https://vijaykarnataka.indiatimes.com"));
        data.add(new Newspaper.Data(R.drawable.vijayavani_news,"Vijaya vani","https://www.vijayavani.net/"));
        data.add(new Newspaper.Data(R.drawable.varthabharathi_news,"VarthaBharathi","http://www.varthabharati.in/"));
        data.add(new Newspaper.Data(R.drawable.sanjevani_news,"Sanjevani","http://sanjevani.com/sanjevani/"));
        data.add(new Newspaper.Data(R.drawable.kannada_dunia_news,"Kannada dunia","http://kannadadunia.com/"));
        data.add(new Newspaper.Data(R.drawable.kannadaprabha_news,"Kannadaprabha ","https://www.kannadaprabha.com/"));
        data.add(new Newspaper.Data(R.drawable.onindia_kannada_news,"One india ","https://kannada.oneindia.com/"));
        data.add(new Newspaper.Data(R.drawable.eesanje_news,"Eesanje ","https://www.eesanje.com/"));
        data.add(new Newspaper.Data(R.drawable.zeekannada_news,"ZeeNews ","https://zeenews.india.com/kannada"));
        data.add(new Newspaper.Data(R.drawable.public_tv,"Public Tv","https://publictv.in/live"));
        data.add(new Newspaper.Data(R.drawable.news18_kannadam,"News18","https://kannada.news18.com/"));
        data.add(new Newspaper.Data(R.drawable.tv5_news,"TV5 Kannada","http://www.tv5kannada.com/"));
        data.add(new Newspaper.Data(R.drawable.samaya_news,"Samaya News","https://samayatv.in/live/"));
        data.add(new Newspaper.Data(R.drawable.suvarna_news,"Suvarana ","https://kannada.asianetnews.com/"));
        data.add(new Newspaper.Data(R.drawable.webdunia_kannadam_news,"webdunia kannadam ","http://kannada.webdunia.com/"));
        data.add(new Newspaper.Data(R.drawable.etv_bharath_news,"ETV Bharath ","https://www.etvbharat.com/kannada/karnataka"));
        data.add(new Newspaper.Data(R.drawable.chitraloka_news,"Chitraloka ","https://www.chitraloka.com/"));
        data.add(new Newspaper.Data(R.drawable.filmibeat_kannada_news,"Filmibeat ","https://kannada.filmibeat.com/"));
        data.add(new Newspaper.Data(R.drawable.boldsky_kannada_news,"Bold sky kannada ","https://kannada.boldsky.com/"));
        data.add(new Newspaper.Data(R.drawable.goodreturns_kannada_news,"goodReturns ","https://kannada.goodreturns.in"));
        data.add(new Newspaper.Data(R.drawable.karavali_ale_news,"Karavali Ale ","http://www.karavalikarnataka.com/home.aspx"));
        data.add(new Newspaper.Data(R.drawable.nativeplanet_news,"Native planet ","https://kannada.nativeplanet.com/"));
        data.add(new Newspaper.Data(R.drawable.balkani_news,"Balkarani news ","https://balkaninews.com/"));
        data.add(new Newspaper.Data(R.drawable.praja_pragathi_news,"Praja pragathi ","https://prajapragathi.com/"));
        data.add(new Newspaper.Data(R.drawable.suddimane_news,"suddimane ","https://suddimane.com/"));
        data.add(new Newspaper.Data(R.drawable.justkannada_news,"Just kannada ","https://www.justkannada.in/"));
        data.add(new Newspaper.Data(R.drawable.sahil_online_news,"sahil online ","http://www.sahilonline.net/ka"));
        data.add(new Newspaper.Data(R.drawable.cini_suddi_news,"cini suddi ","http://www.cinisuddi.com/"));
        data.add(new Newspaper.Data(R.drawable.bc_suddi_news,"BC suddi ","http://www.bcsuddi.com/"));
        data.add(new Newspaper.Data(R.drawable.ensuddi_news,"Ensuddi ","http://www.ensuddi.com/en/"));
        data.add(new Newspaper.Data(R.drawable.cini_suddi_news,"cini suddi ","http://www.cinisuddi.com/"));
        data.add(new Newspaper.Data(R.drawable.tulunadu_news,"tulunadu news ","https://tulunadunews.com/"));
        data.add(new Newspaper.Data(R.drawable.suddimoola_news,"suddi moola ","http://epaper.suddimoola.com/"));
        data.add(new Newspaper.Data(R.drawable.mysooru_mitra_news,"Mysuru mitra ","https://mysurumithra.com/"));
        data.add(new Newspaper.Data(R.drawable.vk_news,"Vk news ","https://vijaykarnataka.indiatimes.com/"));
        return data;
    }
    /**
     * Binds Data entries to grid cells. It is an inner, non-static class, so its click handler can
     * call the fragment's getActivity, startActivity and news.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<Newspaper.Data> horizontalList;
        Context context;
        /**
         * The list is held by reference, so a later change to it needs a notify call before the
         * grid redraws.
         */
        HorizontalAdapter(List<Newspaper.Data> horizontalList, Context context){
            this.horizontalList=horizontalList;
            this.context=context;
        }
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates vertical_menu against the parent without attaching it, because RecyclerView
            // attaches the holder's view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final @SuppressLint("RecyclerView") int position) {
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.txtview.setText(horizontalList.get(position).txt);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null){
                        // While Live.AppUpdate is true, tapping any tile shows the update prompt
                        // and no site is opened.
                        if (Live.AppUpdate) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                    .setTitle("Download New App in Play Store New App Available")
                                    .setMessage("New Version Available on PlayStore Please Update")
                                    .setPositiveButton("YES! Install New App", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The market scheme is handled by a store app. If none
                                            // is installed, startActivity throws
                                            // ActivityNotFoundException and the web store page for
                                            // the same package id opens instead.
                                            Uri uri = Uri.parse("market://details?id=" + Live.Package_URL);
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                            // These flags open the store as a separate document
                                            // and task, and keep it out of the history once left.
                                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            try {
                                                startActivity(goToMarket);
                                            } catch (ActivityNotFoundException e) {
                                                startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=" + Live.Package_URL)));
                                            }
                                        }
                                    })

                                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();

                            // The buttons are built when the dialog is first shown, so getButton
                            // is only called after show(); before that it returns null.
                            alertDialog.show();

                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));

                        } else {
                            if (getActivity() != null){
                                // getSystemService may return null. That leaves activeNetwork
                                // null, which counts as offline below.
                                ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = null;
                                if (connMgr != null) {
                                    activeNetwork = connMgr.getActiveNetworkInfo();
                                }
                                // A tile opens only when an active network exists and reports
                                // connected; otherwise a short toast is shown and nothing else
                                // happens.
                                if (activeNetwork != null && activeNetwork.isConnected()) {
                                    // stream holds the site's URL taken from fill_with_data.
                                    news(horizontalList.get(position).stream);
                                } else {
                                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
        /**
         * Caches the icon and label views found once per inflated cell, so binding does not search
         * the view tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView imageView;
            private TextView txtview;
            MyViewHolder(View view) {
                super(view);
                imageView=view.findViewById(R.id.imageview);
                txtview=view.findViewById(R.id.txtview);
            }
        }
    }
    /**
     * Plain holder for one tile: a drawable id, a label, and in stream the URL that news opens. As
     * an inner class, each instance keeps a reference to its Newspaper.
     */
    public class Data {
        public int imageId;
        public String txt;
        public String stream;
        Data(int imageId, String txt, String stream){
            this.imageId=imageId;
            this.txt=txt;
            this.stream=stream;
        }
    }
    /**
     * Opens liveURL in a Custom Tab with a title, the primary colour as toolbar and slide
     * animations. It does nothing if the fragment is detached.
     */
    private void news(String liveURL) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (getActivity() != null) {
            builder.setShowTitle(true);
            // The tab slides up on open and down on close, while the hold animations keep this
            // screen still underneath.
            builder.setStartAnimations(getActivity(), R.anim.slide_up, R.anim.slide_up_hold);
            builder.setExitAnimations(getActivity(), R.anim.slide_down_hold, R.anim.slide_down);
            builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            try {
                // Pinning the package means the tab opens only in Chrome. Without Chrome,
                // launchUrl throws ActivityNotFoundException and newsChrome offers the install.
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(getActivity(), Uri.parse(liveURL));
            } catch (ActivityNotFoundException e) {
                newsChrome();
            }
        }
    }
    /**
     * Asks whether to install Chrome. Confirming opens Chrome's store page; cancelling just closes
     * the dialog.
     */
    private void newsChrome() {
        if (getActivity() != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Install Chrome browser")
                    .setMessage("Continue to  Read News Paper.Please Install Chrome")
                    .setPositiveButton("YES! Install Chrome App", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Goes straight to the store's web page for Chrome. The catch retries
                            // with a plain view intent for the same address.
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome")));
                            }
                        }
                    })

                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            alertDialog.show();

            // Recoloured after show() for the same reason as in the update prompt: the buttons
            // exist only once the dialog is shown.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF4081"));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        }
    }
    /**
     * Defers to Fragment; the fragment adds no pause-time work of its own.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

}
