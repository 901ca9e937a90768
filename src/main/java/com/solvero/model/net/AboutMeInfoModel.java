package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The dealer summary shown on the "我的" tab.
 */
@NotProguard
public class AboutMeInfoModel {
    @Expose
    @SerializedName("avatar")
    private String avatar;// 头像
    @Expose
    @SerializedName("shortname")
    private String shortname;// 商户简称
    @Expose
    @SerializedName("fullname")
    private String fullname;// 公司全称
    @Expose
    @SerializedName("level")
    private String level;// 会员等级
    @Expose
    @SerializedName("remain_amount")
    private int remain_amount;// 可用保证金

    public String getAvatar() {
        return avatar;
    }

    public String getShortname() {
        return shortname;
    }

    public String getFullname() {
        return fullname;
    }

    public String getLevel() {
        return level;
    }

    public int getRemain_amount() {
        return remain_amount;
    }
}
