/*
 * Builds xUtils RequestParams for each server endpoint the app calls. Most builders start from
 * buildSignedParams, which adds the user id, device id, a time value, an access_key SHA-1
 * signature, the version name and the dealer id. A few builders create plain params without that
 * signature: system time, login, upgrade, logout, the brand, series and address lookups, and the
 * ApiUrls address. Two private helpers turn an OrderRequest filter into parameters, skipping
 * fields left at the UNSET sentinels and joining list fields with commas. Most public builders
 * first log their inputs through the net logger.
 */
package com.solvero.util;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solvero.model.request.OrderRequest;
import com.solvero.model.net.DealerInfoModel;
import com.solvero.model.net.HandlerCarPersonModel;
import com.solvero.model.net.SuggestModel;
import com.solvero.model.status.CouponStatus;
import com.solvero.model.status.DateRange;
import com.solvero.model.status.MessageType;
import com.solvero.model.status.OrderStatus;

import java.util.Set;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 请求Request构建器
 */
public class RequestBuilder {

    /**
     * Sentinel for the scene, brand and series ids in OrderRequest: an id equal to "-1" is left
     * out of the request. The test is UNSET_STRING.equals(id), so a null id does not count as
     * unset and is added.
     */
    public static String UNSET_STRING = "-1";
    /**
     * Sentinel for the custom low and high price in OrderRequest; a value exactly equal to -1 is
     * not sent.
     */
    public static double UNSET_DOUBLE = -1;


    /**
     * Not signed; carries only the device id and the version name.
     */
    public static RequestParams buildSystemTimeParams() {
        Logger.netLogger.debug("params --->");
        RequestParams params = new RequestParams("http://api.cartrade.example/system/get_system_time");
        params.addParameter("uuid", ConfigHelper.getDeviceId());
        params.addParameter("version", ConfigHelper.getVersionName());
        return params;
    }

    /**
     * Shows the usual pattern: the signed base params first, then the endpoint's own fields, here
     * only man_id.
     */
    public static RequestParams buildDelTakeManParams(int manId) {
        Logger.netLogger.debug("params ---> man_id:" + manId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Dealer/del_take_man");
        params.addParameter("man_id", manId);
        return params;
    }

    public static RequestParams buildHistoryBailParams(int page, int pageSize) {
        Logger.netLogger.debug("params ---> page:" + page + " page_size:" + pageSize);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Asset/history_bail");
        params.addParameter("page", page);
        params.addParameter("page_size", pageSize);
        return params;
    }

    /**
     * orderType must be non-null, since its code is read to fill type.
     */
    public static RequestParams buildBoughtListParams(int page, int pageSize, OrderStatus orderType) {
        Logger.netLogger.debug("params ---> page:" + page + " page_size:" + pageSize + " type:" + orderType);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Trade/bought_list");
        params.addParameter("type", orderType.code);
        params.addParameter("page", page);
        params.addParameter("page_size", pageSize);
        return params;
    }

    public static RequestParams buildCouponParams(CouponStatus couponType, int page, int pageSize) {
        Logger.netLogger.debug("params ---> type:" + couponType + " page:" + page + " page_size:" + pageSize);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Asset/coupon");
        // The server receives the enum's code as type, while the log line above prints the enum's
        // toString.
        params.addParameter("type", couponType.code);
        params.addParameter("page", page);
        params.addParameter("page_size", pageSize);
        return params;
    }

    public static RequestParams buildInboxParams(MessageType messageType, int page, int pageSize) {
        Logger.netLogger.debug("params ---> type:" + messageType + " page:" + page + " page_size:" + pageSize);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Inbox/get_list");
        params.addParameter("type", messageType.code);
        params.addParameter("page", page);
        params.addParameter("page_size", pageSize);
        return params;
    }

    /**
     * Shares buildFilterParams with buildOrderStatParams, so the auction list and its statistics
     * are requested with the same filter fields.
     */
    public static RequestParams buildAuctionListParams(OrderRequest paramsModel) {
        Logger.netLogger.debug("params ---> paramsModel:" + paramsModel);
        return buildFilterParams(paramsModel, "http://api.cartrade.example/Auction/get_list");
    }

    /**
     * Maps an OrderRequest onto the signed base. type is always sent and needs getType() to be
     * non-null; every other field is sent only when set. For example, page 0, page size 20, brand
     * "-1", emissions ["1.6","2.0"], no price intervals, custom low 5.0 and custom high -1 give
     * page=1, page_size=20, emission=1.6,2.0 and custom_low_price=5.0. That request has no
     * mbrand_id and no custom_high_price.
     */
    private static RequestParams buildFilterParams(OrderRequest paramsModel, String url) {
        RequestParams params = buildSignedParams(url);
        params.addParameter("type", paramsModel.getType().code);
        // day is left out both when no range is set and when the range is DateRange.UNKNOW.
        if (paramsModel.getDateRange() != null && paramsModel.getDateRange() != DateRange.UNKNOW) {
            params.addParameter("day", paramsModel.getDateRange().code);
        }
        // Pages below 1, including 0 and negatives, are clamped to 1, so the request never asks
        // for page 0.
        if (paramsModel.getPage() < 1) {
            params.addParameter("page", 1);
        } else {
            params.addParameter("page", paramsModel.getPage());
        }
        // A page size of 0 or less leaves page_size out entirely rather than sending a
        // non-positive value.
        if (paramsModel.getPageSize() > 0) {
            params.addParameter("page_size", paramsModel.getPageSize());
        }
        if (!UNSET_STRING.equals(paramsModel.getSceneId())) {
            params.addParameter("scene_id", paramsModel.getSceneId());
        }
        if (!UNSET_STRING.equals(paramsModel.getBrandId())) {
            params.addParameter("mbrand_id", paramsModel.getBrandId());
        }
        if (!UNSET_STRING.equals(paramsModel.getSeriesId())) {
            params.addParameter("series_id", paramsModel.getSeriesId());
        }
        // Joins the emissions with commas and no trailing comma: the separator is skipped when the
        // counter j reaches size - 1. A null or empty list leaves emission out.
        if (paramsModel.getEmissions() != null && !paramsModel.getEmissions().isEmpty()) {
            StringBuilder emission = new StringBuilder();
            int j = 0;
            for (String e : paramsModel.getEmissions()) {
                if (j == paramsModel.getEmissions().size() - 1) {
                    emission.append(e);
                } else {
                    emission.append(e).append(",");
                }
                j++;
            }
            params.addParameter("emission", emission.toString());
        }
        // Preset price intervals win over custom prices. The custom low and high prices are read
        // only when the interval list is null or empty, so the two kinds are never sent together.
        if (paramsModel.getPriceIntervals() != null && !paramsModel.getPriceIntervals().isEmpty()) {
            StringBuilder prices_interval = new StringBuilder();
            int j = 0;
            for (String pi : paramsModel.getPriceIntervals()) {
                if (j == paramsModel.getPriceIntervals().size() - 1) {
                    prices_interval.append(pi);
                } else {
                    prices_interval.append(pi).append(",");
                }
                j++;
            }
            params.addParameter("prices_interval", prices_interval.toString());
        } else {
            // Each bound is checked against -1 on its own, so a request can carry only a lower or
            // only an upper custom price. The check is exact double equality.
            if (paramsModel.getCustomLowPrice() != UNSET_DOUBLE) {
                params.addParameter("custom_low_price", paramsModel.getCustomLowPrice());
            }
            if (paramsModel.getCustomHighPrice() != UNSET_DOUBLE) {
                params.addParameter("custom_high_price", paramsModel.getCustomHighPrice());
            }
        }
        // Uses the same comma join as emissions, so year intervals ["x","y"] become x,y.
        if (paramsModel.getYearIntervals() != null && !paramsModel.getYearIntervals().isEmpty()) {
            StringBuilder year_interval = new StringBuilder();
            int j = 0;
            for (String y : paramsModel.getYearIntervals()) {
                if (j == paramsModel.getYearIntervals().size() - 1) {
                    year_interval.append(y);
                } else {
                    year_interval.append(y).append(",");
                }
                j++;
            }
            params.addParameter("year_interval", year_interval.toString());
        }
        // Condition levels use the same join, and the joined order follows the list's iteration
        // order.
        if (paramsModel.getConditionLevels() != null && !paramsModel.getConditionLevels().isEmpty()) {
            StringBuilder condition_level = new StringBuilder();
            int j = 0;
            for (String cl : paramsModel.getConditionLevels()) {
                if (j == paramsModel.getConditionLevels().size() - 1) {
                    condition_level.append(cl);
                } else {
                    condition_level.append(cl).append(",");
                }
                j++;
            }
            params.addParameter("condition_level", condition_level.toString());
        }
        return params;
    }

    /**
     * Signed request for the dealer's base data, sent as multipart.
     */
    public static RequestParams buildEditDealerBaseParams(DealerInfoModel dealerInfoModel) {
        Logger.netLogger.debug("params ---> dealerInfoModel:" + dealerInfoModel);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Dealer/edit_dealer_base");
        String area = dealerInfoModel.getArea();
        // area is split on commas into "province,area": "11,1101" gives province=11 and area=1101,
        // and any part after the second comma is ignored. With no comma, or an empty area, both
        // are sent as "-1".
        if (!TextUtils.isEmpty(area) && area.contains(",")) {
            String[] n = area.split(",");
            params.addParameter("province", n[0]);
            params.addParameter("area", n[1]);
        } else {
            params.addParameter("province", "-1");
            params.addParameter("area", "-1");
        }
        params.addParameter("address", dealerInfoModel.getAddress());
        params.addParameter("postcode", dealerInfoModel.getPostcode());
        params.addParameter("avatar", dealerInfoModel.getPicFile());
        // Multipart encoding is switched on, so the picture value from getPicFile travels as a
        // form part beside the text fields.
        params.setMultipart(true);
        return params;
    }

    /**
     * getSex() must be non-null because its code is read; the name, mobile and id card values are
     * passed through as returned.
     */
    public static RequestParams buildAddTakeManParams(HandlerCarPersonModel infoModel) {
        Logger.netLogger.debug("params ---> infoModel:" + infoModel);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Dealer/add_take_man");
        params.addParameter("real_name", infoModel.getReal_name());
        params.addParameter("sex", infoModel.getSex().code);
        params.addParameter("mobile", infoModel.getMobile());
        params.addParameter("idcard", infoModel.getIdcard());
        return params;
    }

    /**
     * The feedback type is sent by its enum code, and the description text is added unchanged.
     */
    public static RequestParams buildFeedbackParams(SuggestModel infoModel) {
        Logger.netLogger.debug("params ---> infoModel:" + infoModel);
        RequestParams params = buildSignedParams("http://api.cartrade.example/feedback/add_feedback");
        params.addParameter("type", infoModel.getType().code);
        params.addParameter("desc", infoModel.getDesc());
        return params;
    }

    /**
     * The argument is named autoId but is sent under car_id, the same key the other Report
     * builders use.
     */
    public static RequestParams buildReportIndexParams(String autoId) {
        Logger.netLogger.debug("params ---> car_id:" + autoId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/index");
        params.addParameter("car_id", autoId);
        return params;
    }

    /**
     * Bid log for one order, limited by page_size. buildOrderPriceLogParams targets the same
     * endpoint without a page size.
     */
    public static RequestParams buildBiddingPriceLogParams(String orderId, int pageSize) {
        Logger.netLogger.debug("params ---> order_id:" + orderId + " page_size:" + pageSize);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Order/get_bidding_price_log");
        params.addParameter("order_id", orderId);
        params.addParameter("page_size", pageSize);
        return params;
    }

    /**
     * Sends both car_id and dm_id on the signed base.
     */
    public static RequestParams buildDmPositionPicsParams(String carId, String dmId) {
        Logger.netLogger.debug("params ---> car_id:" + carId + " dm_id:" + dmId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/get_dm_position_pics");
        params.addParameter("car_id", carId);
        params.addParameter("dm_id", dmId);
        return params;
    }

    /**
     * Not signed. The account goes out as username, the password argument under the time key and
     * key under key. The device id, the version name and the push registration id are added after
     * them.
     */
    public static RequestParams buildLoginParams(String account, String password,String key) {
        Logger.netLogger.debug("params ---> username:" + account + " time:" + password + " key:" + key);
        RequestParams params = new RequestParams("http://api.cartrade.example/Auth/login");
        params.addParameter("username", account);
        params.addParameter("time", password);
        params.addParameter("key", key);
        params.addParameter("uuid", ConfigHelper.getDeviceId());
        params.addParameter("version", ConfigHelper.getVersionName());
        // The registration id is looked up for the application Context returned by x.app().
        params.addParameter("jpush_id", JPushInterface.getRegistrationID(x.app()));
        return params;
    }

    /**
     * coupon_ids is the set's ids joined by commas in the set's iteration order, so the order
     * depends on the Set implementation passed in; ids a then b give a,b. A null or empty set
     * leaves coupon_ids out, and only order_id is sent.
     */
    public static RequestParams buildUseCouponParams(String orderId, Set<String> couponIds) {
        Logger.netLogger.debug("params ---> order_id:" + orderId + " couponIds:" + couponIds);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Asset/use_coupon");
        params.addParameter("order_id", orderId);
        if (couponIds != null && !couponIds.isEmpty()) {
            StringBuilder coup = new StringBuilder();
            int j = 0;
            for (String t : couponIds) {
                if (j == couponIds.size() - 1) {
                    coup.append(t);
                } else {
                    coup.append(t).append(",");
                }
                j++;
            }

            params.addParameter("coupon_ids", coup.toString());
        }
        return params;
    }

    /**
     * Only the signed base fields are sent.
     */
    public static RequestParams buildBasicConfigParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/system/get_basic_config");
    }

    public static RequestParams buildBidPriceListParams(int page, int pageSize) {
        Logger.netLogger.debug("params ---> page:" + page + " page_size:" + pageSize);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Trade/bid_price_list");
        params.addParameter("page", page);
        params.addParameter("page_size", pageSize);
        return params;
    }

    /**
     * The history-price list and buildHisPriceCountParams both go through
     * buildHisPriceFilterParams, so they send the same filter fields.
     */
    public static RequestParams buildHisPriceListParams(OrderRequest paramsModel) {
        Logger.netLogger.debug("params ---> paramsModel:" + paramsModel);
        return buildHisPriceFilterParams(paramsModel,"http://api.cartrade.example/Hisprice/get_list");
    }

    /**
     * Same mapping as buildFilterParams, except that no type, day or scene_id is sent. Page
     * clamping, the page size rule, the id sentinels, the comma joins and the
     * interval-over-custom-price rule behave the same, so a change to one helper usually needs the
     * matching change in the other.
     */
    private static RequestParams buildHisPriceFilterParams(OrderRequest paramsModel, String url) {
        RequestParams params = buildSignedParams(url);
        if (paramsModel.getPage() < 1) {
            params.addParameter("page", 1);
        } else {
            params.addParameter("page", paramsModel.getPage());
        }
        if (paramsModel.getPageSize() > 0) {
            params.addParameter("page_size", paramsModel.getPageSize());
        }
        if (!UNSET_STRING.equals(paramsModel.getBrandId())) {
            params.addParameter("mbrand_id", paramsModel.getBrandId());
        }
        if (!UNSET_STRING.equals(paramsModel.getSeriesId())) {
            params.addParameter("series_id", paramsModel.getSeriesId());
        }
        if (paramsModel.getEmissions() != null && !paramsModel.getEmissions().isEmpty()) {
            StringBuilder emission = new StringBuilder();
            int j = 0;
            for (String e : paramsModel.getEmissions()) {
                if (j == paramsModel.getEmissions().size() - 1) {
                    emission.append(e);
                } else {
                    emission.append(e).append(",");
                }
                j++;
            }
            params.addParameter("emission", emission.toString());
        }
        // As in buildFilterParams, custom prices are read only when no price interval is chosen.
        if (paramsModel.getPriceIntervals() != null && !paramsModel.getPriceIntervals().isEmpty()) {
            StringBuilder prices_interval = new StringBuilder();
            int j = 0;
            for (String pi : paramsModel.getPriceIntervals()) {
                if (j == paramsModel.getPriceIntervals().size() - 1) {
                    prices_interval.append(pi);
                } else {
                    prices_interval.append(pi).append(",");
                }
                j++;
            }
            params.addParameter("prices_interval", prices_interval.toString());
        } else {
            if (paramsModel.getCustomLowPrice() != UNSET_DOUBLE) {
                params.addParameter("custom_low_price", paramsModel.getCustomLowPrice());
            }
            if (paramsModel.getCustomHighPrice() != UNSET_DOUBLE) {
                params.addParameter("custom_high_price", paramsModel.getCustomHighPrice());
            }
        }
        if (paramsModel.getYearIntervals() != null && !paramsModel.getYearIntervals().isEmpty()) {
            StringBuilder year_interval = new StringBuilder();
            int j = 0;
            for (String y : paramsModel.getYearIntervals()) {
                if (j == paramsModel.getYearIntervals().size() - 1) {
                    year_interval.append(y);
                } else {
                    year_interval.append(y).append(",");
                }
                j++;
            }
            params.addParameter("year_interval", year_interval.toString());
        }
        if (paramsModel.getConditionLevels() != null && !paramsModel.getConditionLevels().isEmpty()) {
            StringBuilder condition_level = new StringBuilder();
            int j = 0;
            for (String cl : paramsModel.getConditionLevels()) {
                if (j == paramsModel.getConditionLevels().size() - 1) {
                    condition_level.append(cl);
                } else {
                    condition_level.append(cl).append(",");
                }
                j++;
            }
            params.addParameter("condition_level", condition_level.toString());
        }
        return params;
    }

    /**
     * Edit form of buildAddTakeManParams: it adds man_id to pick the record and the status enum's
     * code. getSex() and getStatus() must both be non-null.
     */
    public static RequestParams buildEditTakeManParams(HandlerCarPersonModel infoModel) {
        Logger.netLogger.debug("params ---> infoModel:" + infoModel);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Dealer/edit_take_man");
        params.addParameter("man_id", infoModel.getMan_id());
        params.addParameter("real_name", infoModel.getReal_name());
        params.addParameter("sex", infoModel.getSex().code);
        params.addParameter("mobile", infoModel.getMobile());
        params.addParameter("idcard", infoModel.getIdcard());
        params.addParameter("status", infoModel.getStatus().code);
        return params;
    }

    public static RequestParams buildBaseInfoParams(String carId) {
        Logger.netLogger.debug("params ---> car_id:" + carId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/base_info");
        params.addParameter("car_id", carId);
        return params;
    }

    /**
     * price is passed through as the caller's string, with no numeric parsing or formatting here.
     */
    public static RequestParams buildSaveBidParams(String orderId, String bidPrice) {
        Logger.netLogger.debug("params ---> order_id:" + orderId + " price:" + bidPrice);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Order/save_bid");
        params.addParameter("order_id", orderId);
        params.addParameter("price", bidPrice);
        return params;
    }

    /**
     * No arithmetic is done here: base_price and add_price are sent as separate strings, exactly
     * as given.
     */
    public static RequestParams buildBiddingPriceParams(String orderId, String basePrice,String addPrice) {
        Logger.netLogger.debug("params ---> order_id:" + orderId + " price:" + basePrice+" add_price:"+addPrice);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Order/bidding_price");
        params.addParameter("order_id", orderId);
        params.addParameter("base_price", basePrice);
        params.addParameter("add_price", addPrice);
        return params;
    }

    public static RequestParams buildCarouselParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/Carousel/index");
    }

    public static RequestParams buildFeedbackListParams(int page, int pageSize) {
        Logger.netLogger.debug("params ---> page:" + page+" page_size:" + pageSize);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Feedback/index");
        params.addParameter("page", page);
        params.addParameter("page_size",pageSize);
        return params;
    }

    /**
     * Uses the same filter mapping as buildAuctionListParams.
     */
    public static RequestParams buildOrderStatParams(OrderRequest paramsModel) {
        Logger.netLogger.debug("params ---> paramsModel:" + paramsModel);
        return buildFilterParams(paramsModel,"http://api.cartrade.example/Auction/order_stat");
    }

    public static RequestParams buildProcedureParams(String carId) {
        Logger.netLogger.debug("params ---> car_id:" + carId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/procedure");
        params.addParameter("car_id", carId);
        return params;
    }

    /**
     * The log line names the three fields but not their values.
     */
    public static RequestParams buildUpdatePwdParams(String password, String newPassword, String newPasswordConfirm) {
        Logger.netLogger.debug("params ---> password, new_password, new_password_confirm");
        RequestParams params = buildSignedParams("http://api.cartrade.example/Dealer/update_pwd");
        params.addParameter("password", password);
        params.addParameter("new_password", newPassword);
        params.addParameter("new_password_confirm", newPasswordConfirm);
        return params;
    }

    public static RequestParams buildNewMessageNumParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/inbox/get_new_num");
    }

    public static RequestParams buildHisPriceCountParams(OrderRequest paramsModel) {
        Logger.netLogger.debug("params ---> paramsModel:" + paramsModel);
        return buildHisPriceFilterParams(paramsModel,"http://api.cartrade.example/Hisprice/get_count");
    }

    public static RequestParams buildReportConfigParams(String carId) {
        Logger.netLogger.debug("params ---> car_id:" + carId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/config");
        params.addParameter("car_id", carId);
        return params;
    }

    public static RequestParams buildDealerIndexParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/dealer/index");
    }

    public static RequestParams buildPerformParams(String carId) {
        Logger.netLogger.debug("params ---> car_id:" + carId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/perform");
        params.addParameter("car_id", carId);
        return params;
    }

    public static RequestParams buildAssetCenterParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/Asset/center");
    }

    public static RequestParams buildBasePicsParams(String carId) {
        Logger.netLogger.debug("params ---> car_id:" + carId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/base_pics");
        params.addParameter("car_id", carId);
        return params;
    }

    /**
     * Unlike the other signed builders, this one logs nothing before building.
     */
    public static RequestParams buildCouponListParams() {
        return buildSignedParams("http://api.cartrade.example/Asset/coupon_list");
    }

    public static RequestParams buildDegreePicsParams(String carId) {
        Logger.netLogger.debug("params ---> car_id:" + carId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Report/get_dm_degree_pics");
        params.addParameter("car_id", carId);
        return params;
    }

    public static RequestParams buildTradeIndexParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/Trade/index");
    }

    /**
     * Same endpoint as buildBiddingPriceLogParams, but page_size is never added.
     */
    public static RequestParams buildOrderPriceLogParams(String orderId) {
        Logger.netLogger.debug("params ---> order_id:" + orderId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Order/get_bidding_price_log");
        params.addParameter("order_id", orderId);
        return params;
    }

    public static RequestParams buildDealerBaseParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/Dealer/dealer_base");
    }

    public static RequestParams buildFollowParams(String orderId) {
        Logger.netLogger.debug("params ---> order_id:" + orderId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Order/follow");
        params.addParameter("order_id", orderId);
        return params;
    }

    public static RequestParams buildTakeManListParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/Dealer/get_take_man_list");
    }

    public static RequestParams buildOrderDetailParams(String orderId) {
        Logger.netLogger.debug("params ---> order_id:" + orderId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Trade/order_detail");
        params.addParameter("order_id", orderId);
        return params;
    }

    public static RequestParams buildDealerManagerParams() {
        Logger.netLogger.debug("params --->");
        return buildSignedParams("http://api.cartrade.example/Dealer/get_dealer_manager");
    }

    /**
     * The full URL comes from ApiUrls.getAddressUrl with the car id; no parameters or signature
     * fields are added.
     */
    public static RequestParams buildParamsFromUrl(String carId) {
        return new RequestParams(ApiUrls.getAddressUrl(carId));
    }

    /**
     * Not signed; sends the device id and version name plus the constant value 2 for both sort and
     * driver.
     */
    public static RequestParams buildUpgradeParams() {
        Logger.netLogger.debug("params --->");
        RequestParams params = new RequestParams("http://api.cartrade.example/Upgrade");
        params.addParameter("uuid", ConfigHelper.getDeviceId());
        params.addParameter("version", ConfigHelper.getVersionName());
        params.addParameter("sort", 2);
        params.addParameter("driver", 2);
        return params;
    }

    /**
     * The brand id is put straight into the URL path with no encoding, so it must already be
     * path-safe; brand id 12 ends the path with brand_id/12. No signature is added.
     */
    public static RequestParams buildBrandSeriesParams(String brandId) {
        return new RequestParams("http://www.cartrade.example/Trade/series/is_mbrand/1/brand_id/" + brandId);
    }

    /**
     * The query string is part of the fixed URL itself, and no signature fields are added.
     */
    public static RequestParams buildAddressParams() {
        return new RequestParams("http://www.cartrade.example/Index/address?level=0");
    }

    public static RequestParams buildMessageDetailParams(String msgId) {
        Logger.netLogger.debug("params ---> id:" + msgId);
        RequestParams params = buildSignedParams("http://api.cartrade.example/Inbox/get_msg_detail");
        params.addParameter("message_id", msgId);
        return params;
    }

    public static RequestParams buildBrandsParams() {
        return new RequestParams("http://www.cartrade.example/Trade/brands_orderby_py/is_mbrand/1");
    }

    /**
     * Builds the shared signed base used by most builders. access_key is the SHA-1 of uid, device
     * id, token, time and a fixed suffix, joined in that order. The token itself is never sent as
     * a parameter, and changing the order or any one part changes the key.
     */
    private static RequestParams buildSignedParams(String requestUrl) {
        RequestParams params = new RequestParams(requestUrl);
        long serveTime = ConfigHelper.getServerTime();
        // Integer division drops the milliseconds, and because a long plus a String concatenates,
        // the sequence value is appended as text. For example, 12345678 ms and a sequence of "7"
        // give "123457".
        String time = serveTime / 1000L + ConfigHelper.nextSequence();
        String uid = ConfigHelper.getUid();
        String uuid = ConfigHelper.getDeviceId();
        String version = ConfigHelper.getVersionName();
        String md5 = ConfigHelper.getMd5Token();
        String dealer_id = ConfigHelper.getDealerId();
        params.addParameter("uid", uid);
        params.addParameter("uuid", uuid);
        params.addParameter("time", time);
        StringBuilder sb = new StringBuilder();
        // The same time string placed in the time parameter is hashed here, so the sent time and
        // the signed time are identical.
        sb.append(uid).append(uuid).append(md5).append(time).append("SIGN_SALT_PLACEHOLDER");
        String access_key = CryptoUtils.sha1(sb.toString());
        params.addParameter("access_key", access_key);
        params.addParameter("version", version);
        params.addParameter("dealer_id", dealer_id);
        return params;
    }

    /**
     * Logout goes out with no parameters at all, not even the signed base.
     */
    public static RequestParams buildLogoutParams() {
        return new RequestParams("http://api.cartrade.example/Auth/logout");
    }
}
