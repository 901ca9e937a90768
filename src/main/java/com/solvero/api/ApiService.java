/*
 * Declares the app's asynchronous network calls: each method takes its request values plus an
 * ApiCallback, and returns an xUtils Callback.Cancelable that the caller can keep in order to
 * cancel the request. The callback's type argument fixes how the reply is read. BaseResponse
 * carries only a code and a message. ObjectResponse<T> carries one data object, and
 * PagedResponse<T> carries a page of items. A plain String means the caller parses the body
 * itself. Some paged calls take page and size as ints, order queries carry their conditions in an
 * OrderRequest, and getCouponList and getHandlerCarPersons take no paging arguments at all.
 */
package com.solvero.api;

import com.solvero.model.request.OrderRequest;
import com.solvero.model.net.AboutMeInfoModel;
import com.solvero.model.net.AreaModel;
import com.solvero.model.net.AssetCenterModel;
import com.solvero.model.net.BailModel;
import com.solvero.model.net.BannerModel;
import com.solvero.model.net.BidListModel;
import com.solvero.model.net.ConfigModel;
import com.solvero.model.net.CouponModel;
import com.solvero.model.net.CustomerManagerModel;
import com.solvero.model.net.DealCenterModel;
import com.solvero.model.net.DealerInfoModel;
import com.solvero.model.net.HandlerCarPersonModel;
import com.solvero.model.net.MessageModel;
import com.solvero.model.net.OrderDealModel;
import com.solvero.model.net.OrderModel;
import com.solvero.model.net.Report;
import com.solvero.model.net.SoftwareInfoModel;
import com.solvero.model.net.SuggestModel;
import com.solvero.model.status.CouponStatus;
import com.solvero.model.status.MessageType;
import com.solvero.model.status.OrderStatus;

import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 网络请求接口
 */
public interface ApiService {

    /**
     * manId is an int here, while order ids everywhere else in this interface are Strings.
     */
    Callback.Cancelable deleteHandlerCarPerson(int manId, ApiCallback<BaseResponse> callback);

    /**
     * Conditions come from the OrderRequest rather than from separate page and size ints;
     * getOrderByFilter has the same parameter and reply types.
     */
    Callback.Cancelable getOrderByCondition(OrderRequest request, ApiCallback<PagedResponse<OrderModel>> callback);

    Callback.Cancelable submitDealerInfo(DealerInfoModel model, ApiCallback<BaseResponse> callback);


    /**
     * This and the other two report calls keyed by licenseNum all reply with a list of
     * Report.InfoItem; the URL-based report calls further down declare other Report types.
     */
    Callback.Cancelable getReportRecords(String licenseNum, ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback);

    Callback.Cancelable getReportList(String licenseNum, ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback);

    /**
     * The username, time and key are sent to the login url; the body comes back as a plain string
     * inside ObjectResponse.
     */
    Callback.Cancelable login(String username, String time, String key, ApiCallback<ObjectResponse<String>> callback);

    Callback.Cancelable getReportHistory(String licenseNum, ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback);

    Callback.Cancelable getSuggestPage(int page, int size, ApiCallback<PagedResponse<SuggestModel>> callback);

    /**
     * The coupon ids are sent together for that order.
     */
    Callback.Cancelable useCoupons(String orderId, Set<String> couponIds, ApiCallback<BaseResponse> callback);

    /**
     * Keyed by certNum rather than an order id, and the reply is a single BidListModel, not a
     * paged list.
     */
    Callback.Cancelable getBidList( String certNum, ApiCallback<ObjectResponse<BidListModel>> callback);

    Callback.Cancelable getSoftwareInfo(ApiCallback<ObjectResponse<SoftwareInfoModel>> callback);

    Callback.Cancelable getBannerList(ApiCallback<ObjectResponse<List<BannerModel>>> callback);

    Callback.Cancelable getMessageDetail(String id, ApiCallback<ObjectResponse<MessageModel>> callback);

    Callback.Cancelable submitSuggestion(SuggestModel model, ApiCallback<BaseResponse> callback);

    Callback.Cancelable getBailPage(int page, int size, ApiCallback<PagedResponse<BailModel>> callback);

    /**
     * Pages are filtered by CouponStatus, while getCouponList below takes neither a status nor
     * paging arguments.
     */
    Callback.Cancelable getCouponPage(CouponStatus status, int page, int size, ApiCallback<PagedResponse<CouponModel>> callback);

    Callback.Cancelable getCouponList(ApiCallback<PagedResponse<CouponModel>> callback);

    Callback.Cancelable getOrderPage(int page, int size, OrderStatus status, ApiCallback<PagedResponse<OrderModel>> callback);

    Callback.Cancelable getAboutMeInfo(ApiCallback<ObjectResponse<AboutMeInfoModel>> callback);

    /**
     * The count arrives as an Integer in data; despite its name, baseCallback is an ordinary
     * ApiCallback.
     */
    Callback.Cancelable getCount(ApiCallback<ObjectResponse<Integer>> baseCallback);

    Callback.Cancelable getDealerInfo(ApiCallback<ObjectResponse<DealerInfoModel>> callback);

    /**
     * The reply is the raw body String, so the caller must parse it; no code or message wrapper is
     * applied by this type.
     */
    Callback.Cancelable getBiddingLog(String orderId, ApiCallback<String> callback);

    Callback.Cancelable submitHandlerCarPerson(HandlerCarPersonModel model, ApiCallback<BaseResponse> callback);

    Callback.Cancelable addHandlerCarPerson(HandlerCarPersonModel model, ApiCallback<BaseResponse> callback);

    /**
     * Takes the same order id as follow, but hands back the raw body String instead of an
     * ObjectResponse<Boolean>.
     */
    Callback.Cancelable followRaw(String orderId, ApiCallback<String> callback);

    Callback.Cancelable getHandlerCarPersons(ApiCallback<PagedResponse<HandlerCarPersonModel>> callback);
    /**
     * From here the report calls take a url, or a start and end range, and each declares its own
     * Report type for data.
     */
    Callback.Cancelable getReportGroups(String reportUrl, ApiCallback<ObjectResponse<List<Report.Link>>> callback);

    Callback.Cancelable getReportItems(String url, ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback);

    Callback.Cancelable getReportDetail(String url, ApiCallback<ObjectResponse<Report.InspectionReport>> callback);

    Callback.Cancelable getReportSingle(String url, ApiCallback<ObjectResponse<Report.DamageLevels>> callback);

    Callback.Cancelable getReportByRange(String start, String end, ApiCallback<ObjectResponse<Report.PictureGroup>> callback);

    Callback.Cancelable getConfig(ApiCallback<ObjectResponse<ConfigModel>> callback);

    /**
     * The price travels as a String, and the reply is raw text left to the caller to parse.
     */
    Callback.Cancelable saveBid(String orderId, String price, ApiCallback<String> callback);

    Callback.Cancelable getCustomerManager(ApiCallback<ObjectResponse<CustomerManagerModel>> callback);

    /**
     * The base price and the added amount are sent as separate Strings; like saveBid, the reply is
     * raw text.
     */
    Callback.Cancelable bid(String orderId, String basePrice, String addPrice, ApiCallback<String> callback);

    Callback.Cancelable getAssetCenter(ApiCallback<ObjectResponse<AssetCenterModel>> callback);

    Callback.Cancelable follow(String orderId, ApiCallback<ObjectResponse<Boolean>> callback);

    Callback.Cancelable getDealCenter(ApiCallback<ObjectResponse<DealCenterModel>> callback);

    Callback.Cancelable getOrderDeal(String orderId, ApiCallback<ObjectResponse<OrderDealModel>> callback);

    /**
     * Takes the current password and the new one twice; ErrorCode holds the client-side messages
     * for empty, mismatched, too short or space-containing values.
     */
    Callback.Cancelable updatePassword(String password, String newPassword, String newPasswordConfirm, ApiCallback<BaseResponse> callback);

    Callback.Cancelable getBidOrderPage(int page, int pageSize, ApiCallback<PagedResponse<OrderModel>> callback);

    Callback.Cancelable getOrderByFilter(OrderRequest request, ApiCallback<PagedResponse<OrderModel>> callback);

    /**
     * The count from this call and from getAuctionOrderCount comes back as a String in data, not a
     * number, so callers must convert it.
     */
    Callback.Cancelable getHistoryPriceCount(OrderRequest request, ApiCallback<ObjectResponse<String>> callback);

    Callback.Cancelable getAuctionOrderCount(OrderRequest request, ApiCallback<ObjectResponse<String>> callback);

    Callback.Cancelable getAreaList(ApiCallback<ObjectResponse<List<AreaModel>>> callback);

    /**
     * Filters by the province name string, not by an id.
     */
    Callback.Cancelable getAreaListByParent(String provinceName, ApiCallback<ObjectResponse<List<AreaModel>>> callback);

    Callback.Cancelable getRawConfig(ApiCallback<String> callback);

    /**
     * Takes a url and replies with the raw body String.
     */
    Callback.Cancelable fetchRawByKey(String url, ApiCallback<String> callback);

    Callback.Cancelable logout(ApiCallback<BaseResponse> callback);

    Callback.Cancelable getMessagePage(MessageType msgType, int page, int pageSize, ApiCallback<PagedResponse<MessageModel>> callback);

    /**
     * The server time arrives as a Long in data.
     */
    Callback.Cancelable getServerTime(ApiCallback<ObjectResponse<Long>> callback);
}
