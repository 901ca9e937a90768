package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.model.net.HandlerCarPersonModel;

import java.util.List;

/**
 * 提车人列表
 */
public class TakeCarPersonAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<HandlerCarPersonModel> persons;

    public TakeCarPersonAdapter(Context context, List<HandlerCarPersonModel> persons) {
        this.persons = persons;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return persons != null ? persons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return persons != null ? persons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_takecar_man, parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_take_man_item_name);
            holder.sexView = (TextView) convertView.findViewById(R.id.tv_take_man_item_sex);
            holder.mobileView = (TextView) convertView.findViewById(R.id.tv_take_man_item_mobile);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_take_man_item_state);
            convertView.setTag(holder);
        }
        HandlerCarPersonModel person = persons.get(position);
        holder.nameView.setText(person.getReal_name());
        holder.sexView.setText(person.getSex() != null ? person.getSex().label : "");
        holder.mobileView.setText(person.getMobile());
        holder.stateView.setText(person.getStatus() != null ? person.getStatus().label : "");
        return convertView;
    }

    static class ViewHolder {

        TextView nameView;

        TextView sexView;

        TextView mobileView;

        TextView stateView;

    }

}
