/*
 * Shows BidListModel.BidItem rows with name, date, price and status label. The status view is
 * marked activated for a leading bid and cleared for an outbid one. View holders are kept in the
 * view tags so the lookups run once per inflated row.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.model.net.BidListModel;
import com.solvero.model.status.BidStatus;

import java.util.List;

public class BidHistoryAdapter extends BaseAdapter {

    private List<BidListModel.BidItem> bids;
    private LayoutInflater inflater;

    public BidHistoryAdapter(Context context, List<BidListModel.BidItem> bids) {
        this.bids = bids;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike the other list adapters here, there is no null check, so the bids list must be
        // non-null.
        return bids.size();
    }

    @Override
    public Object getItem(int position) {
        return bids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row layout's root params
            // while leaving the ListView to add the view itself.
            convertView = inflater.inflate(R.layout.item_listview_bid_history, parent, false);
        }
        BidViewHolder holder = (BidViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new BidViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_bid_history_item_name);
            holder.date = (TextView) convertView.findViewById(R.id.tv_bid_history_item_date);
            holder.price = (TextView) convertView.findViewById(R.id.tv_bid_history_item_price);
            holder.status = (TextView) convertView.findViewById(R.id.tv_bid_history_item_status);
            convertView.setTag(holder);
        }
        BidListModel.BidItem model = bids.get(position);

        holder.name.setText(model.getName());
        holder.date.setText(model.getDate());
        holder.price.setText(model.getPrice());
        holder.status.setText(model.getStatus().label);

        // Statuses other than LEAD and OUT leave the activated flag as the recycled view last had
        // it.
        if (model.getStatus() == BidStatus.LEAD) {
            holder.status.setActivated(true);
        } else if (model.getStatus() == BidStatus.OUT) {
            holder.status.setActivated(false);
        }

        return convertView;
    }

    class BidViewHolder {
        TextView name;
        TextView date;
        TextView price;
        TextView status;
    }
}
