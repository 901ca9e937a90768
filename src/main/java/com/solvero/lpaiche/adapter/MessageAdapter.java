/*
 * Shows messages as rows with a type icon, title, time and detail text. The icon depends on two
 * things: whether the message's read flag equals "1", and whether its type is DEAL. Rows reuse
 * views through a ViewHolder kept in the row tag.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.model.net.MessageModel;
import com.solvero.model.status.MessageType;

import java.util.List;

/**
 * 消息
 */

public class MessageAdapter extends BaseAdapter {

    private List<MessageModel> messages;

    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageModel> messages) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null check here or in getItem, so the adapter must be constructed with a
        // non-null list.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Passes the parent so the row's root layout params are resolved, but attachToRoot is
            // false because the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.item_listview_message, parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.typeIconView = (ImageView) convertView.findViewById(R.id.iv_message_type);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_message_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
            convertView.setTag(holder);
        }
        MessageModel msg = messages.get(position);

        // Any read value other than "1", null included, counts as unread. For example, read "0"
        // with type DEAL gives message_deal_new, and read "1" with a non-DEAL type gives
        // message_notice_readed.
        if ("1".equals(msg.getReaded())) {
            if (msg.getType() == MessageType.DEAL) {
                holder.typeIconView.setImageResource(R.mipmap.message_deal_readed);
            } else {
                holder.typeIconView.setImageResource(R.mipmap.message_notice_readed);
            }
        } else {
            if (msg.getType() == MessageType.DEAL) {
                holder.typeIconView.setImageResource(R.mipmap.message_deal_new);
            } else {
                holder.typeIconView.setImageResource(R.mipmap.message_notice_new);
            }
        }

        holder.titleView.setText(msg.getTitle());
        holder.dateView.setText(msg.getTime());
        holder.contentView.setText(msg.getDetail());
        return convertView;
    }

    /**
     * Not static, so each holder also keeps a reference to its adapter.
     */
    class ViewHolder {

        ImageView typeIconView;

        TextView titleView;

        TextView dateView;

        TextView contentView;

    }

}
