/*
 * Feeds a grid with one label per string in tags. Each cell is built from grid_row through a
 * ViewHolder kept in the view's tag. Every item reports itself disabled, so the grid's cells are
 * neither clickable nor selectable.
 */
package com.velbevel.frutapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.frutapp.R;

import java.util.List;

public class AdapterGridView extends BaseAdapter {

    private Context ctx = null;
    private List<String> tags = null;

    int[] images = new int[]{R.drawable.ok};


    public AdapterGridView(Context ctx, List<String> tags) {
        this.ctx = ctx;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position yields a null item and id 0, so callers can read a cell's label only from
        // the tags list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // create a new view of my layout and inflate it in the row
        View vi = convertView;
        ViewHolder holder;

        // A new cell has its holder built and cached. A recycled cell also gets the tick_icon
        // drawable in the else branch, and for both cases the text and image tag are set again
        // below.
        if (convertView == null) {
            LayoutInflater l = ((Activity) ctx).getLayoutInflater();
            vi = l.inflate(R.layout.grid_row, null, true);

            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.item_text);
            holder.image = (ImageView) vi.findViewById(R.id.item_image);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();

            holder.text.setText(tags.get(position));
            holder.image.setImageDrawable(ctx.getResources().getDrawable(R.drawable.tick_icon));
            holder.image.setTag(R.drawable.tick_icon);
        }

        holder.text.setText(tags.get(position));
        // The image's tag holds the drawable resource id as an Integer.
        holder.image.setTag(R.drawable.tick_icon);

        vi.setTag(holder);

        return vi;
    }


    /**
     * Together with isEnabled returning false for every position, this makes the grid treat all
     * cells as dividers that ignore taps.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    static class ViewHolder {
        TextView text;
        ImageView image;

    }
}
