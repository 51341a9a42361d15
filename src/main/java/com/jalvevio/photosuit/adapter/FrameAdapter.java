/*
 * Adapter for frame images given as path or URL strings, loaded with Glide into recycled rows.
 * Tapping a frame calls gotoEditor on the hosting SelectSuitActivity with that row's position. The
 * context passed in must therefore be a SelectSuitActivity, or the cast in getView throws
 * ClassCastException.
 */
package com.jalvevio.photosuit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvevio.photosuit.R;
import com.jalvevio.photosuit.SelectSuitActivity;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {
    /**
     * A single holder field is overwritten on every getView call and is only meaningful during
     * that call.
     */
    Holder holder = null;
    LayoutInflater inflater = null;
    ArrayList<String> frameList;
    Context context;

    public FrameAdapter(Context applicationContext, ArrayList<String> frames) {
        frameList = frames;
        context = applicationContext;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        ImageView img;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {

        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast runs on every bind, before any inflation.
        final SelectSuitActivity selectSuitActivity = (SelectSuitActivity)context;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so the root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.template_row, null);
            holder.img = convertView.findViewById(R.id.imgTemplate);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        Glide.with(context)
                .load(frameList.get(position))
                .placeholder(R.drawable.loader_small)
                .into(holder.img);

        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position.
        holder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectSuitActivity.gotoEditor(position);
            }

        });
        return convertView;
    }

}
