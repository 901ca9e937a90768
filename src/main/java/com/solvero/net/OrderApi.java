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

    Callback.Cancelable sendOrderRequest(OrderRequest request, ApiCallback<String> callback);

    /**
     * Detail is delivered as a page of orders, not a single order.
     */
    Callback.Cancelable getOrderDetail(OrderRequest request, ApiCallback<PagedResponse.PageData<OrderModel>> callback);
}
