package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class CouponModel {
    @Expose
    @SerializedName("coupon_id")
    private String coupon_id;// 券id
    @Expose
    @SerializedName("coupon_no")
    private String coupon_no;// 券号
    @Expose
    @SerializedName("amount")
    private int amount;// 面额
    @Expose
    @SerializedName("start_date")
    private String start_date;// 开始日期
    @Expose
    @SerializedName("end_date")
    private String end_date;// 结束日期

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_no() {
        return coupon_no;
    }

    public int getAmount() {
        return amount;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
