package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.model.net.CouponModel;
import com.solvero.model.status.CouponStatus;

import java.util.List;

/**
 * 可选代金券：可使用的代金券行加上勾选框
 */
public class CouponAdapter extends CouponHistoryAdapter {

    public CouponAdapter(Context context, List<CouponModel> coupons) {
        super(context, coupons);
        setState(CouponStatus.ENABLE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((CouponViewHolder) view.getTag()).getCheckBox().setVisibility(View.VISIBLE);
        return view;
    }
}
