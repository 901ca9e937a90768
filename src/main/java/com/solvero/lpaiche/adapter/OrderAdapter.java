/*
 * Lists the user's bid orders. Each row shows the order number, an auction state badge, the car
 * name, trade time, top price, a thumbnail, the user's bid and bidding entries with their top-bid
 * badges, and a result label. Each bid and bidding text is drawn in plain gray when it equals its
 * fixed "not placed" wording, and in bold orange otherwise. Views are reused through a ViewHolder
 * stored in the row tag, and every styling branch resets both alternatives so that recycled rows
 * come out correct.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.ThumbnailUrl;
import com.solvero.model.net.OrderModel;
import com.solvero.model.status.AuctionStatus;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Kept by reference; getCount and getItem tolerate null, but getView expects the list and each
     * order's state, result and labels to be present.
     */
    private List<OrderModel> orders;

    private ImageOptions imageOptions;

    public OrderAdapter(Context context, List<OrderModel> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);

        // Decode size for thumbnails, matching the dimensions handed to ThumbnailUrl below.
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
            convertView = inflater.inflate(R.layout.item_listview_deal_my_bid_order, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_my_bid_order_no);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_my_bid_order_state);
            holder.carNameView = (TextView) convertView.findViewById(R.id.tv_my_bid_car_name);
            holder.successTimeView = (TextView) convertView.findViewById(R.id.tv_my_bid_success_time);
            holder.highestPriceView = (TextView) convertView.findViewById(R.id.tv_my_bid_highest_price);
            holder.myBidView = (TextView) convertView.findViewById(R.id.tv_my_bid_tb);
            holder.bidTopView = (TextView) convertView.findViewById(R.id.tv_my_bid_bid_top);
            holder.myBiddingView = (TextView) convertView.findViewById(R.id.tv_my_bid_jj);
            holder.biddingTopView = (TextView) convertView.findViewById(R.id.tv_my_bid_bidding_top);
            holder.resultView = (TextView) convertView.findViewById(R.id.tv_my_bid_state);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_my_bid_car_icon);

            convertView.setTag(holder);
        }
        OrderModel order = orders.get(position);
        holder.orderNoView.setText(String.format("拍单号：%s", order.getOrder_no()));
        holder.stateView.setText(order.getState().label);

        // Only ABORTIVE gets the abortive background; every other state shares the deal
        // background.
        if(order.getState() == AuctionStatus.ABORTIVE) {
            holder.stateView.setBackgroundResource(R.drawable.order_list_state_abortive);
        } else {
            holder.stateView.setBackgroundResource(R.drawable.order_list_state_deal);
        }

        holder.carNameView.setText(order.getCar_name());
        // An empty trade time or the literal text "null" shows as a blank after the label. For
        // example, "null" renders as "成交时间：".
        holder.successTimeView.setText(String.format("成交时间：%s", (!TextUtils.isEmpty(order.getTrade_time()) && !"null".equals(order.getTrade_time())) ? order.getTrade_time() : ""));
        holder.highestPriceView.setText(String.format("拍卖最高价：%s", order.getTop_price()));

        x.image().bind(holder.iconView, ThumbnailUrl.getThumbnailUrl(order.getImg(), R.dimen.deal_order_img_width, R.dimen.deal_order_img_height), imageOptions);


        // The bid text is shown as is, and its style depends only on whether it equals "未投标".
        String myBid = order.getMy_bid();
        holder.myBidView.setText(myBid);
        if("未投标".equals(myBid)) {
            holder.myBidView.getPaint().setFakeBoldText(false);
            holder.myBidView.setTextColor(ResourceHelper.getColor(R.color.gray));
        } else {
            holder.myBidView.getPaint().setFakeBoldText(true);
            holder.myBidView.setTextColor(ResourceHelper.getColor(R.color.coupon_bg_orange));
        }

        // The badge is shown or hidden explicitly in both cases because recycled rows keep their
        // last visibility.
        if(order.is_top_bid()) {
            holder.bidTopView.setVisibility(View.VISIBLE);
        } else {
            holder.bidTopView.setVisibility(View.GONE);
        }


        // Same styling rule as the bid entry, keyed on "未竞拍".
        String myBidding = order.getMy_bidding();
        holder.myBiddingView.setText(myBidding);
        if("未竞拍".equals(myBidding)) {
            holder.myBiddingView.getPaint().setFakeBoldText(false);
            holder.myBiddingView.setTextColor(ResourceHelper.getColor(R.color.gray));
        } else {
            holder.myBiddingView.getPaint().setFakeBoldText(true);
            holder.myBiddingView.setTextColor(ResourceHelper.getColor(R.color.coupon_bg_orange));
        }

        if(order.is_top_bidding()) {
            holder.biddingTopView.setVisibility(View.VISIBLE);
        } else {
            holder.biddingTopView.setVisibility(View.GONE);
        }

        // getResult must be non-null, since its label is read directly.
        holder.resultView.setText(order.getResult().label);
        return convertView;
    }

    static class ViewHolder {

        TextView orderNoView;

        TextView stateView;

        TextView carNameView;

        TextView successTimeView;

        TextView highestPriceView;

        TextView myBidView;

        TextView bidTopView;

        TextView myBiddingView;

        TextView biddingTopView;

        TextView resultView;

        ImageView iconView;

    }

}
