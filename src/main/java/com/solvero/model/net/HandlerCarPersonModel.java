package com.solvero.model.net;

import com.solvero.model.status.Gender;
import com.solvero.model.status.SwitchState;
import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提车人. Passed between screens as an Intent extra.
 */
@NotProguard
public class HandlerCarPersonModel implements Serializable {
    @Expose
    @SerializedName("man_id")
    private int man_id;// 提车人id, 0 for a new one
    @Expose
    @SerializedName("real_name")
    private String real_name;// 姓名
    @Expose
    @SerializedName("sex")
    private Gender sex;// 性别
    @Expose
    @SerializedName("mobile")
    private String mobile;// 手机
    @Expose
    @SerializedName("idcard")
    private String idcard;// 身份证号
    @Expose
    @SerializedName("status")
    private SwitchState status;// 启用状态
    @Expose
    @SerializedName("take_num")
    private int take_num;// 提车数
    @Expose
    @SerializedName("is_contact_person")
    private int is_contact_person;// 1为商户联系人

    public int getMan_id() {
        return man_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public Gender getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdcard() {
        return idcard;
    }

    public SwitchState getStatus() {
        return status;
    }

    public int getTake_num() {
        return take_num;
    }

    public int getIs_contact_person() {
        return is_contact_person;
    }

    public void setMan_id(int man_id) {
        this.man_id = man_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setSex(Gender sex) {
        this.sex = sex;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setStatus(SwitchState status) {
        this.status = status;
    }

    public void setTake_num(int take_num) {
        this.take_num = take_num;
    }

    public void setIs_contact_person(int is_contact_person) {
        this.is_contact_person = is_contact_person;
    }
}
