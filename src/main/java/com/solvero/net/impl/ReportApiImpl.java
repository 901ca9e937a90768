/*
 * Adapts ApiClient's report, order, banner and bidding requests to the simpler callbacks of
 * ReportApi. Each method starts exactly one ApiClient request and returns the Cancelable that
 * ApiClient gives back for it. Most methods wrap the caller's callback in an anonymous
 * ApiCallback. That wrapper receives the wrapped server response, forwards only its data on
 * success and turns a failed reply into an ErrorCode, while transport errors pass straight
 * through. bid, saveBid, getBiddingLog and followRaw instead hand over the raw reply string
 * unchanged. The class keeps no state besides its single shared instance.
 */
package com.solvero.net.impl;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.ErrorCode;
import com.solvero.api.ObjectResponse;
import com.solvero.api.PagedResponse;
import com.solvero.cache.CarFilter;
import com.solvero.model.request.OrderRequest;
import com.solvero.model.net.BannerModel;
import com.solvero.model.net.BidListModel;
import com.solvero.model.net.OrderModel;
import com.solvero.model.net.Report;
import com.solvero.net.ReportApi;

import java.util.List;

import org.xutils.common.Callback;

public class ReportApiImpl implements ReportApi {

    /**
     * Shared instance, built lazily by getInstance and typed as the interface, so callers see only
     * ReportApi.
     */
    private static ReportApi mInstance;

    private ReportApiImpl() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; because the
     * constructor is private, this is the only way to obtain one.
     */
    public static ReportApi getInstance() {
        if (mInstance == null) {
            mInstance = new ReportApiImpl();
        }
        return mInstance;
    }

    @Override
    public Callback.Cancelable getBanners(final ApiCallback<List<BannerModel>> callback) {
        // The banner list arrives wrapped in an ObjectResponse, and only its data list reaches the
        // caller.
        return ApiClient.getInstance().getBannerList(new ApiCallback<ObjectResponse<List<BannerModel>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                // Errors raised before any server reply exists are forwarded as they are, with no
                // remapping; every wrapper in this class does the same.
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<BannerModel>> response) {
                // A reply can come back without a transport error and still report failure, so
                // isSuccess decides whether onSuccess or onError fires. If a successful reply
                // carries null data, the caller receives null.
                if (response.isSuccess()) {
                    callback.onSuccess(response.getData());
                } else {
                    // Translates the server code into an ErrorCode. For example, a failed reply
                    // whose code fromCode resolves to UNKNOWN reaches the caller as
                    // unknownWithMessage built from the reply's message, so that text is not
                    // dropped; any other resolved code is passed on as it is. The same mapping is
                    // repeated in each wrapped method below.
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

    /**
     * Unlike the ObjectResponse methods, this one unwraps a PagedResponse, and the caller receives
     * its page data rather than a plain list.
     */
    @Override
    public Callback.Cancelable getOrderList(CarFilter carFilter, final ApiCallback<PagedResponse.PageData<OrderModel>> callback) {
        // carFilter.getFilterModel() runs before the request is sent, so a null filter throws here
        // instead of reaching the callback.
        return ApiClient.getInstance().getOrderByCondition(carFilter.getFilterModel(), new ApiCallback<PagedResponse<OrderModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<OrderModel> response) {
                // Same split between success and failure as getBanners, applied to the paged
                // reply.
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

    /**
     * The count is requested with the given OrderRequest and delivered as the String held in the
     * reply's data field; no parsing into a number happens here.
     */
    @Override
    public Callback.Cancelable getAuctionOrderCount(OrderRequest request, final ApiCallback<String> callback) {
        return ApiClient.getInstance().getAuctionOrderCount(request, new ApiCallback<ObjectResponse<String>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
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

    /**
     * workerId is passed to ApiClient.getReportDetail unchanged, and the caller receives the
     * unwrapped InspectionReport.
     */
    @Override
    public Callback.Cancelable getReportDetail(String workerId, final ApiCallback<Report.InspectionReport> callback) {
        return ApiClient.getInstance().getReportDetail(workerId, new ApiCallback<ObjectResponse<Report.InspectionReport>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<Report.InspectionReport> response) {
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

    /**
     * reportId and level both go to ApiClient.getReportByRange, and the caller gets the
     * PictureGroup from the reply.
     */
    @Override
    public Callback.Cancelable getReportSummary(String reportId, String level, final ApiCallback<Report.PictureGroup> callback) {
        return ApiClient.getInstance().getReportByRange(reportId, level, new ApiCallback<ObjectResponse<Report.PictureGroup>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<Report.PictureGroup> response) {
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

    /**
     * Forwards orderId, basePrice and addPrice as strings; this class does no price arithmetic or
     * validation.
     */
    @Override
    public Callback.Cancelable bid(String orderId, String basePrice, String addPrice, ApiCallback<String> callback) {
        return ApiClient.getInstance().bid(orderId, basePrice, addPrice, new ApiCallback<String>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(String response) {
                // Nothing here inspects the reply, so the caller must read from the string whether
                // the bid went through.
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Fault items are fetched through ApiClient.getReportList and delivered as the unwrapped list
     * of InfoItem.
     */
    @Override
    public Callback.Cancelable getFaultItems(String reportId, final ApiCallback<List<Report.InfoItem>> callback) {
        return ApiClient.getInstance().getReportList(reportId, new ApiCallback<ObjectResponse<List<Report.InfoItem>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<Report.InfoItem>> response) {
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

    /**
     * Sends a single price for the order, unlike bid, which sends a base price and an added price.
     */
    @Override
    public Callback.Cancelable saveBid(String orderId, String price, ApiCallback<String> callback) {
        // Like bid, the raw reply is handed over without checking a success flag or mapping
        // a code.
        return ApiClient.getInstance().saveBid(orderId, price, new ApiCallback<String>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Damage items are read through ApiClient.getReportHistory and come back as the same InfoItem
     * list type as the fault, paint and part lists.
     */
    @Override
    public Callback.Cancelable getDamageItems(String reportId, final ApiCallback<List<Report.InfoItem>> callback) {
        return ApiClient.getInstance().getReportHistory(reportId, new ApiCallback<ObjectResponse<List<Report.InfoItem>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<Report.InfoItem>> response) {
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

    /**
     * Paint items come from ApiClient.getReportRecords; failure handling matches the other list
     * methods.
     */
    @Override
    public Callback.Cancelable getPaintItems(String reportId, final ApiCallback<List<Report.InfoItem>> callback) {
        return ApiClient.getInstance().getReportRecords(reportId, new ApiCallback<ObjectResponse<List<Report.InfoItem>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<Report.InfoItem>> response) {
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

    /**
     * Part items come from ApiClient.getReportItems and are returned as a list of InfoItem.
     */
    @Override
    public Callback.Cancelable getPartItems(String reportId, final ApiCallback<List<Report.InfoItem>> callback) {
        return ApiClient.getInstance().getReportItems(reportId, new ApiCallback<ObjectResponse<List<Report.InfoItem>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<Report.InfoItem>> response) {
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

    /**
     * Check items differ in type: ApiClient.getReportGroups yields a list of Report.Link rather
     * than InfoItem.
     */
    @Override
    public Callback.Cancelable getCheckItems(String reportId, final ApiCallback<List<Report.Link>> callback) {
        return ApiClient.getInstance().getReportGroups(reportId, new ApiCallback<ObjectResponse<List<Report.Link>>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<List<Report.Link>> response) {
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

    /**
     * Returns the DamageLevels object from ApiClient.getReportSingle for the given reportId.
     */
    @Override
    public Callback.Cancelable getReportInfo(String reportId, final ApiCallback<Report.DamageLevels> callback) {
        return ApiClient.getInstance().getReportSingle(reportId, new ApiCallback<ObjectResponse<Report.DamageLevels>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<Report.DamageLevels> response) {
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

    /**
     * reportId goes to ApiClient.getBidList unchanged, and the caller receives the BidListModel
     * taken from the reply.
     */
    @Override
    public Callback.Cancelable getBidList(String reportId, final ApiCallback<BidListModel> callback) {
        return ApiClient.getInstance().getBidList(reportId, new ApiCallback<ObjectResponse<BidListModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<BidListModel> response) {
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

    /**
     * Returns the bidding log for orderId as a plain string from ApiClient.getBiddingLog.
     */
    @Override
    public Callback.Cancelable getBiddingLog(final String orderId, final ApiCallback<String> callback) {
        // The log comes back as the raw server string, so a failure status in the body is left for
        // the caller to detect.
        return ApiClient.getInstance().getBiddingLog(orderId, new ApiCallback<String>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Counterpart of follow: this form keeps the raw reply string, while follow unwraps a Boolean
     * and maps failure codes.
     */
    @Override
    public Callback.Cancelable followRaw(final String orderId, final ApiCallback<String> callback) {
        // The follow reply is also passed on raw, without checking a success flag.
        return ApiClient.getInstance().followRaw(orderId, new ApiCallback<String>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Unwraps the Boolean from the ObjectResponse that ApiClient.follow returns. A failed reply
     * goes to onError through the same code mapping as the other wrapped methods, so the caller
     * gets a Boolean only when isSuccess holds.
     */
    @Override
    public Callback.Cancelable follow(String orderId, final ApiCallback<Boolean> callback) {
        return ApiClient.getInstance().follow(orderId, new ApiCallback<ObjectResponse<Boolean>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<Boolean> response) {
                // If isSuccess holds but the data is null, the caller gets a null Boolean, and
                // unboxing it directly would throw a NullPointerException.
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
