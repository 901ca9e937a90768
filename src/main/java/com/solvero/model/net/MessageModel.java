package com.solvero.model.net;

import com.solvero.model.status.MessageType;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class MessageModel {
    @Expose
    @SerializedName("id")
    private String id;// 消息id
    @Expose
    @SerializedName("type")
    private MessageType type;// 消息类型
    @Expose
    @SerializedName("title")
    private String title;// 标题
    @Expose
    @SerializedName("time")
    private String time;// 时间
    @Expose
    @SerializedName("detail")
    private String detail;// 内容
    @Expose
    @SerializedName("readed")
    private String readed;// "1"为已读

    public String getId() {
        return id;
    }

    public MessageType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDetail() {
        return detail;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }
}
