/*
 * RecyclerView adapter showing a grid of promoted apps from a list of string maps; it loads each
 * "app_image_link" with Glide and shows "app_name". Tapping a logo opens the "app_link" package in
 * the Play Store app. When no activity handles the market: scheme, it falls back to the web store
 * page. The list is kept by reference, so the caller must notify the adapter after changing it.
 */
package com.jalvevio.photosuit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvevio.photosuit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdsGridAdepter extends RecyclerView.Adapter<AdsGridAdepter.Holder>{

    private Context mContext;
    private ArrayList<HashMap<String, String>> mMoreAdds;

    public AdsGridAdepter(Context context, ArrayList<HashMap<String, String>> mMoreAdds) {
        this.mContext = context;
        this.mMoreAdds = mMoreAdds;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the RecyclerView's layout params without attaching the
        // view, which RecyclerView does itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ads_grid_item,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        HashMap<String, String> mMap = mMoreAdds.get(position);
        Glide.with(mContext).load(mMap.get("app_image_link")).placeholder(R.drawable.loader_small).into(holder.imgLogo);
        holder.txtName.setText(mMap.get("app_name"));

        // The listener captures the bound position and reads the package at click time via
        // mMoreAdds.get(position).
        holder.imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String appPackage = mMoreAdds.get(position).get("app_link");

                Uri uri = Uri.parse("market://details?id=" + appPackage);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mContext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException means nothing handles market: links, so the same
                    // id is opened as an http store page instead.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMoreAdds.size();
    }

    /**
     * Caches the logo and name views once per inflated item.
     */
    public class Holder extends RecyclerView.ViewHolder{

        private ImageView imgLogo;
        private TextView txtName;

        public Holder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.imgLogo);
            txtName = itemView.findViewById(R.id.txtName);

        }

    }
}
