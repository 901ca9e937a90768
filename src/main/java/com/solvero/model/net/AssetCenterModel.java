package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Amounts are whole yuan.
 */
@NotProguard
public class AssetCenterModel {
    @Expose
    @SerializedName("total_amount")
    private int total_amount;// 保证金总额
    @Expose
    @SerializedName("remain_amount")
    private int remain_amount;// 可用保证金
    @Expose
    @SerializedName("free_amount")
    private int free_amount;// 冻结保证金
    @Expose
    @SerializedName("paid_amount")
    private int paid_amount;// 可索赔保证金
    @Expose
    @SerializedName("coupon_money")
    private int coupon_money;// 现金券总额
    @Expose
    @SerializedName("coupon_count")
    private int coupon_count;// 可使用券数
    @Expose
    @SerializedName("used_count")
    private int used_count;// 已使用券数
    @Expose
    @SerializedName("past_count")
    private int past_count;// 已过期券数

    public int getTotal_amount() {
        return total_amount;
    }

    public int getRemain_amount() {
        return remain_amount;
    }

    public int getFree_amount() {
        return free_amount;
    }

    public int getPaid_amount() {
        return paid_amount;
    }

    public int getCoupon_money() {
        return coupon_money;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public int getUsed_count() {
        return used_count;
    }

    public int getPast_count() {
        return past_count;
    }
}
