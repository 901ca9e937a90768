/*
 * Adapts an xUtils string request to an ApiCallback. The xUtils hooks only record state, and
 * onFinished, which runs last, turns that state into one outcome. An error or an empty body
 * reports CONNECTERROR, or CANCLE if the request was cancelled. A body that parses as a JSON
 * object goes to the subclass's onResult, and anything else reports JSONERROR.
 */
package com.solvero.api;

import android.text.TextUtils;

import com.solvero.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 用来辅助实现访问网络返回String的回调
 * 辅助判断异常和取消的操作
 * 调用者传入自己的ApiCallback,将成功的结果交给辅助判断，如果有失败或取消的情况，由辅助实现失败的回调
 */
public abstract class ApiStringCallback implements Callback.CacheCallback<String> {

    /**
     * Raw type; failures are reported through onError with an ErrorCode, and success goes
     * through the subclass's onResult.
     */
    private ApiCallback callback;

    /**
     * Checked before the body in onFinished, so an error still wins when a cached body was already
     * stored.
     */
    private boolean hasError = false;

    private String result = null;

    private boolean cancelled = false;

    /**
     * @param callback 使用者自己传入的callback,将成功解析数据的回调都交给使用者去实现
     */
    public ApiStringCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onCache(String result) {
        this.result = result;
        // Returning false keeps xUtils from stopping at the cached copy, so a network reply can
        // still overwrite result through onSuccess.
        return false;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        cancelled = true;
        Logger.netLogger.debug("网络访问被取消");
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        hasError = true;
        Logger.netLogger.error("访问接口出现异常 msg:"+ex.getMessage(),ex);
        ex.printStackTrace();
    }

    @Override
    public void onFinished() {
        Logger.netLogger.debug("api result: " + result);
        if (hasError || TextUtils.isEmpty(result)) {
            if (!cancelled) {
                callback.onError(ErrorCode.CONNECTERROR);
            } else {
                callback.onError(ErrorCode.CANCLE);
            }
            return;
        }
        try {
            //transform string to json
            new JSONObject(result);
            // onResult runs inside the try, so a JSONException thrown while the subclass parses
            // also ends as JSONERROR; a top-level JSON array fails the check above.
            onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorCode.JSONERROR);
        }
    }

    /**
     * 解析成功之后的回调将结果交给自己的callback
     * 使用者要实现如何将字符串解析成等于自己需要的对象这项工作
     */
    public abstract void onResult(String result);

    @Override
    public void onSuccess(String result) {
        this.result = result;
    }
}
