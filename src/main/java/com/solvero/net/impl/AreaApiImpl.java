/*
 * Fetches area lists from ApiClient and gives the caller either the list or an ErrorCode. Both
 * methods wrap the caller's callback, check the reply's isSuccess flag and, on failure, turn the
 * reply's code into an ErrorCode; when that code resolves to UNKNOWN, the server message is kept.
 * Transport errors reach the caller unchanged, and each call returns the Cancelable that ApiClient
 * gives back.
 */
package com.solvero.net.impl;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.ErrorCode;
import com.solvero.api.ObjectResponse;
import com.solvero.model.net.AreaModel;
import com.solvero.net.AreaApi;

import java.util.List;

import org.xutils.common.Callback;

public class AreaApiImpl implements AreaApi {

    /**
     * Single shared instance, created lazily by getInstance and typed as the interface.
     */
    private static AreaApi mInstance;

    private AreaApiImpl() {}

    /**
     * Creates the instance on the first call and returns that same one afterwards; because the
     * constructor is private, this is the only way to get one.
     */
    public static AreaApi getInstance() {
        if (mInstance == null) {
            mInstance = new AreaApiImpl();
        }
        return mInstance;
    }

    @Override
    public Callback.Cancelable getAreas(final ApiCallback<List<AreaModel>> callback) {
        // Top-level areas come from ApiClient.getAreaList, which takes no filter argument.
        return ApiClient.getInstance().getAreaList(new ApiCallback<ObjectResponse<List<AreaModel>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<AreaModel>> response) {
                // A reply can arrive without a transport error and still report failure, so
                // isSuccess decides which callback fires. Successful null data reaches the caller
                // as null.
                if (response.isSuccess()) {
                    callback.onSuccess(response.getData());
                } else {
                    // For example, a failed reply whose code resolves to UNKNOWN is reported as
                    // unknownWithMessage built from the reply's message. Any other resolved code
                    // is reported directly.
                    ErrorCode errorCode = ErrorCode.fromCode(response.getCode());
                    if (ErrorCode.UNKNOWN == errorCode) {
                        callback.onError(ErrorCode.unknownWithMessage(response.getMessage()));
                    } else {
                        callback.onError(errorCode);
                    }
                }
            }
        });
    }

    @Override
    public Callback.Cancelable getSubAreas(String moduleId, final ApiCallback<List<AreaModel>> callback) {
        // moduleId is passed to ApiClient.getAreaListByParent unchanged; failure handling is the
        // same as in getAreas.
        return ApiClient.getInstance().getAreaListByParent(moduleId, new ApiCallback<ObjectResponse<List<AreaModel>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<AreaModel>> response) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.getData());
                } else {
                    ErrorCode errorCode = ErrorCode.fromCode(response.getCode());
                    if (ErrorCode.UNKNOWN == errorCode) {
                        callback.onError(ErrorCode.unknownWithMessage(response.getMessage()));
                    } else {
                        callback.onError(errorCode);
                    }
                }
            }
        });
    }
}
