package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.model.net.SuggestModel;

import java.util.List;

/**
 * 投诉建议列表
 */
public class SuggestAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<SuggestModel> suggests;

    public SuggestAdapter(Context context, List<SuggestModel> suggests) {
        this.suggests = suggests;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suggests != null ? suggests.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return suggests != null ? suggests.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_suggest, parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_suggest_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_suggest_time);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_suggest_desc);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_suggest_reply);
            convertView.setTag(holder);
        }
        SuggestModel suggest = suggests.get(position);
        holder.typeView.setText(suggest.getType() != null ? suggest.getType().label : "");
        holder.timeView.setText(suggest.getCreatetime());
        holder.descView.setText(suggest.getDesc());
        // The reply stays null until the service answers.
        if (TextUtils.isEmpty(suggest.getReply())) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setText(String.format("回复：%s", suggest.getReply()));
            holder.replyView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {

        TextView typeView;

        TextView timeView;

        TextView descView;

        TextView replyView;

    }

}
