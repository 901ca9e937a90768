/*
 * Lists the user's bought auction orders, each with its order number, status, car, trade time,
 * pickup method, top price, the amount due and a car thumbnail. A list-wide state code, set by
 * setState, decides with the order's coupon value whether the row shows a use-coupon button. The
 * adapter itself handles that button's clicks. It reads the row position from the button's tag and
 * starts UseCouponActivity for that order.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.my.UseCouponActivity;
import com.solvero.lpaiche.util.ThumbnailUrl;
import com.solvero.model.net.OrderModel;
import com.solvero.model.status.OrderStatus;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyBuyOrderAdapter  extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;

    private List<OrderModel> orders;

    /**
     * An OrderStatus code shared by all rows; it stays 0 until setState is called.
     */
    private int state;

    private ImageOptions imageOptions;

    public MyBuyOrderAdapter(Context context, List<OrderModel> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);

        // The thumbnail decode size comes from the same dimensions that are passed to ThumbnailUrl
        // in getView.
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

    /**
     * Rebinds the visible rows so the coupon buttons follow the new state.
     */
    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.item_listview_deal_my_buy_order, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_deal_having_order_no);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_deal_having_order_state);
            holder.carNameView = (TextView) convertView.findViewById(R.id.tv_deal_having_car_name);
            holder.successTimeView = (TextView) convertView.findViewById(R.id.tv_deal_having_success_time);
            holder.takeTypeView = (TextView) convertView.findViewById(R.id.tv_deal_having_take_type);
            holder.highestPriceView = (TextView) convertView.findViewById(R.id.tv_deal_having_highest_price);
            holder.shouldPayView = (TextView) convertView.findViewById(R.id.tv_deal_having_should_pay);
            holder.useCouponButton = (Button) convertView.findViewById(R.id.tv_deal_having_use_coupon);
            holder.carIconView = (ImageView) convertView.findViewById(R.id.iv_deal_having_car_icon);
            convertView.setTag(holder);
        }
        OrderModel order = orders.get(position);
        holder.orderNoView.setText(String.format("拍单号：%s", order.getOrder_no()));
        holder.stateView.setText(order.getStatus().label);

        holder.carNameView.setText(order.getCar_name());
        holder.successTimeView.setText(String.format("成交时间：%s", order.getTrade_time()));
        holder.takeTypeView.setText(String.format("提车方式：%s", order.getTake_method().label));
        holder.highestPriceView.setText(String.format("拍卖最高价：%s", order.getTop_price()));
        // The amount due is shown as returned, with no prefix or formatting.
        holder.shouldPayView.setText(order.getShould_pay());

        // The button is shown only when the list state is READY_PAY and the order's coupon is
        // non-zero. Every other case sets GONE so a recycled row does not keep a visible button.
        if (state == OrderStatus.READY_PAY.code) {
            if (order.getCoupon() != 0) {
                holder.useCouponButton.setVisibility(View.VISIBLE);
            } else {
                holder.useCouponButton.setVisibility(View.GONE);
            }
        } else {
            holder.useCouponButton.setVisibility(View.GONE);
        }

        // Passes dimension resource ids, not pixel sizes, to ThumbnailUrl.
        x.image().bind(holder.carIconView, ThumbnailUrl.getThumbnailUrl(order.getImg(), R.dimen.deal_order_img_width, R.dimen.deal_order_img_height), imageOptions);

        // Storing the position on the button lets the one shared listener find the right order; it
        // is reset on every bind because buttons are recycled with their rows.
        holder.useCouponButton.setTag(position);
        holder.useCouponButton.setOnClickListener(this);
        return convertView;
    }

    /**
     * Dispatches on the view id, so this listener can also serve other views that carry a position
     * tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_deal_having_use_coupon:
                Logger.defaultLogger.info("使用代金卷");
                // The tag holds the Integer position set in getView; the cast unboxes it.
                int position = (int) v.getTag();
                OrderModel orderModel = orders.get(position);
                UseCouponActivity.start(context, orderModel.getOrder_id(), orderModel.getCoupon());
                break;
        }
    }

    static class ViewHolder {

        TextView orderNoView;

        TextView stateView;

        TextView carNameView;

        TextView successTimeView;

        TextView takeTypeView;

        TextView highestPriceView;

        TextView shouldPayView;

        Button useCouponButton;

        ImageView carIconView;

    }

}
