/*
 * Declares asynchronous requests for banners, order lists and counts, inspection report sections,
 * bids and follows. Every method hands its result to an ApiCallback and returns a Cancelable for
 * the request. ReportApiImpl unwraps replies and maps failure codes for most methods, while bid,
 * saveBid, getBiddingLog and followRaw pass on the raw reply string.
 */
package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.api.PagedResponse;
import com.solvero.cache.CarFilter;
import com.solvero.model.request.OrderRequest;
import com.solvero.model.net.BannerModel;
import com.solvero.model.net.BidListModel;
import com.solvero.model.net.OrderModel;
import com.solvero.model.net.Report;

import java.util.List;

import org.xutils.common.Callback;

public interface ReportApi {

    Callback.Cancelable getBanners(ApiCallback<List<BannerModel>> callback);

    Callback.Cancelable getOrderList(CarFilter carFilter, ApiCallback<PagedResponse.PageData<OrderModel>> callback);

    /**
     * The count is delivered as a String, not as a number.
     */
    Callback.Cancelable getAuctionOrderCount(OrderRequest request, ApiCallback<String> callback);

    /**
     * Takes a workerId, unlike the other report methods here, which take a reportId.
     */
    Callback.Cancelable getReportDetail(String workerId, ApiCallback<Report.InspectionReport> callback);

    Callback.Cancelable getReportSummary(String reportId, String level, ApiCallback<Report.PictureGroup> callback);

    /**
     * Bids the base price plus the added price on the order; the callback receives the raw server
     * reply.
     */
    Callback.Cancelable bid(String orderId, String basePrice, String addPrice, ApiCallback<String> callback);

    Callback.Cancelable getFaultItems(String reportId, ApiCallback<List<Report.InfoItem>> callback);

    Callback.Cancelable saveBid(String orderId, String price, ApiCallback<String> callback);

    Callback.Cancelable getDamageItems(String reportId, ApiCallback<List<Report.InfoItem>> callback);

    Callback.Cancelable getPaintItems(String reportId, ApiCallback<List<Report.InfoItem>> callback);

    Callback.Cancelable getPartItems(String reportId, ApiCallback<List<Report.InfoItem>> callback);

    Callback.Cancelable getCheckItems(String reportId, ApiCallback<List<Report.Link>> callback);

    Callback.Cancelable getReportInfo(String reportId, ApiCallback<Report.DamageLevels> callback);

    Callback.Cancelable getBidList(String reportId, ApiCallback<BidListModel> callback);

    Callback.Cancelable getBiddingLog(String orderId, ApiCallback<String> callback);

    /**
     * Raw-string form of follow; follow below yields a Boolean instead.
     */
    Callback.Cancelable followRaw(String orderId, ApiCallback<String> callback);

    Callback.Cancelable follow(String orderId, ApiCallback<Boolean> callback);
}
