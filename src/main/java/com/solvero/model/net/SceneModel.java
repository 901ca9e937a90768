/*
 * Holds one bidding session as Gson-bound fields: an entry count, an id, a name, a start time and
 * a BiddingPhase state, read and replaced through plain getters and setters with no checks. Absent
 * keys leave 0 for the numbers and null for the name and state.
 */
package com.solvero.model.net;

import com.solvero.model.status.BiddingPhase;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class SceneModel {
    @Expose
    @SerializedName("order_count")
    private int order_count;// 条目数量
    @Expose
    @SerializedName("scene_id")
    private int scene_id;
    @Expose
    @SerializedName("scene_name")
    private String scene_name;// 场次名称
    /**
     * A long whose unit this class does not define; it is stored and returned unchanged.
     */
    @Expose
    @SerializedName("starttime")
    private long starttime;// 开始时间
    /**
     * Gson converts the JSON value into a BiddingPhase; an absent key leaves null, so check before
     * switching on it.
     */
    @Expose
    @SerializedName("state")
    private BiddingPhase state; // 是否在竞投中

    public int getOrder_count() {
        return order_count;
    }

    public int getScene_id() {
        return scene_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public long getStarttime() {
        return starttime;
    }

    public BiddingPhase getState() {
        return state;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setState(BiddingPhase state) {
        this.state = state;
    }
}
