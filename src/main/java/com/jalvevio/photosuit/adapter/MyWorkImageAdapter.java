/*
 * Adapter for saved images given as file paths and shown through Glide; tapping one opens
 * ResultActivity with that path. Rows are recycled through a Holder kept in the view tag, so the
 * image view is looked up only when a row is first inflated.
 */
package com.jalvevio.photosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvevio.photosuit.R;
import com.jalvevio.photosuit.ResultActivity;

import java.util.ArrayList;

public class MyWorkImageAdapter extends BaseAdapter {
    Holder holder = null;
    private Activity _activity;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly and needs notifyDataSetChanged after changes.
     */
    private ArrayList<String> _filePaths = new ArrayList<String>();
    LayoutInflater inflater = null;

    public MyWorkImageAdapter(Activity activity, ArrayList<String> filePaths, int imageWidth) {
        this._activity = activity;
        this._filePaths = filePaths;
        // The inflater comes from the activity, so inflated rows use its theme.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        ImageView img;
    }

    @Override
    public int getCount() {
        return _filePaths.size();
    }

    @Override
    public Object getItem(int position) {

        return _filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means a new row is inflated and its holder stored in the tag;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.mywork_row, null);
            holder.img = convertView.findViewById(R.id.imgMyWork);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }

        // Each path string is handed to Glide, which replaces any earlier load on the recycled
        // image view.
        Glide.with(_activity)
                .load(_filePaths.get(position))
                .placeholder(R.drawable.loader_small)
                .into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ResultActivity receives the tapped image's path under the "path" extra; the
                // position is captured per bind, so a recycled row sends its current path.
                Intent objResultintent = new Intent(_activity, ResultActivity.class);
                objResultintent.putExtra("path", _filePaths.get(position));
                _activity.startActivity(objResultintent);
            }

        });
        return convertView;
    }

}
