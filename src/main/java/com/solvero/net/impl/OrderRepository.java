package com.solvero.net.impl;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.ErrorCode;
import com.solvero.api.ObjectResponse;
import com.solvero.api.PagedResponse;
import com.solvero.model.net.OrderModel;
import com.solvero.model.request.OrderRequest;
import com.solvero.net.OrderApi;

import org.xutils.common.Callback;

public class OrderRepository implements OrderApi {

    private static OrderApi instance;

    public static OrderApi getInstance() {
        if (instance == null) {
            instance = new OrderRepository();
        }
        return instance;
    }

    @Override
    public Callback.Cancelable getHistoryPriceOrders(OrderRequest request, final ApiCallback<PagedResponse.PageData<OrderModel>> callback) {
        return ApiClient.getInstance().getOrderByFilter(request, new ApiCallback<PagedResponse<OrderModel>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(PagedResponse<OrderModel> response) {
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

    @Override
    public Callback.Cancelable getHistoryPriceCount(OrderRequest request, final ApiCallback<String> callback) {
        return ApiClient.getInstance().getHistoryPriceCount(request, new ApiCallback<ObjectResponse<String>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(ObjectResponse<String> response) {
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
