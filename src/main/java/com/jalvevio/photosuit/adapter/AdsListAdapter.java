/*
 * ListView adapter for promoted apps, each a map with "app_image_link", "app_name" and "app_desc".
 * getView stores a ViewHolder in the view's tag, so findViewById runs only when a row is first
 * inflated. mContext must be an Activity, because inflation casts it to get its layout inflater.
 */
package com.jalvevio.photosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvevio.photosuit.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdsListAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> data;
    Context mContext;


    public AdsListAdapter(Context mContext, ArrayList<HashMap<String, String>> data) {
        this.data = data;
        this.mContext = mContext;
    }


    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order rather than item identity.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's views so recycled rows skip the lookups.
     */
    static class ViewHolder {

        ImageView thumb_image;
        TextView txtTitleText, txtContentText;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.ads_list_item, null);
            holder = new ViewHolder();
            holder.thumb_image = convertView.findViewById(R.id.thumb_image);
            holder.txtTitleText = convertView.findViewById(R.id.txtTitleText);
            holder.txtContentText = convertView.findViewById(R.id.txtContentText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> mMap = data.get(position);

        Log.e("URL", mMap.get("app_image_link"));

        // Glide cancels any earlier load on the same ImageView, so a recycled row does not end up
        // with the previous row's image.
        Glide.with(this.mContext).load(mMap.get("app_image_link")).placeholder(R.drawable.loader_small).into(holder.thumb_image);
        holder.txtTitleText.setText(mMap.get("app_name"));
        holder.txtContentText.setText(mMap.get("app_desc"));


        return convertView;
    }
}
