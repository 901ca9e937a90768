package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.api.PagedResponse;
import com.solvero.model.request.OrderRequest;
import com.solvero.model.net.OrderModel;

import org.xutils.common.Callback;

/**
 * Order submission and lookup by request object.
 */
public interface OrderApi {

    Callback.Cancelable getHistoryPriceCount(OrderRequest request, ApiCallback<String> callback);

    /**
     * One page of the history price orders that match the request.
     */
    Callback.Cancelable getHistoryPriceOrders(OrderRequest request, ApiCallback<PagedResponse.PageData<OrderModel>> callback);
}
