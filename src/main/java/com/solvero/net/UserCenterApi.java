/*
 * Declares the dealer's account-center requests: profile and dealer info, orders, coupons, bail
 * records, handler-car persons, suggestions, a password change and logout. Every method returns a
 * Cancelable, and all except logout answer through an ApiCallback. Every list request returns a
 * PagedResponse.PageData page rather than a plain list.
 */
package com.solvero.net;

import com.solvero.api.ApiCallback;
import com.solvero.api.PagedResponse;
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

import java.util.Set;

import org.xutils.common.Callback;

public interface UserCenterApi {

    Callback.Cancelable getCustomerManager(ApiCallback<CustomerManagerModel> callback);

    /**
     * The page number comes before the status here, while getCoupons takes the status first.
     */
    Callback.Cancelable getOrdersByStatus(int page, OrderStatus orderStatus, ApiCallback<PagedResponse.PageData<OrderModel>> callback);

    Callback.Cancelable getAboutMe(ApiCallback<AboutMeInfoModel> callback);

    Callback.Cancelable getCoupons(CouponStatus status, int page, ApiCallback<PagedResponse.PageData<CouponModel>> callback);

    Callback.Cancelable updateDealerInfo(DealerInfoModel dealerInfo, ApiCallback<Void> callback);

    Callback.Cancelable updateHandlerCarPerson(HandlerCarPersonModel dealerContacts, ApiCallback<Void> callback);

    Callback.Cancelable submitSuggest(SuggestModel suggest, ApiCallback<Void> callback);

    Callback.Cancelable getOrderDeal(String orderId, ApiCallback<OrderDealModel> callback);

    Callback.Cancelable updatePassword(String originPassword, String password, String repeatPassword, ApiCallback<Void> callback);

    /**
     * Coupon ids are passed as a set, so duplicates collapse before sending.
     */
    Callback.Cancelable useCoupons(String orderId, Set<String> couponIds, ApiCallback<Void> callback);

    Callback.Cancelable addHandlerCarPerson(HandlerCarPersonModel contacts, ApiCallback<Void> callback);

    Callback.Cancelable getAssetCenter(ApiCallback<AssetCenterModel> callback);

    /**
     * One page of the orders the dealer has bid on.
     */
    Callback.Cancelable getBidOrders(int page, ApiCallback<PagedResponse.PageData<OrderModel>> callback);

    /**
     * Unlike getCoupons, takes neither a status nor a page number.
     */
    Callback.Cancelable getCouponList(ApiCallback<PagedResponse.PageData<CouponModel>> callback);

    /**
     * Persons are deleted by an int manId, while add and update pass a whole
     * HandlerCarPersonModel.
     */
    Callback.Cancelable deleteHandlerCarPerson(int manId, ApiCallback<Void> callback);

    Callback.Cancelable getDealCenter(ApiCallback<DealCenterModel> callback);

    /**
     * Takes an int orderId, whereas getOrderDeal and useCoupons take the order id as a String.
     */
    Callback.Cancelable getSuggest(int orderId, ApiCallback<PagedResponse.PageData<SuggestModel>> callback);

    Callback.Cancelable getDealerInfo(ApiCallback<DealerInfoModel> callback);

    /**
     * Also keyed by an int orderId, and it returns a page of BailModel.
     */
    Callback.Cancelable getBail(int orderId, ApiCallback<PagedResponse.PageData<BailModel>> callback);

    Callback.Cancelable getHandlerCarPersons(ApiCallback<PagedResponse.PageData<HandlerCarPersonModel>> callback);

    /**
     * Sends the logout request and ignores its answer.
     */
    Callback.Cancelable logout();

}
