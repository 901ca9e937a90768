package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.PriceFormatter;
import com.solvero.lpaiche.util.ThumbnailUrl;
import com.solvero.model.net.OrderModel;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 拍卖大厅拍单列表
 */
public class AuctionOrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<OrderModel> orders;

    private ImageOptions imageOptions;

    public AuctionOrderAdapter(Context context, List<OrderModel> orders) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);

        int imageW = context.getResources().getDimensionPixelSize(R.dimen.deal_order_img_width);
        int imageH = context.getResources().getDimensionPixelSize(R.dimen.deal_order_img_height);
        imageOptions = new ImageOptions.Builder()
                .setSize(imageW, imageH)
                .setLoadingDrawableId(R.mipmap.car_default)// 加载前的默认图片
                .setFailureDrawableId(R.mipmap.car_default)// 加载失败后的默认图片
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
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
            convertView = inflater.inflate(R.layout.item_listview_order, parent, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_order_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.remainView = (TextView) convertView.findViewById(R.id.tv_order_remain);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.followedView = (TextView) convertView.findViewById(R.id.tv_order_followed);
            convertView.setTag(holder);
        }
        OrderModel order = orders.get(position);

        x.image().bind(holder.photoView, ThumbnailUrl.getThumbnailUrl(order.getImg(), R.dimen.deal_order_img_width, R.dimen.deal_order_img_height), imageOptions);
        holder.nameView.setText(order.getCar_name());
        // price is the starting price in yuan, sent as integer text.
        holder.priceView.setText(String.format("起拍价：%s", PriceFormatter.format(Integer.valueOf(order.getPrice()))));

        // remaining_time is in milliseconds; the list is reloaded when the nearest one runs out.
        long remaining = order.getRemaining_time() / 1000;
        if (remaining > 0) {
            holder.remainView.setText(String.format("剩余 %02d:%02d:%02d", remaining / 3600, remaining % 3600 / 60, remaining % 60));
            holder.remainView.setVisibility(View.VISIBLE);
        } else {
            holder.remainView.setVisibility(View.GONE);
        }

        holder.stateView.setText(order.getState() != null ? order.getState().label : "");
        holder.followedView.setVisibility(order.getIs_followed() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {

        ImageView photoView;

        TextView nameView;

        TextView priceView;

        TextView remainView;

        TextView stateView;

        TextView followedView;

    }

}
