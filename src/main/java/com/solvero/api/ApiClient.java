/*
 * Turns each typed request from the app into an xUtils HTTP call and delivers the reply to an
 * ApiCallback. Every method gets its request parameters from a matching RequestBuilder factory. It
 * sends them with x.http().post, or with get for the four area and brand lookups. It also passes
 * an anonymous ApiStringCallback that is built around the same callback. The onResult override
 * either hands the body string on unchanged or converts it with the shared Gson into the generic
 * response type named by a TypeToken; getConfig alone delegates parsing to ConfigParser. A lazily
 * created instance is shared through getInstance, and the client keeps no other state or required
 * call order.
 */
package com.solvero.api;

import com.solvero.gson.GsonProvider;
import com.solvero.util.ConfigParser;
import com.solvero.util.RequestBuilder;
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
import com.solvero.model.request.OrderRequest;
import com.solvero.model.status.CouponStatus;
import com.solvero.model.status.MessageType;
import com.solvero.model.status.OrderStatus;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Single entry point for every server call. Each method posts or gets the request parameters built
 * by RequestBuilder and hands the body to the caller's ApiCallback through an ApiStringCallback
 * wrapper, then returns the xUtils Cancelable so the caller can abort the request.
 */
public class ApiClient implements ApiService {
    /**
     * Shared instance returned by getInstance. It is typed as the ApiService interface so callers
     * see only that contract, and it stays null until the first getInstance call creates it.
     */
    private static ApiService apiService;

    /**
     * Private, so code outside this class cannot construct a client and must go through
     * getInstance to get the shared one.
     */
    private ApiClient(){}


    public static ApiService getInstance() {
        // Lazy creation: the client is built on the first call, and later calls skip this branch
        // and get back the stored object.
        if (apiService == null) {
            apiService = new ApiClient();
        }
        return apiService;
    }

    /**
     * 我的保证金列表
     *
     * @param pageNum
     * @param pageSize
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getBailPage(int pageNum, int pageSize, final ApiCallback<PagedResponse<BailModel>> callback) {
        // pageNum and pageSize go to buildHistoryBailParams in that order, and the request is
        // posted at once. The returned Cancelable is the caller's only handle for aborting it,
        // since the client keeps no reference to running requests.
        return x.http().post(RequestBuilder.buildHistoryBailParams(pageNum, pageSize), new ApiStringCallback(callback) {
            // Each method passes the caller's callback into its own ApiStringCallback subclass.
            // The override below only decides what to do with the body string handed to onResult.
            @Override
            public void onResult(String result) {
                // The anonymous TypeToken subclass keeps the full generic type
                // PagedResponse<BailModel> at runtime. With a plain PagedResponse.class, erasure
                // would drop BailModel, and Gson would fill the items with generic maps instead of
                // BailModel objects.
                Type type = new TypeToken<PagedResponse<BailModel>>() {
                }.getType();
                // Gson returns null for a null or empty body, so onSuccess can receive null.
                // Malformed JSON, or a value of the wrong kind for a field, makes fromJson throw
                // JsonSyntaxException out of onResult, and then onSuccess is never reached.
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 我购买的订单的列表
     *
     * @param pageNum
     * @param pageSize
     * @param status
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getOrderPage(int pageNum, int pageSize, OrderStatus status, final ApiCallback<PagedResponse<OrderModel>> callback) {
        // The status filter is passed to buildBoughtListParams after the page arguments. How a
        // null status is encoded, if it is allowed at all, is left to that builder.
        return x.http().post(RequestBuilder.buildBoughtListParams(pageNum, pageSize, status), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Parsed into the same PagedResponse<OrderModel> shape as getOrderByCondition,
                // getBidOrderPage and getOrderByFilter, so code that renders one of these lists
                // can take the others.
                Type type = new TypeToken<PagedResponse<OrderModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 删除某条提车资料
     *
     * @param id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable deleteHandlerCarPerson(int id, final ApiCallback<BaseResponse> callback) {
        // The id identifies the pickup person to remove.
        return x.http().post(RequestBuilder.buildDelTakeManParams(id), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // BaseResponse takes no type argument here, so this token resolves to the same
                // Type as BaseResponse.class, and the reply carries no typed data payload.
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                // Whether the entry was removed has to be read from the returned BaseResponse.
                // Reaching onSuccess here only means the body was parsed.
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 请求服务器时间
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getServerTime(final ApiCallback<ObjectResponse<Long>> callback) {
        // No caller input; buildSystemTimeParams alone decides what is sent.
        return x.http().post(RequestBuilder.buildSystemTimeParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Data is typed Long, so values above Integer.MAX_VALUE (2147483647) still fit,
                // where an Integer field would make Gson throw on such a number.
                Type type = new TypeToken<ObjectResponse<Long>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 优惠券列表
     *
     * @param couponStatus
     * @param pageNum
     * @param pageSize
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getCouponPage(CouponStatus couponStatus, int pageNum, int pageSize, final ApiCallback<PagedResponse<CouponModel>> callback) {
        // Unlike the other paged calls, the status comes first and pageNum and pageSize follow,
        // matching buildCouponParams. Swapping them would not compile, because CouponStatus and
        // int differ.
        return x.http().post(RequestBuilder.buildCouponParams(couponStatus, pageNum, pageSize), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Same page shape as getCouponList, which asks for coupons without paging
                // arguments.
                Type type = new TypeToken<PagedResponse<CouponModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 消息列表(消息中心)
     *
     * @param messageType 表示消息状态
     * @param pageNum
     * @param pageSize
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getMessagePage(MessageType messageType, int pageNum, int pageSize, final ApiCallback<PagedResponse<MessageModel>> callback) {
        // messageType is the first argument, ahead of the page values, in the order
        // buildInboxParams takes them.
        return x.http().post(RequestBuilder.buildInboxParams(messageType, pageNum, pageSize), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // The page items are MessageModel, the type getMessageDetail also returns for a
                // single message.
                Type type = new TypeToken<PagedResponse<MessageModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 拍卖大厅的列表
     *
     * @param orderRequest
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getOrderByCondition(OrderRequest orderRequest, ApiCallback<PagedResponse<OrderModel>> callback) {
        // callback is not declared final here but is effectively final, which is enough for the
        // anonymous class to capture it from Java 8 on. The whole orderRequest goes to
        // buildAuctionListParams, which picks the fields that are sent.
        return x.http().post(RequestBuilder.buildAuctionListParams(orderRequest), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<PagedResponse<OrderModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 编辑商户账号
     *
     * @param model    商户model
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable submitDealerInfo(DealerInfoModel model, final ApiCallback<BaseResponse> callback) {
        // Takes the same DealerInfoModel type that getDealerInfo returns, so a fetched model can
        // be changed and posted back. buildEditDealerBaseParams decides which of its fields become
        // request parameters.
        return x.http().post(RequestBuilder.buildEditDealerBaseParams(model), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 编辑取车人
     *
     * @param model    取车人信息
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable submitHandlerCarPerson(HandlerCarPersonModel model, final ApiCallback<BaseResponse> callback) {
        // Shares its model type with addHandlerCarPerson and differs only in using
        // buildEditTakeManParams instead of buildAddTakeManParams. Calling the right one of the
        // two is what tells an edit from an add.
        return x.http().post(RequestBuilder.buildEditTakeManParams(model), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 意见反馈
     *
     * @param model    意见反馈
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable submitSuggestion(SuggestModel model, final ApiCallback<BaseResponse> callback) {
        // SuggestModel is both what is submitted here and the item type of the list that
        // getSuggestPage returns.
        return x.http().post(RequestBuilder.buildFeedbackParams(model), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取检查报告详情
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportDetail(String orderId, final ApiCallback<ObjectResponse<Report.InspectionReport>> callback) {
        // The order id is the only input. It is passed as a String, so no numeric parsing or range
        // check happens in this method.
        return x.http().post(RequestBuilder.buildReportIndexParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Data is a single Report.InspectionReport object, not a list like several of the
                // other report calls.
                Type type = new TypeToken<ObjectResponse<Report.InspectionReport>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 请求按方位拍摄的图片
     *
     * @param orderId  订单id
     * @param position 方位
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportByRange(String orderId, String position, final ApiCallback<ObjectResponse<Report.PictureGroup>> callback) {
        // position is forwarded as a plain string beside the order id. Nothing here checks that it
        // names a known value, so any string goes out as given.
        return x.http().post(RequestBuilder.buildDmPositionPicsParams(orderId, position), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<Report.PictureGroup>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param time     时间序号
     * @param key      签名
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable login(String username, String time, String key, final ApiCallback<ObjectResponse<String>> callback) {
        // The three strings are passed straight to buildLoginParams in this order. The
        // result is the raw ObjectResponse<String>, so the caller reads any message from its data
        // field.
        return x.http().post(RequestBuilder.buildLoginParams(username, time, key), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // The data field is typed String, so a JSON string there arrives as text, while a
                // JSON object or array in that slot would make fromJson throw.
                Type type = new TypeToken<ObjectResponse<String>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 接受优惠券
     *
     * @param orderId
     * @param couponIds
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable useCoupons(String orderId, Set<String> couponIds, final ApiCallback<BaseResponse> callback) {
        // The order id is passed with the set to buildUseCouponParams. The set's
        // iteration order is whatever the concrete Set gives.
        return x.http().post(RequestBuilder.buildUseCouponParams(orderId, couponIds), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 竞价列表
     *
     * @param pageNum
     * @param pageSize
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getBidOrderPage(int pageNum, int pageSize, final ApiCallback<PagedResponse<OrderModel>> callback) {
        // Takes the same page arguments as getBailPage but builds them with
        // buildBidPriceListParams; the reply is the shared OrderModel page.
        return x.http().post(RequestBuilder.buildBidPriceListParams(pageNum, pageSize), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<PagedResponse<OrderModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 请求服务端分类数据
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getConfig(final ApiCallback<ObjectResponse<ConfigModel>> callback) {
        return x.http().post(RequestBuilder.buildBasicConfigParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Parsing is delegated to ConfigParser.parseConfig rather than a TypeToken, so how
                // the body is read, and what happens on a bad body, depend on that parser. Its
                // return value goes to onSuccess unchanged.
                callback.onSuccess(ConfigParser.parseConfig(result));
            }
        });
    }

    /**
     * 已购订单的列表
     *
     * @param orderRequest
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getOrderByFilter(OrderRequest orderRequest, ApiCallback<PagedResponse<OrderModel>> callback) {
        // Takes the same OrderRequest as getOrderByCondition, but through buildHisPriceListParams.
        // getHistoryPriceCount sends the same object through buildHisPriceCountParams, so one
        // request can drive both this list and its count.
        return x.http().post(RequestBuilder.buildHisPriceListParams(orderRequest), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<PagedResponse<OrderModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 添加取车
     *
     * @param model    取车人信息
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable addHandlerCarPerson(HandlerCarPersonModel model, final ApiCallback<BaseResponse> callback) {
        // The model is turned into parameters by buildAddTakeManParams. Nothing here updates local
        // state, so getHandlerCarPersons must be called again to see the new entry in a list.
        return x.http().post(RequestBuilder.buildAddTakeManParams(model), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取检测报告基础信息列表
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportList(String orderId, final ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback) {
        // getReportList, getReportHistory, getReportRecords and getReportItems all post just the
        // order id and parse into ObjectResponse<List<Report.InfoItem>>. They differ only in which
        // builder shapes the request.
        return x.http().post(RequestBuilder.buildBaseInfoParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // An empty JSON array in data gives an empty list, while Gson leaves the field
                // untouched when data is absent from the body, so callers should handle both
                // cases.
                Type type = new TypeToken<ObjectResponse<List<Report.InfoItem>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 保存出价日志
     *
     * @param orderId  订单id
     * @param price    金额
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable saveBid(String orderId, String price, final ApiCallback<String> callback) {
        // Returns the body as an unparsed String, so the caller must decode the JSON itself.
        // ApiStringCallback still handles any failure or cancellation.
        return x.http().post(RequestBuilder.buildSaveBidParams(orderId, price), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Whatever string onResult receives, an empty one included, is passed on without
                // any check.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 竞价
     *
     * @param orderId  订单id
     * @param basePrice 金额
     * @param addPrice  加价
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable bid(String orderId, String basePrice, String addPrice, final ApiCallback<String> callback) {
        // The added price is forwarded with the order id and base price to the bidding request. As with
        // saveBid, no parsing happens here.
        return x.http().post(RequestBuilder.buildBiddingPriceParams(orderId, basePrice, addPrice), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Prices stay strings the whole way through this method, so nothing is formatted
                // or rounded; for example "1000" and "50" reach the builder exactly as given.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 意见反馈列表
     *
     * @param pageNum
     * @param pageSize
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getSuggestPage(int pageNum, int pageSize, final ApiCallback<PagedResponse<SuggestModel>> callback) {
        // The page values reach buildFeedbackListParams unchanged, with no check here for zero or
        // negative numbers.
        return x.http().post(RequestBuilder.buildFeedbackListParams(pageNum, pageSize), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<PagedResponse<SuggestModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 轮播图
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getBannerList(final ApiCallback<ObjectResponse<List<BannerModel>>> callback) {
        return x.http().post(RequestBuilder.buildCarouselParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // The banners are a bare list inside ObjectResponse, not a PagedResponse, so the
                // whole list arrives in one reply with no paging.
                Type type = new TypeToken<ObjectResponse<List<BannerModel>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 当前商户订单数量
     *
     * @param orderRequest
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getAuctionOrderCount(OrderRequest orderRequest, ApiCallback<ObjectResponse<String>> callback) {
        return x.http().post(RequestBuilder.buildOrderStatParams(orderRequest), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // The count is read as a String, so the caller must parse it. Gson also accepts a
                // plain JSON number here and turns it into text, so 12 becomes "12".
                Type type = new TypeToken<ObjectResponse<String>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取检测报告进度
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportHistory(String orderId, final ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback) {
        // Reaches the server through buildProcedureParams and is parsed like getReportList.
        return x.http().post(RequestBuilder.buildProcedureParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<List<Report.InfoItem>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 修改密码
     *
     * @param password
     * @param rePassword
     * @param newpassword
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable updatePassword(String password, String rePassword, String newpassword, final ApiCallback<BaseResponse> callback) {
        // The three strings are forwarded in declaration order. This method does not compare them,
        // so no rule that two of them must match is enforced here.
        return x.http().post(RequestBuilder.buildUpdatePwdParams(password, rePassword, newpassword), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 未读消息条数
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getCount(final ApiCallback<ObjectResponse<Integer>> callback) {
        // No input; buildNewMessageNumParams builds the whole request.
        return x.http().post(RequestBuilder.buildNewMessageNumParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // Data is an Integer, so a fractional number or one beyond 32 bits makes fromJson
                // throw. An absent value is null, and unboxing it to int would throw
                // NullPointerException.
                Type type = new TypeToken<ObjectResponse<Integer>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 历史价格车源数量
     *
     * @param orderRequest
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getHistoryPriceCount(OrderRequest orderRequest, ApiCallback<ObjectResponse<String>> callback) {
        // Counterpart of getOrderByFilter: it takes the same request object, uses
        // buildHisPriceCountParams, and reads a String count as getAuctionOrderCount does.
        return x.http().post(RequestBuilder.buildHisPriceCountParams(orderRequest), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<String>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取配置参数，此处为转账账户
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportRecords(String orderId, final ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback) {
        // Posts the order id through buildReportConfigParams; the reply has the same
        // list-of-InfoItem shape as the other report lists.
        return x.http().post(RequestBuilder.buildReportConfigParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<List<Report.InfoItem>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 我的界面
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getAboutMeInfo(final ApiCallback<ObjectResponse<AboutMeInfoModel>> callback) {
        // buildDealerIndexParams takes no arguments, so the caller gives no input, and the reply
        // is a single AboutMeInfoModel.
        return x.http().post(RequestBuilder.buildDealerIndexParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<AboutMeInfoModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取检测报告实况信息列表
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportItems(String orderId, final ApiCallback<ObjectResponse<List<Report.InfoItem>>> callback) {
        // Posts through buildPerformParams and is parsed like getReportList.
        return x.http().post(RequestBuilder.buildPerformParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<List<Report.InfoItem>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取资产中心
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getAssetCenter(final ApiCallback<ObjectResponse<AssetCenterModel>> callback) {
        // No input; buildAssetCenterParams supplies the whole request and the reply holds one
        // AssetCenterModel.
        return x.http().post(RequestBuilder.buildAssetCenterParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<AssetCenterModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取检测报告图片文件列表（组）
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportGroups(String orderId, final ApiCallback<ObjectResponse<List<Report.Link>>> callback) {
        return x.http().post(RequestBuilder.buildBasePicsParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // The order id goes through buildBasePicsParams. The items are Report.Link
                // objects, not InfoItem like the other report lists, so they need their own
                // handling.
                Type type = new TypeToken<ObjectResponse<List<Report.Link>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 可用优惠券列表
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getCouponList(final ApiCallback<PagedResponse<CouponModel>> callback) {
        return x.http().post(RequestBuilder.buildCouponListParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // No page number or size is sent, yet the reply is parsed as a PagedResponse, the
                // same shape as getCouponPage, so callers read the items the same way.
                Type type = new TypeToken<PagedResponse<CouponModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取检测报告车况信息
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getReportSingle(String orderId, final ApiCallback<ObjectResponse<Report.DamageLevels>> callback) {
        return x.http().post(RequestBuilder.buildDegreePicsParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // buildDegreePicsParams gets only the order id, and data is a single
                // Report.DamageLevels object rather than a list.
                Type type = new TypeToken<ObjectResponse<Report.DamageLevels>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 交易中心
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getDealCenter(final ApiCallback<ObjectResponse<DealCenterModel>> callback) {
        // No input; buildTradeIndexParams supplies the whole request and the reply is one
        // DealCenterModel.
        return x.http().post(RequestBuilder.buildTradeIndexParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<DealCenterModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 竞价出价列表
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getBidList(String orderId, final ApiCallback<ObjectResponse<BidListModel>> callback) {
        // The order id goes to buildOrderPriceLogParams and the reply is parsed into BidListModel.
        // getBiddingLog also takes just an order id but returns its reply unparsed.
        return x.http().post(RequestBuilder.buildOrderPriceLogParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<BidListModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 商家账户
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getDealerInfo(final ApiCallback<ObjectResponse<DealerInfoModel>> callback) {
        // Reads the account data that submitDealerInfo writes. Nothing is cached, so each call
        // sends a new request.
        return x.http().post(RequestBuilder.buildDealerBaseParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<DealerInfoModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 竞价出价记录
     *
     * @param orderId
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getBiddingLog(String orderId, final ApiCallback<String> callback) {
        // The second builder argument is fixed at 4, so callers cannot change it. The body goes to
        // onSuccess unparsed, which leaves JSON handling to the caller.
        return x.http().post(RequestBuilder.buildBiddingPriceLogParams(orderId, 4), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 取车人员列表
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getHandlerCarPersons(final ApiCallback<PagedResponse<HandlerCarPersonModel>> callback) {
        return x.http().post(RequestBuilder.buildTakeManListParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // No paging arguments are sent, yet the list is parsed as a PagedResponse of
                // HandlerCarPersonModel, the model used by the add and edit calls.
                Type type = new TypeToken<PagedResponse<HandlerCarPersonModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 关注此订单
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable followRaw(String orderId, final ApiCallback<String> callback) {
        // This sends the same follow parameters as follow but returns the body unparsed, while
        // follow reads it as ObjectResponse<Boolean>.
        return x.http().post(RequestBuilder.buildFollowParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 我的金牌经理界面
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getCustomerManager(final ApiCallback<ObjectResponse<CustomerManagerModel>> callback) {
        // No input; buildDealerManagerParams takes no arguments and the reply is one
        // CustomerManagerModel.
        return x.http().post(RequestBuilder.buildDealerManagerParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<CustomerManagerModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 是否关注此订单
     *
     * @param orderId
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable follow(String orderId, final ApiCallback<ObjectResponse<Boolean>> callback) {
        return x.http().post(RequestBuilder.buildFollowParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // The Boolean data can be null when the body has none, and unboxing that to
                // boolean would throw NullPointerException, so check it before use.
                Type type = new TypeToken<ObjectResponse<Boolean>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 软件升级
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getSoftwareInfo(final ApiCallback<ObjectResponse<SoftwareInfoModel>> callback) {
        // buildUpgradeParams takes no arguments. The reply holds one SoftwareInfoModel, and any
        // decision based on it is left to the caller.
        return x.http().post(RequestBuilder.buildUpgradeParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<SoftwareInfoModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 拍卖成功后商户账号和取车人
     *
     * @param orderId
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getOrderDeal(String orderId, final ApiCallback<ObjectResponse<OrderDealModel>> callback) {
        // The order id goes to buildOrderDetailParams, and the reply is read as one
        // OrderDealModel.
        return x.http().post(RequestBuilder.buildOrderDetailParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<OrderDealModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 区域列表
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getAreaList(final ApiCallback<ObjectResponse<List<AreaModel>>> callback) {
        // Sent with GET instead of POST, like getAreaListByParent, getRawConfig and fetchRawByKey;
        // xUtils puts GET parameters into the query string.
        return x.http().get(RequestBuilder.buildAddressParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<List<AreaModel>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 区域列表
     *
     * @param areaUrl
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getAreaListByParent(String areaUrl, final ApiCallback<ObjectResponse<List<AreaModel>>> callback) {
        // The target comes from the caller's areaUrl through buildParamsFromUrl rather than a
        // fixed endpoint, so whatever URL is passed is requested. The reply has the same
        // List<AreaModel> shape as getAreaList.
        return x.http().get(RequestBuilder.buildParamsFromUrl(areaUrl), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<List<AreaModel>>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取config文件的json数据，品牌和车型
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getRawConfig(final ApiCallback<String> callback) {
        return x.http().get(RequestBuilder.buildBrandsParams(), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                // The raw body is passed on unparsed, so the caller owns all decoding and must
                // cope with malformed or empty text.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 获取config某个品牌的json数据，品牌的配置
     *
     * @param brand
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable fetchRawByKey(String brand, final ApiCallback<String> callback) {
        // brand is the only input to buildBrandSeriesParams; as with getRawConfig, the fetched
        // text reaches onSuccess as it is.
        return x.http().get(RequestBuilder.buildBrandSeriesParams(brand), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable logout(final ApiCallback<BaseResponse> callback) {
        // Sends the parameters built by buildLogoutParams and parses the reply as a BaseResponse.
        return x.http().post(RequestBuilder.buildLogoutParams(), new ApiStringCallback(callback) {
            // Nothing in this client is cleared on logout: the shared instance stays in place and
            // can be reused for a later login.
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }

    /**
     * 获取消息详情
     *
     * @param orderId  订单id
     * @param callback
     * @return
     */
    @Override
    public Callback.Cancelable getMessageDetail(String orderId, final ApiCallback<ObjectResponse<MessageModel>> callback) {
        // The argument, named orderId, is the only thing buildMessageDetailParams receives.
        return x.http().post(RequestBuilder.buildMessageDetailParams(orderId), new ApiStringCallback(callback) {
            @Override
            public void onResult(String result) {
                Type type = new TypeToken<ObjectResponse<MessageModel>>() {
                }.getType();
                callback.onSuccess(GsonProvider.getGson().fromJson(result, type));
            }
        });
    }
}
