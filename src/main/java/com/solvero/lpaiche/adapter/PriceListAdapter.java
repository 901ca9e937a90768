/*
 * Shows historical deal prices as rows with the car name, a description, the trade time and a
 * price formatted by PriceFormatter. Rows reuse their views through a ViewHolder stored in the row
 * tag.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.PriceFormatter;
import com.solvero.model.net.OrderModel;

import java.util.List;

/**
 * 历史价格
 */

public class PriceListAdapter extends BaseAdapter {

    private Context context;

    private List<OrderModel> orders;

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list reference; getCount and getItem return 0 or null when it is null.
     */
    public PriceListAdapter(Context context, List<OrderModel> orders){
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row is not attached here; the ListView adds it.
            convertView = inflater.inflate(R.layout.item_listview_history_price, null);
        }
        // A holder is created only the first time, when the tag is empty, so each row view runs
        // findViewById once.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_price_model);
            holder.summaryView = (TextView) convertView.findViewById(R.id.tv_price_summary);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_price_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price_price);
            convertView.setTag(holder);
        }
        OrderModel order = orders.get(position);
        holder.modelView.setText(order.getCar_name());
        holder.summaryView.setText(order.getDesc());
        holder.timeView.setText(order.getTrade_time());

        // The price passes through Integer.valueOf and is unboxed before PriceFormatter formats
        // it.
        holder.priceView.setText(PriceFormatter.format(Integer.valueOf(order.getPrice()).intValue()));
        return convertView;
    }

    static class ViewHolder{

        TextView modelView;

        TextView summaryView;

        TextView timeView;

        TextView priceView;

    }

}
