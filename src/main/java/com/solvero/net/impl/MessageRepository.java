package com.solvero.net.impl;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.ErrorCode;
import com.solvero.api.ObjectResponse;
import com.solvero.api.PagedResponse;
import com.solvero.model.status.MessageType;
import com.solvero.model.net.MessageModel;
import com.solvero.net.MessageApi;

import org.xutils.common.Callback;

public class MessageRepository implements MessageApi {

    private static MessageApi instance;

    private MessageRepository() {
    }

    public static MessageApi getInstance() {
        if (instance == null) {
            instance = new MessageRepository();
        }
        return instance;
    }

    @Override
    public Callback.Cancelable getUnreadCount(final ApiCallback<Integer> callback) {
        return ApiClient.getInstance().getCount(new ApiCallback<ObjectResponse<Integer>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(ObjectResponse<Integer> response) {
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
    public Callback.Cancelable getMessageList(MessageType statusMessageType, int page, int pageSize, final ApiCallback<PagedResponse.PageData<MessageModel>> callback) {
        return ApiClient.getInstance().getMessagePage(statusMessageType, page, pageSize, new ApiCallback<PagedResponse<MessageModel>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(PagedResponse<MessageModel> response) {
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
    public Callback.Cancelable getMessageDetail(String id, final ApiCallback<MessageModel> callback) {
        return ApiClient.getInstance().getMessageDetail(id, new ApiCallback<ObjectResponse<MessageModel>>() {
            @Override
            public void onError(ErrorCode error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(ObjectResponse<MessageModel> response) {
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
