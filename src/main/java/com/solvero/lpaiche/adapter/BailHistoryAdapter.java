/*
 * Lists BailModel records in a ListView, one row each with the use type's label, the time, the
 * detail text and two amounts run through PriceFormatter. Rows keep a view holder in the view's
 * tag, so the five TextViews are looked up only when a row view is first inflated.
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
import com.solvero.model.net.BailModel;

import java.util.List;

public class BailHistoryAdapter extends BaseAdapter {

    private Context context;

    private List<BailModel> bails;
    private LayoutInflater inflater;

    public BailHistoryAdapter(Context context, List<BailModel> bails) {
        this.context = context;
        this.bails = bails;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows, and getItem then returns null for any position.
        return bails != null ? bails.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bails != null ? bails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_bail_history, null);
        }
        // A recycled view already carries the holder stored by setTag below; a freshly inflated
        // one has no tag, so a holder is built once for it.
        BailViewHolder holder = (BailViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new BailViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.tv_bail_history_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_bail_history_time);
            holder.summary = (TextView) convertView.findViewById(R.id.tv_bail_history_summary);
            holder.frozen = (TextView) convertView.findViewById(R.id.tv_bail_history_frozen);
            holder.remain = (TextView) convertView.findViewById(R.id.tv_bail_history_remain);
            convertView.setTag(holder);
        }
        BailModel bailModel = bails.get(position);

        // The use type's label field supplies the row's type text, so getUse_type() must not
        // return null here.
        holder.type.setText(bailModel.getUse_type().label);
        holder.time.setText(bailModel.getUse_time());
        holder.summary.setText(bailModel.getUse_detail());
        // Occurred money and remaining amount go through the same PriceFormatter.format call.
        holder.frozen.setText(PriceFormatter.format(bailModel.getOccur_money()));
        holder.remain.setText(PriceFormatter.format(bailModel.getRemain_amount()));
        return convertView;
    }

    static class BailViewHolder {
        TextView type;
        TextView time;
        TextView summary;
        TextView frozen;
        TextView remain;
    }
}
