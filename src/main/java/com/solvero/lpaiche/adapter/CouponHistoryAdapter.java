/*
 * Shows a list of coupons as rows with the amount, the validity period and the coupon number. A
 * single list-wide CouponStatus, set through setState, picks the colour scheme for every row.
 * ENABLE gives orange and any other value, including null before setState is called, gives gray.
 * Rows reuse their views through a CouponViewHolder kept in each row's tag.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.model.net.CouponModel;
import com.solvero.model.status.CouponStatus;

import java.util.List;

/**
 * 代金卷
 */

public class CouponHistoryAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<CouponModel> coupons;

    /**
     * Applies to all rows at once, not per coupon; null until setState is called.
     */
    private CouponStatus state;

    public CouponHistoryAdapter(Context context, List<CouponModel> coupons){
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws the visible rows at once so they take on the new colour scheme.
     */
    public void setState(CouponStatus state){
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return coupons != null ? coupons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_coupon_history, null);
        }
        CouponViewHolder holder = (CouponViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new CouponViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_coupon);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.limitView = (TextView) convertView.findViewById(R.id.tv_coupon_limit);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_coupon_number);
            convertView.setTag(holder);
        }
        CouponModel coupon = coupons.get(position);
        // The amount goes through %d, so it must be an integer type. For example, 50 renders as
        // "￥50".
        holder.moneyView.setText(String.format("￥%d", coupon.getAmount()));
        holder.limitView.setText(String.format("使用期限：%s-%s", coupon.getStart_date(), coupon.getEnd_date()));
        holder.numberView.setText(String.format("券号：%s", coupon.getCoupon_no()));
        // Every branch sets all three colours, because recycled rows would otherwise keep the
        // previous state's colours.
        if (state == CouponStatus.ENABLE) {
            holder.moneyView.setBackgroundColor(ResourceHelper.getColor(R.color.coupon_bg_orange));
            holder.limitView.setTextColor(ResourceHelper.getColor(R.color.coupon_bg_orange));
            holder.numberView.setTextColor(ResourceHelper.getColor(R.color.coupon_bg_orange));
        } else {
            holder.moneyView.setBackgroundColor(ResourceHelper.getColor(R.color.coupon_bg_gray));
            holder.limitView.setTextColor(ResourceHelper.getColor(R.color.coupon_bg_gray));
            holder.numberView.setTextColor(ResourceHelper.getColor(R.color.coupon_bg_gray));
        }
        return convertView;
    }

    /**
     * Public, with a getter for the check box, so code holding a row view can reach its check box
     * through the row's tag.
     */
    public static class CouponViewHolder{

        CheckBox checkBox;

        TextView moneyView;

        TextView limitView;

        TextView numberView;

        public CheckBox getCheckBox() {
            return checkBox;
        }

    }

}
