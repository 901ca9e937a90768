/*
 * Holds one feedback entry, with its type, creation time, description and reply, bound from JSON
 * by Gson and read or replaced through plain accessors. toString prints all four fields in one
 * line.
 */
package com.solvero.model.net;

import com.solvero.model.status.FeedbackType;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class SuggestModel {
    @Expose
    @SerializedName("type")
    private FeedbackType type;
    @Expose
    @SerializedName("createtime")
    private String createtime;// 反馈时间
    @Expose
    @SerializedName("desc")
    private String desc;// 反馈描述
    /**
     * Null when the key is absent, which is how an entry with no reply arrives.
     */
    @Expose
    @SerializedName("reply")
    private String reply;// 反馈回复

    public String getCreatetime() {
        return createtime;
    }

    public String getDesc() {
        return desc;
    }

    public String getReply() {
        return reply;
    }

    public FeedbackType getType() {
        return type;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setType(FeedbackType type) {
        this.type = type;
    }

    /**
     * Quotes the three strings but not type, which prints through its own toString; a null string
     * prints as the word null inside the quotes, as in reply='null'.
     */
    @Override
    public String toString() {
        return "SuggestModel{" +
                "type=" + type +
                ", createtime='" + createtime + '\'' +
                ", desc='" + desc + '\'' +
                ", reply='" + reply + '\'' +
                '}';
    }
}
