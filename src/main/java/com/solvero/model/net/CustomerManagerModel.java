package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class CustomerManagerModel {
    @Expose
    @SerializedName("avatar")
    private String avatar;// 头像
    @Expose
    @SerializedName("real_name")
    private String real_name;// 姓名
    @Expose
    @SerializedName("mobile")
    private String mobile;// 电话

    public String getAvatar() {
        return avatar;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMobile() {
        return mobile;
    }
}
