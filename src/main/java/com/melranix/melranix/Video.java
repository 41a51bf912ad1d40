/*
 * Shows a fixed set of eight channels as a grid of logos and names, and on a tap either prompts
 * for an app update or opens ChannelHome for the chosen channel. onCreateView builds the list with
 * fill_with_data and hands it to HorizontalAdapter, which binds each Data entry to a cell inflated
 * from vertical_menu. A tap copies the entry's stream, name and position into shared static fields
 * on Constant. It starts ChannelHome only when a connected network is found. Home builds its
 * search URLs from Constant.Channel_id, so that field must be set before that screen opens.
 */
package com.melranix.melranix;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import com.melranix.melranix.YoutubeVideo.ChannelHome;

import java.util.ArrayList;
import java.util.List;

public class Video extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    RecyclerView.LayoutManager layoutManager;
    HorizontalAdapter horizontalAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          View view=inflater.inflate(R.layout.live,container,false);
        Log.e("viewpager","welcome viewpager");

        progressBar=view.findViewById(R.id.progress) ;
        // Hidden at once: the list is built in memory from fixed entries, so there is nothing to
        // wait for.
        progressBar.setVisibility(View.GONE);
        System.gc();

        // Replaces the calling thread's StrictMode policy with one that permits everything, and
        // the change stays in force for that thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        List<Data> data = fill_with_data();
        recyclerView=view.findViewById(R.id.recycler_view);
        // Three columns filled row by row, top to bottom; the eight entries lay out as rows of 3,
        // 3 and 2.
        layoutManager=new GridLayoutManager(getActivity(),3,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        horizontalAdapter = new HorizontalAdapter(data, getActivity());
        recyclerView.setAdapter(horizontalAdapter);



        return view;
    }

    /**
     * Builds a new list on each call, in display order. Each entry pairs a drawable logo, a label
     * and the channel id that a tap copies into Constant.Channel_id. An entry's index here is its
     * grid position, which is also what Constant.position receives on a tap.
     */
    public List<Data> fill_with_data() {

        List<Data> data = new ArrayList<>();
        data.add(new Data(R.drawable.tv9_news, "TV9 Kannada", "UCmiOo_y1UfxVDJxfLmSAsjw"));
        data.add(new Data(R.drawable.public_tv, "Public Tv", "UCl-OodciBGZ0k8K8rBZGe4w"));
        data.add(new Data(R.drawable.dighvijay_news, "DighVijay","UCU_Dzyqehuz3pVbZrOqOT3A"));
        data.add(new Data(R.drawable.tv5_news, "TV5 Kannada", "UCpzsmNuUEmod64DGgBDPO-Q"));
        data.add(new Data(R.drawable.news18_kannadam, "News18","UCa-vioGhe2btBcZneaPonKA"));
        data.add(new Data(R.drawable.news_1, "News1", "UCTvL-zDcTSHSxEVZ6N3Kn1A"));
        data.add(new Data(R.drawable.samaya_news, "Samaya News","UC9GaYW5zuw6ICN6C5EQpjCQ"));
        data.add(new Data(R.drawable.suvarna_news, "Suvarana ","UCf8w5m0YsRa8MHQ5bwSGmbw"));


        return data;
    }

    /**
     * Binds Data entries to grid cells; the list passed in is kept by reference, and getItemCount
     * follows its size.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<Data> horizontalList;
        Context context;

        HorizontalAdapter(List<Data> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        /**
         * Caches the cell's image and label views, so binding does not look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            MyViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.imageview);
                txtview=view.findViewById(R.id.txtview);
            }
        }


        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached (false), since
            // RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Both image and label are set on every bind, because a recycled holder still shows
            // the previous entry's content.
            holder.imageView.setImageResource(horizontalList.get(position).imageId);
            holder.txtview.setText(horizontalList.get(position).txt);
            // A new listener replaces the old one on each bind, so a recycled cell acts for the
            // entry it now shows.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getActivity() returns null once the fragment is detached, and the tap is
                    // then ignored; both branches need an activity for the dialog, the system
                    // service and the intent.
                    if (getActivity()!=null) {
                        // While Live.AppUpdate is true, every tap shows the update prompt and no
                        // channel is opened.
                        if (Live.AppUpdate) {

                            AlertDialog alert = new AlertDialog.Builder(getActivity())
                                    .setTitle("Download New App in Play Store New App Available")
                                    .setMessage("New Version Available on PlayStore Please Update")
                                    .setPositiveButton("YES! Install New App", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // The market: URI opens the store app's listing for
                                            // Live.Package_URL; if no activity handles that
                                            // scheme, ActivityNotFoundException is caught and the
                                            // same listing is opened by its web address.
                                            Uri uri = Uri.parse("market://details?id=" + Live.Package_URL);
                                            Intent browse = new Intent(Intent.ACTION_VIEW, uri);
                                            // NO_HISTORY keeps the listing off the back stack once
                                            // it is left, and NEW_DOCUMENT with MULTIPLE_TASK
                                            // opens it in a task of its own.
                                            browse.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            try {
                                                startActivity(browse);
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Live.Package_URL)));
                                            }
                                        }
                                    })
                                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            alert.show();
                            // The buttons are read only after show(), because the dialog builds
                            // them when it is first shown; before that, getButton returns null.
                            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            nbutton.setTextColor(Color.parseColor("#FF4081"));
                            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            pbutton.setTextColor(Color.parseColor("#FF4081"));

                        } else {

                            // Channel_id goes into Home's search URLs. These fields are written
                            // before the network check, so they change even when no channel opens.
                            Constant.Channel_id = horizontalList.get(position).stream;
                            Constant.ChannelName = horizontalList.get(position).txt;
                            Log.e("youtube", String.valueOf(Constant.Channel_id));
                            Constant.position = position;
                            // getActiveNetworkInfo returns null when there is no default network,
                            // so a null manager and a null info both end in the toast.
                            ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetworkInfo = null;
                            if (connec != null) {
                                activeNetworkInfo = connec.getActiveNetworkInfo();
                            }
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                                // No extras are put on the intent; the channel is passed only
                                // through the Constant fields set above.
                                Intent i = new Intent(getActivity(), ChannelHome.class);
                                startActivity(i);
                            } else {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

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
    }

    /**
     * One grid entry: imageId is a drawable resource id, txt is the label shown and copied to
     * Constant.ChannelName, and stream is the id copied to Constant.Channel_id.
     */
    public class Data {

        public int imageId;
        public String txt;
        public String stream;

        Data(int imageId, String txt, String stream) {

            this.imageId = imageId;
            this.txt = txt;
            this.stream = stream;
        }

    }
}
