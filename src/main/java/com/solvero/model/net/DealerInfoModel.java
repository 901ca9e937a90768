package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

/**
 * The dealer's base information. Passed to the edit screen as an Intent extra; on submit,
 * avatar holds the local path of a newly picked picture and picFile that file.
 */
@NotProguard
public class DealerInfoModel implements Serializable {
    @Expose
    @SerializedName("avatar")
    private String avatar;// 头像
    @Expose
    @SerializedName("org_code")
    private String org_code;// 组织机构代码
    @Expose
    @SerializedName("fullname")
    private String fullname;// 公司全称
    @Expose
    @SerializedName("shortname")
    private String shortname;// 商户简称
    @Expose
    @SerializedName("type")
    private String type;// 商户类型
    @Expose
    @SerializedName("level")
    private String level;// 会员等级
    @Expose
    @SerializedName("contact_person")
    private String contact_person;// 联系人
    @Expose
    @SerializedName("contact_mobile")
    private String contact_mobile;// 联系电话
    @Expose
    @SerializedName("area")
    private String area;// 所在地区, "provinceCode,areaCode" on submit
    @Expose
    @SerializedName("address")
    private String address;// 详细地址
    @Expose
    @SerializedName("postcode")
    private String postcode;// 邮编
    private transient File picFile;

    public String getAvatar() {
        return avatar;
    }

    public String getOrg_code() {
        return org_code;
    }

    public String getFullname() {
        return fullname;
    }

    public String getShortname() {
        return shortname;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public File getPicFile() {
        return picFile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setPicFile(File picFile) {
        this.picFile = picFile;
    }
}
