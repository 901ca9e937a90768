/*
 * Adapts the user-centre API onto ApiClient by turning each raw server response into a typed
 * callback result. Each method except logout hands ApiClient an anonymous callback that does three
 * things: it forwards transport errors unchanged, passes the payload (or null for Void results)
 * when isSuccess() holds, and otherwise turns the response code into an ErrorCode. When that code
 * maps to ErrorCode.UNKNOWN, the server's message goes into the error instead. Write operations
 * check their input locally first, report the first failing field through the callback and return
 * null instead of a Cancelable, so nothing is sent. Paged lookups that take a page number fix the
 * page size at 20.
 */
package com.solvero.net.impl;

import android.text.TextUtils;

import com.solvero.api.ApiCallback;
import com.solvero.api.ApiClient;
import com.solvero.api.BaseResponse;
import com.solvero.api.ErrorCode;
import com.solvero.api.ObjectResponse;
import com.solvero.api.PagedResponse;
import com.solvero.util.CryptoUtils;
import com.solvero.model.net.AboutMeInfoModel;
import com.solvero.model.net.AssetCenterModel;
import com.solvero.model.net.BailModel;
import com.solvero.model.net.CouponModel;
import com.solvero.model.net.CustomerManagerModel;
import com.solvero.model.net.DealCenterModel;
import com.solvero.model.net.DealerInfoModel;
import com.solvero.model.net.HandlerCarPersonModel;
import com.solvero.model.net.OrderDealModel;
import com.solvero.model.net.OrderModel;
import com.solvero.model.net.SuggestModel;
import com.solvero.model.status.CouponStatus;
import com.solvero.model.status.OrderStatus;
import com.solvero.net.UserCenterApi;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.xutils.common.Callback.Cancelable;

public class DealerRepositoryImpl implements UserCenterApi {
    /**
     * Shared instance handed out by getInstance; the class keeps no other state, so all callers
     * share one stateless adapter.
     */
    private static UserCenterApi instance;

    /**
     * Creates the adapter on the first call and returns that same object on every later call.
     */
    public static UserCenterApi getInstance() {
        if (instance == null) {
            instance = new DealerRepositoryImpl();
        }
        return instance;
    }

    /**
     * 获取用户个人中心信息
     */
    @Override
    public Cancelable getAboutMe(final ApiCallback<AboutMeInfoModel> callback) {
        // Returns ApiClient's Cancelable directly so the caller can cancel the pending request.
        return ApiClient.getInstance().getAboutMeInfo(new ApiCallback<ObjectResponse<AboutMeInfoModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                // Transport-level failures arrive already as an ErrorCode and are passed on
                // without change.
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<AboutMeInfoModel> objectResponse) {
                // A well-formed response can still carry a failure code, so isSuccess() decides
                // between delivering the data and reporting an error.
                if (objectResponse.isSuccess()) {
                    callback.onSuccess(objectResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(objectResponse.getCode());
                    // When the server's code has no specific ErrorCode, the server's message is
                    // wrapped instead, so the user still sees a readable reason rather than a bare
                    // unknown error.
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(objectResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public Cancelable getAssetCenter(final ApiCallback<AssetCenterModel> callback) {
        // Takes no arguments; it unwraps the ObjectResponse exactly as getAboutMe does.
        return ApiClient.getInstance().getAssetCenter(new ApiCallback<ObjectResponse<AssetCenterModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<AssetCenterModel> objectResponse) {
                if (objectResponse.isSuccess()) {
                    callback.onSuccess(objectResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(objectResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(objectResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    /**
     * 获取保证金券
     */
    @Override
    public Cancelable getBail(int page, final ApiCallback<PagedResponse.PageData<BailModel>> callback) {
        // Only the page number comes from the caller; the page size is fixed at 20 here, as in the
        // other paged lookups that take a page number.
        return ApiClient.getInstance().getBailPage(page, 20, new ApiCallback<PagedResponse<BailModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<BailModel> bailModelPagedResponse) {
                if (bailModelPagedResponse.isSuccess()) {
                    // Hands back the PageData part of the response rather than the whole
                    // PagedResponse envelope, so callers never see the success flag or code.
                    callback.onSuccess(bailModelPagedResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(bailModelPagedResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(bailModelPagedResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    // Sends the request without handling its result
    @Override
    public Cancelable logout() {
        // The empty handlers mean that server errors and transport errors are both dropped; the
        // returned Cancelable is the caller's only handle on the request.
        return ApiClient.getInstance().logout(new ApiCallback<BaseResponse>() {
            @Override
            public void onError(ErrorCode errorCode) {

            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {

            }
        });
    }

    /**
     * @param manId         要删除的提车人id
     */
    @Override
    public Cancelable deleteHandlerCarPerson(int manId, final ApiCallback<Void> apiCallback) {
        // The id is passed through as given; no local check is made, so a bad id is reported only
        // by the server's response code.
        return ApiClient.getInstance().deleteHandlerCarPerson(manId, new ApiCallback<BaseResponse>() {
            @Override
            public void onError(ErrorCode errorCode) {
                apiCallback.onError(errorCode);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    // The Void result carries no data, so null signals success.
                    apiCallback.onSuccess(null);
                } else {
                    ErrorCode error = ErrorCode.fromCode(baseResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        apiCallback.onError(ErrorCode.unknownWithMessage(baseResponse.getMessage()));
                    } else {
                        apiCallback.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public Cancelable getCouponList(final ApiCallback<PagedResponse.PageData<CouponModel>> callback) {
        // Unlike getCoupons, this sends no status filter, page number or page size; whatever
        // paging ApiClient applies decides the PageData returned.
        return ApiClient.getInstance().getCouponList(new ApiCallback<PagedResponse<CouponModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<CouponModel> couponModelPagedResponse) {
                if (couponModelPagedResponse.isSuccess()) {
                    callback.onSuccess(couponModelPagedResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(couponModelPagedResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(couponModelPagedResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    /**
     * 获取优惠劵
     *
     * @param page     页码
     */
    @Override
    public Cancelable getCoupons(CouponStatus couponStatus, final int page, final ApiCallback<PagedResponse.PageData<CouponModel>> callback) {
        // Coupon status and page number are forwarded together with the fixed page size of 20.
        return ApiClient.getInstance().getCouponPage(couponStatus, page, 20, new ApiCallback<PagedResponse<CouponModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<CouponModel> couponModelPagedResponse) {
                if (couponModelPagedResponse.isSuccess()) {
                    callback.onSuccess(couponModelPagedResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(couponModelPagedResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(couponModelPagedResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public Cancelable getCustomerManager(final ApiCallback<CustomerManagerModel> callback) {
        // A single-object lookup with no arguments, unwrapped the same way as the other
        // ObjectResponse calls.
        return ApiClient.getInstance().getCustomerManager(new ApiCallback<ObjectResponse<CustomerManagerModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<CustomerManagerModel> objectResponse) {
                if (objectResponse.isSuccess()) {
                    callback.onSuccess(objectResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(objectResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(objectResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    /**
     * 获取交易中心信息
     */
    @Override
    public Cancelable getDealCenter(final ApiCallback<DealCenterModel> callback) {
        return ApiClient.getInstance().getDealCenter(new ApiCallback<ObjectResponse<DealCenterModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<DealCenterModel> objectResponse) {
                if (objectResponse.isSuccess()) {
                    callback.onSuccess(objectResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(objectResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(objectResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    /**
     * 获取经销商信息
     */
    @Override
    public Cancelable getDealerInfo(final ApiCallback<DealerInfoModel> callback) {
        // The DealerInfoModel delivered here has the same type that updateDealerInfo later takes
        // as input.
        return ApiClient.getInstance().getDealerInfo(new ApiCallback<ObjectResponse<DealerInfoModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<DealerInfoModel> dealerInfoModelObjectResponse) {
                if (dealerInfoModelObjectResponse.isSuccess()) {
                    callback.onSuccess(dealerInfoModelObjectResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(dealerInfoModelObjectResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(dealerInfoModelObjectResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public Cancelable getHandlerCarPersons(final ApiCallback<PagedResponse.PageData<HandlerCarPersonModel>> callback) {
        // Takes no page number, yet delivers PageData; the page contents depend on ApiClient's
        // defaults.
        return ApiClient.getInstance().getHandlerCarPersons(new ApiCallback<PagedResponse<HandlerCarPersonModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<HandlerCarPersonModel> handlerCarPersonModelPagedResponse) {
                if (handlerCarPersonModelPagedResponse.isSuccess()) {
                    callback.onSuccess(handlerCarPersonModelPagedResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(handlerCarPersonModelPagedResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(handlerCarPersonModelPagedResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public Cancelable getOrderDeal(String orderId, final ApiCallback<OrderDealModel> callback) {
        // The order id is forwarded unchecked; an empty or unknown id is reported only through the
        // server's code.
        return ApiClient.getInstance().getOrderDeal(orderId, new ApiCallback<ObjectResponse<OrderDealModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(ObjectResponse<OrderDealModel> orderDealModelObjectResponse) {
                if (orderDealModelObjectResponse.isSuccess()) {
                    callback.onSuccess(orderDealModelObjectResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(orderDealModelObjectResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(orderDealModelObjectResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }


    /**
     * 获取订单信息
     *
     * @param status 订单状态
     * @param page   页码
     */
    @Override
    public Cancelable getOrdersByStatus(int page, OrderStatus status, final ApiCallback<PagedResponse.PageData<OrderModel>> callback) {
        // Argument order differs between the two layers: this method takes page then status, while
        // ApiClient.getOrderPage takes page, size 20, then status.
        return ApiClient.getInstance().getOrderPage(page, 20, status, new ApiCallback<PagedResponse<OrderModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<OrderModel> orderModelPagedResponse) {
                if (orderModelPagedResponse.isSuccess()) {
                    callback.onSuccess(orderModelPagedResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(orderModelPagedResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(orderModelPagedResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public Cancelable getSuggest(int page, final ApiCallback<PagedResponse.PageData<SuggestModel>> callback) {
        // Same paging pattern as getBail: the caller's page number plus a fixed size of 20.
        return ApiClient.getInstance().getSuggestPage(page, 20, new ApiCallback<PagedResponse<SuggestModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<SuggestModel> suggestModelPagedResponse) {
                if (suggestModelPagedResponse.isSuccess()) {
                    callback.onSuccess(suggestModelPagedResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(suggestModelPagedResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(suggestModelPagedResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }


    /**
     * @param page 页码
     */
    @Override
    public Cancelable getBidOrders(int page, final ApiCallback<PagedResponse.PageData<OrderModel>> apiCallback) {
        // Bid orders use the same OrderModel type and page size as getOrdersByStatus, but with no
        // status filter.
        return ApiClient.getInstance().getBidOrderPage(page, 20, new ApiCallback<PagedResponse<OrderModel>>() {
            @Override
            public void onError(ErrorCode errorCode) {
                apiCallback.onError(errorCode);
            }

            @Override
            public void onSuccess(PagedResponse<OrderModel> orderModelPagedResponse) {
                if (orderModelPagedResponse.isSuccess()) {
                    apiCallback.onSuccess(orderModelPagedResponse.getData());
                } else {
                    ErrorCode error = ErrorCode.fromCode(orderModelPagedResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        apiCallback.onError(ErrorCode.unknownWithMessage(orderModelPagedResponse.getMessage()));
                    } else {
                        apiCallback.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public Cancelable addHandlerCarPerson(HandlerCarPersonModel model, final ApiCallback<Void> callback) {
        // Checks run in a fixed order: name, sex, mobile, then id card. Only the first failure is
        // reported; for example, a model with both an empty name and an empty mobile yields
        // TAKE_MAN_NAME_ERROR alone.
        if (TextUtils.isEmpty(model.getReal_name())) {
            callback.onError(ErrorCode.TAKE_MAN_NAME_ERROR);
        } else if (model.getSex() == null) {
            callback.onError(ErrorCode.TAKE_MAN_SEX_ERROR);
        } else if (TextUtils.isEmpty(model.getMobile())) {
            callback.onError(ErrorCode.TAKE_MAN_MOBILE_ERROR);
        } else if (TextUtils.isEmpty(model.getIdcard())) {
            callback.onError(ErrorCode.TAKE_MAN_ID_ERROR);
        } else {
            // Reached only when all four fields pass, and only in this case is a Cancelable
            // returned.
            return ApiClient.getInstance().addHandlerCarPerson(model, new ApiCallback<BaseResponse>() {
                @Override
                public void onError(ErrorCode errorCode) {
                    callback.onError(errorCode);
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    if (baseResponse.isSuccess()) {
                        callback.onSuccess(null);
                    } else {
                        ErrorCode error = ErrorCode.fromCode(baseResponse.getCode());
                        if (ErrorCode.UNKNOWN == error) {
                            callback.onError(ErrorCode.unknownWithMessage(baseResponse.getMessage()));
                        } else {
                            callback.onError(error);
                        }
                    }
                }
            });
        }
        // Reached after any validation failure; the error has already gone to the callback, and
        // null tells the caller that no request exists to cancel.
        return null;
    }

    @Override
    public Cancelable updateDealerInfo(DealerInfoModel dealerInfo, final ApiCallback<Void> callback) {
        // Address is checked before postcode, so if both are empty the callback receives
        // ADDRESS_ERROR.
        if (TextUtils.isEmpty(dealerInfo.getAddress())) {
            callback.onError(ErrorCode.ADDRESS_ERROR);
        } else if (TextUtils.isEmpty(dealerInfo.getPostcode())) {
            callback.onError(ErrorCode.POSTCODE_ERROR);
        } else {
            // The avatar is optional. When present, it is treated as a local file path that must
            // exist before anything is sent.
            if (!TextUtils.isEmpty(dealerInfo.getAvatar())) {
                File file = new File(dealerInfo.getAvatar());
                if (!file.exists()) {
                    // Returns at once, so the missing file is reported and no partial update
                    // reaches the server.
                    callback.onError(ErrorCode.USER_ICON_ERROR);
                    return null;
                }
                // Attaches the File to the caller's model object itself, so the same model now
                // carries the file for submitDealerInfo.
                dealerInfo.setPicFile(file);
            }

            return ApiClient.getInstance().submitDealerInfo(dealerInfo, new ApiCallback<BaseResponse>() {
                @Override
                public void onError(ErrorCode errorCode) {
                    callback.onError(errorCode);
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    if (response.isSuccess()) {
                        callback.onSuccess(null);
                    } else {
                        ErrorCode error = ErrorCode.fromCode(response.getCode());
                        if (ErrorCode.UNKNOWN == error) {
                            callback.onError(ErrorCode.unknownWithMessage(response.getMessage()));
                        } else {
                            callback.onError(error);
                        }
                    }
                }
            });
        }
        // Only the address and postcode failures reach this line, with the error already reported.
        return null;
    }

    @Override
    public Cancelable updateHandlerCarPerson(HandlerCarPersonModel model, final ApiCallback<Void> callback) {
        if (TextUtils.isEmpty(model.getReal_name())) {
            // An empty name is rejected first, whether the person is new or existing.
            callback.onError(ErrorCode.TAKE_MAN_NAME_ERROR);
            return null;
        } else if (model.getMan_id() == 0) {
            // a new person needs a sex, an existing one a status
            if (model.getSex() == null) {
                callback.onError(ErrorCode.TAKE_MAN_SEX_ERROR);
                return null;
            }
        } else if (model.getStatus() == null) {
            // An existing person (man_id not 0) needs a non-null status, but sex is not checked
            // for them. For example, man_id 7 with a null sex and a status set passes this step.
            callback.onError(ErrorCode.TAKE_MAN_STATE_ERROR);
            return null;
        }
        // From here on, both branches share the mobile and id card checks, in that order.
        if (TextUtils.isEmpty(model.getMobile())) {
            callback.onError(ErrorCode.TAKE_MAN_MOBILE_ERROR);
        } else if (TextUtils.isEmpty(model.getIdcard())) {
            callback.onError(ErrorCode.TAKE_MAN_ID_ERROR);
        } else {

            // New and existing people go through the same submitHandlerCarPerson call; what tells
            // them apart is man_id in the model.
            return ApiClient.getInstance().submitHandlerCarPerson(model, new ApiCallback<BaseResponse>() {
                @Override
                public void onError(ErrorCode errorCode) {
                    callback.onError(errorCode);
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    if (baseResponse.isSuccess()) {
                        callback.onSuccess(null);
                    } else {
                        ErrorCode error = ErrorCode.fromCode(baseResponse.getCode());
                        if (ErrorCode.UNKNOWN == error) {
                            callback.onError(ErrorCode.unknownWithMessage(baseResponse.getMessage()));
                        } else {
                            callback.onError(error);
                        }
                    }
                }
            });
        }
        // Reached after a failed mobile or id card check; the earlier failures return from inside
        // their branches.
        return null;
    }

    /**
     * 使用优惠券
     *
     * @param orderId   订单ID
     * @param couponIds 优惠券ID
     * @param callback 回调接口
     */
    @Override
    public Cancelable useCoupons(String orderId, Set<String> couponIds, final ApiCallback<Void> callback) {
        // The order id and the set of coupon ids are forwarded as given; an empty set is not
        // rejected locally.
        return ApiClient.getInstance().useCoupons(orderId, couponIds, new ApiCallback<BaseResponse>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    callback.onSuccess(null);
                } else {
                    ErrorCode error = ErrorCode.fromCode(baseResponse.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(baseResponse.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    /**
     * 修改密码
     *
     * @param originPassword 原始密码
     * @param password       要修改的密码
     * @param repeatPassword 重复密码
     * @param callback       回调
     */
    @Override
    public Cancelable updatePassword(String originPassword, String password, String repeatPassword, final ApiCallback<Void> callback) {
        // Validation order: original password, then new or repeated password empty, then length,
        // then spaces, then non-single-byte characters, then mismatch. The first failing check is
        // the only error reported.
        if (TextUtils.isEmpty(originPassword)) {
            callback.onError(ErrorCode.PWD_EMPTY_ERROR);
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repeatPassword)) {
            callback.onError(ErrorCode.NEW_PWD_EMPTY_ERROR);
        } else if (password.length() < 6 || password.length() > 16) {
            callback.onError(ErrorCode.PWD_LENGTH_ERROR);
        } else {
            // Both entries are scanned for plain spaces, so "abc 1234" against "abcd1234" reports
            // PWD_CONTAINER_SPACE, not a mismatch.
            for (int i = 0; i < password.length(); i++) {
                if (password.charAt(i) == ' ') {
                    callback.onError(ErrorCode.PWD_CONTAINER_SPACE);
                    return null;
                }
            }
            for (int i = 0; i < repeatPassword.length(); i++) {
                if (repeatPassword.charAt(i) == ' ') {
                    callback.onError(ErrorCode.PWD_CONTAINER_SPACE);
                    return null;
                }
            }
            // characters that take more than one UTF-8 byte are not allowed
            boolean isCn = false;
            // Encodes each char on its own and flags any that need more than one UTF-8 byte; for
            // example, 'é' becomes two bytes and gives PWD_CONTENT_ERROR.
            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch branch
                    // below does not run in practice.
                    byte[] bytes = String.valueOf(c).getBytes("UTF-8");
                    if (bytes.length > 1) {
                        isCn = true;
                        break;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (isCn) {
                callback.onError(ErrorCode.PWD_CONTENT_ERROR);
            } else if (!password.equals(repeatPassword)) {
                callback.onError(ErrorCode.NEW_PWD_INSAME_ERROR);
            } else {
                // All three values are replaced by their CryptoUtils.md5 digests, so ApiClient
                // never receives the entered text; equal inputs give equal digests, so the server
                // can still compare them.
                originPassword = CryptoUtils.md5(originPassword);
                password = CryptoUtils.md5(password);
                repeatPassword = CryptoUtils.md5(repeatPassword);

                // Only this path returns a Cancelable; every validation failure above ends at the
                // final return null.
                return ApiClient.getInstance().updatePassword(originPassword, password, repeatPassword, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onError(ErrorCode errorCode) {
                        callback.onError(errorCode);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            callback.onSuccess(null);
                        } else {
                            ErrorCode error = ErrorCode.fromCode(baseResponse.getCode());
                            if (ErrorCode.UNKNOWN == error) {
                                callback.onError(ErrorCode.unknownWithMessage(baseResponse.getMessage()));
                            } else {
                                callback.onError(error);
                            }
                        }
                    }
                });
            }
        }
        return null;
    }

    @Override
    public Cancelable submitSuggest(SuggestModel suggest, final ApiCallback<Void> callback) {
        // The description is the only field checked locally; an empty one ends the call with no
        // request and a null return.
        if (TextUtils.isEmpty(suggest.getDesc())) {
            callback.onError(ErrorCode.SUGGEST_CONTENT_ERROR);
            return null;
        }
        return ApiClient.getInstance().submitSuggestion(suggest, new ApiCallback<BaseResponse>() {
            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Success carries no payload, so null is delivered, as in the other Void
                // operations.
                if (response.isSuccess()) {
                    callback.onSuccess(null);
                } else {
                    ErrorCode error = ErrorCode.fromCode(response.getCode());
                    if (ErrorCode.UNKNOWN == error) {
                        callback.onError(ErrorCode.unknownWithMessage(response.getMessage()));
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }
}
