package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each list element is the text of a one-key JSON object: the label and the value sent back.
 */
@NotProguard
public class ConfigModel {
    @Expose
    @SerializedName("emission")
    private List<String> emission;// 排放标准
    @Expose
    @SerializedName("prices_interval")
    private List<String> prices_interval;// 价格区间
    @Expose
    @SerializedName("year_interval")
    private List<String> year_interval;// 车龄区间
    @Expose
    @SerializedName("condition_level")
    private List<String> condition_level;// 车况等级
    @Expose
    @SerializedName("tel")
    private String tel;// 客服电话

    public List<String> getEmission() {
        return emission;
    }

    public List<String> getPrices_interval() {
        return prices_interval;
    }

    public List<String> getYear_interval() {
        return year_interval;
    }

    public List<String> getCondition_level() {
        return condition_level;
    }

    public String getTel() {
        return tel;
    }

    public void setEmission(List<String> emission) {
        this.emission = emission;
    }

    public void setPrices_interval(List<String> prices_interval) {
        this.prices_interval = prices_interval;
    }

    public void setYear_interval(List<String> year_interval) {
        this.year_interval = year_interval;
    }

    public void setCondition_level(List<String> condition_level) {
        this.condition_level = condition_level;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
