package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class DealCenterModel {
    @Expose
    @SerializedName("wait_confirm_count")
    private int wait_confirm_count;// 成交待确认
    @Expose
    @SerializedName("wait_pay_count")
    private int wait_pay_count;// 待付款
    @Expose
    @SerializedName("paid_count")
    private int paid_count;// 待过户
    @Expose
    @SerializedName("success_count")
    private int success_count;// 交易成功
    @Expose
    @SerializedName("failure_count")
    private int failure_count;// 交易失败

    public int getWait_confirm_count() {
        return wait_confirm_count;
    }

    public int getWait_pay_count() {
        return wait_pay_count;
    }

    public int getPaid_count() {
        return paid_count;
    }

    public int getSuccess_count() {
        return success_count;
    }

    public int getFailure_count() {
        return failure_count;
    }
}
