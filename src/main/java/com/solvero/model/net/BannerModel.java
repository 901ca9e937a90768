package com.solvero.model.net;

import com.solvero.model.status.ContentType;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class BannerModel {
    @Expose
    @SerializedName("img")
    private String img;// 图片地址
    @Expose
    @SerializedName("type")
    private ContentType type;// 点击后的内容类型
    @Expose
    @SerializedName("scene_id")
    private String scene_id;// 场次id
    @Expose
    @SerializedName("name")
    private String name;// 名称
    @Expose
    @SerializedName("url")
    private String url;// 活动页地址

    public String getImg() {
        return img;
    }

    public ContentType getType() {
        return type;
    }

    public String getScene_id() {
        return scene_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
