/*
 * Feeds a ListView with one text row per AreaModel, showing its city name; a null list shows as
 * empty.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.model.net.AreaModel;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private List<AreaModel> areas;
    private LayoutInflater inflater;

    public AreaAdapter(Context context, List<AreaModel> areas) {
        this.areas = areas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getView, which indexes areas directly, is never
        // asked for a row.
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return areas != null ? areas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the list order rather than the areas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the root of
            // item_listview_area are not applied.
            convertView = inflater.inflate(R.layout.item_listview_area, null);
        }
        AreaViewHolder holder = (AreaViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new AreaViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
        }
        holder.name.setText(areas.get(position).getCity_name());
        return convertView;
    }

    static class AreaViewHolder {
        TextView name;
    }
}
