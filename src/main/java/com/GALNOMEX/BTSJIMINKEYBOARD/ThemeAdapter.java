package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter that shows each ThemeImage's bitmap. The context must be an Activity, because
 * getView casts it to get the inflater.
 */
class ThemeAdapter extends ArrayAdapter<ThemeImage> {

    private final Context context;
    private int layoutResId;
    private ArrayList<ThemeImage> items = new ArrayList<ThemeImage>();

    public ThemeAdapter(Context context, int layoutResId, ArrayList<ThemeImage> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
        this.context = context;
        // items is the same list handed to super, so getItem and items.get return the same
        // element.
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = null;

        // Rows are recycled. A new row stores a ViewHolder in its tag and a reused row reads it
        // back, so findViewById runs once per row.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder();
            holder.imageView = row.findViewById(R.id.listview_image);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            row = convertView;
        }

        ThemeImage item = items.get(position);
        holder.imageView.setImageBitmap(item.getBitmap());

        return row;
    }

    static class ViewHolder {
        ImageView imageView;
    }
}
