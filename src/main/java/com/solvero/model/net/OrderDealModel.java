package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class OrderDealModel {
    @Expose
    @SerializedName("car_id")
    private String car_id;// 车辆id
    @Expose
    @SerializedName("should_pay")
    private String should_pay;// 应付总款
    @Expose
    @SerializedName("cost")
    private List<CostItemModel> cost;// 应付清单
    @Expose
    @SerializedName("process")
    private List<ProcessItemModel> process;// 支付明细

    public String getCar_id() {
        return car_id;
    }

    public String getShould_pay() {
        return should_pay;
    }

    public List<CostItemModel> getCost() {
        return cost;
    }

    public List<ProcessItemModel> getProcess() {
        return process;
    }

    @NotProguard
    public static class CostItemModel {
        @Expose
        @SerializedName("name")
        private String name;// 费用名称
        @Expose
        @SerializedName("value")
        private String value;// 金额

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    @NotProguard
    public static class ProcessItemModel {
        @Expose
        @SerializedName("name")
        private String name;// 步骤
        @Expose
        @SerializedName("time")
        private String time;// 时间
        @Expose
        @SerializedName("state")
        private String state;// 状态

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getState() {
            return state;
        }
    }
}
