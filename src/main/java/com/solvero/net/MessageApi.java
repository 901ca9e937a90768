/*
 * Declares message requests: the unread count, one page of messages of a single MessageType, and
 * one message's detail. Each request is answered through an ApiCallback.
 */
package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.api.PagedResponse;
import com.solvero.model.net.MessageModel;
import com.solvero.model.status.MessageType;

import org.xutils.common.Callback;

public interface MessageApi {

    Callback.Cancelable getUnreadCount(ApiCallback<Integer> callback);

    Callback.Cancelable getMessageList(MessageType type, int page, int pageSize, ApiCallback<PagedResponse.PageData<MessageModel>> callback);

    Callback.Cancelable getMessageDetail(String msgId, ApiCallback<MessageModel> callback);
}
