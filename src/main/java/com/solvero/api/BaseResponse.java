/*
 * Holds the code and msg fields that Gson reads from each reply; isSuccess treats exactly 200 as
 * success, and ObjectResponse and PagedResponse add their data field on top.
 */
package com.solvero.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 网络请求返回的包装对象
 */
public class BaseResponse {
    /**
     * 请求返回码 200则成功
     */
    @SerializedName("code")
    @Expose
    private int code;

    /**
     * 若成功则为默认文本或文本描述信息
     * 若失败为错误信息
     */
    @SerializedName("msg")
    @Expose
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
