package com.solvero.model.net;

import com.solvero.model.status.CashFlowType;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class BailModel {
    @Expose
    @SerializedName("use_type")
    private CashFlowType use_type;// 资金流水类型
    @Expose
    @SerializedName("use_time")
    private String use_time;// 发生时间
    @Expose
    @SerializedName("use_detail")
    private String use_detail;// 说明
    @Expose
    @SerializedName("occur_money")
    private int occur_money;// 发生金额
    @Expose
    @SerializedName("remain_amount")
    private int remain_amount;// 剩余保证金

    public CashFlowType getUse_type() {
        return use_type;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getUse_detail() {
        return use_detail;
    }

    public int getOccur_money() {
        return occur_money;
    }

    public int getRemain_amount() {
        return remain_amount;
    }
}
