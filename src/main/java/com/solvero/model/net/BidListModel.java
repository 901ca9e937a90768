package com.solvero.model.net;

import com.solvero.model.status.BidStatus;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@NotProguard
public class BidListModel {
    @Expose
    @SerializedName("hint")
    private String hint;// 提示
    @Expose
    @SerializedName("list")
    private List<BidItem> list;

    public String getHint() {
        return hint;
    }

    public List<BidItem> getList() {
        return list;
    }

    @NotProguard
    public static class BidItem {
        @Expose
        @SerializedName("name")
        private String name;// 出价人
        @Expose
        @SerializedName("date")
        private String date;// 出价时间
        @Expose
        @SerializedName("price")
        private String price;// 出价
        @Expose
        @SerializedName("status")
        private BidStatus status;// 出价状态

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }

        public BidStatus getStatus() {
            return status;
        }
    }
}
