/*
 * Backs the drawer list with rows built in code. getView makes a new horizontal LinearLayout on
 * every call rather than reusing convertView, and colours it from selectedPosition, the adapter's
 * only selection state. setViewSelected changes that state and calls notifyDataSetChanged so the
 * list redraws.
 */
package com.miralio.adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miralio.helpers.ScreenHelper;
import com.miralio.models.DuoMenuItemModel;

import java.util.ArrayList;

/**
 * The drawer's rows: an icon (a drawable, or an image URL) and a title. The selected row is drawn
 * in the selected colour.
 */
public class DuoMenuAdapter extends BaseAdapter {
    private final ArrayList<DuoMenuItemModel> items;
    private final int selectedColor;
    /**
     * -1 means no row is selected; at most one row holds the mark.
     */
    private int selectedPosition = -1;

    public DuoMenuAdapter(ArrayList<DuoMenuItemModel> items, int selectedColor) {
        this.items = items;
        this.selectedColor = selectedColor;
    }

    /**
     * Selecting a row moves the mark to it. Deselecting clears the mark only if that row holds it.
     * Example: with row 2 selected, setViewSelected(5, false) keeps row 2 selected.
     */
    public void setViewSelected(int position, boolean selected) {
        if (selected) {
            selectedPosition = position;
        } else if (selectedPosition == position) {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DuoMenuItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DuoMenuItemModel item = items.get(position);
        LinearLayout row = new LinearLayout(parent.getContext());
        int pad = ScreenHelper.dpToPx(12);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(position == selectedPosition ? selectedColor : Color.TRANSPARENT);
        ImageView icon = new ImageView(parent.getContext());
        // A drawable icon wins over a URL. With neither, the ImageView stays empty but keeps its
        // slot.
        if (item.icon != null) {
            icon.setImageDrawable(item.icon);
        } else if (item.iconUrl != null) {
            Glide.with(icon).load(item.iconUrl).into(icon);
        }
        // A 24dp square; dpToPx uses the system density, so this is 72px at density 3.0.
        row.addView(icon, ScreenHelper.dpToPx(24), ScreenHelper.dpToPx(24));
        TextView title = new TextView(parent.getContext());
        title.setText(item.title);
        title.setTextColor(Color.WHITE);
        title.setPadding(pad, 0, 0, 0);
        row.addView(title);
        return row;
    }
}
