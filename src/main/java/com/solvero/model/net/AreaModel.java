package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class AreaModel {
    @Expose
    @SerializedName("city_code")
    private String city_code;// 地区编码
    @Expose
    @SerializedName("city_name")
    private String city_name;// 地区名称

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }
}
