/*
 * Adds a generic data field to BaseResponse, so Gson fills one typed payload of the T each
 * ObjectResponse callback declares.
 */
package com.solvero.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 返回的数据是对象的网络请求
 * @param <T> 对象类型
 */
public class ObjectResponse<T> extends BaseResponse {

    @SerializedName("data")
    @Expose
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
