/*
 * Describes an available app update: summary text, package URL, version string and a force flag,
 * each set by Gson and read through plain accessors.
 */
package com.solvero.model.net;

import com.solvero.model.util.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class SoftwareInfoModel {

    @Expose
    @SerializedName("summary")
    private String summary;// 更新简介
    @Expose
    @SerializedName("url")
    private String url;// 安装包地址
    /**
     * A string, so ordering versions needs parsing by the caller; plain string comparison ranks
     * "10" before "9".
     */
    @Expose
    @SerializedName("version")
    private String version;// 版本号

    /**
     * Left false when the key is missing.
     */
    @Expose
    @SerializedName("force")
    private boolean force;
    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
