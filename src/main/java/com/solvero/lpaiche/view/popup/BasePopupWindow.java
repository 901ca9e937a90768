/*
 * Base for filter popups that open below a tab view, fill the rest of the screen and edit the
 * shared CarFilter while they are open. Subclasses build their lists and views in initData and
 * initView, and copy the filter's current choices in restoreSelection. After each change they call
 * loadData, which asks the server how many results match and shows the count through
 * updateConfirmText. The confirm handler sets confirmed and calls onConfirm to post an EventBus
 * event chosen by listType.
 */
package com.solvero.lpaiche.view.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.view.choseTabViews.BaseChoseTabView;
import com.solvero.net.impl.OrderRepository;
import com.solvero.net.impl.ReportApiImpl;
import com.solvero.cache.CarFilter;
import com.solvero.cache.ValueHolders;

import de.greenrobot.event.EventBus;

/**
 * 筛选框
 */
public abstract class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    protected Context context;
    protected CarFilter builder;
    protected View contentView;
    protected View parentView;
    /**
     * Screen y of the parent's bottom edge, where the popup's top is placed.
     */
    public int yOffset;
    protected int height;
    protected int width;

    /**
     * Set by the subclasses' confirm handlers; onDismiss reads it to decide whether to revert.
     */
    public boolean confirmed;

    private int[] location;
    /**
     * Subclasses clear this in initData when an option list is missing; initView then shows a
     * toast instead of building the popup.
     */
    protected boolean dataAvailable=true;
    protected int listType;//拍单列表或车源列表

    public BasePopupWindow(Context context, View parentView, CarFilter builder, int listType) {
        super(context);

        // Each check returns before the fields and sizes are set, so the rest of the class relies
        // on all four arguments being present and listType being nonzero.
        if(context == null) {
            Logger.uiLogger.info("context 为空");
            return;
        }
        if(parentView == null) {
            Logger.uiLogger.info("parentView 为空");
            return;
        }
        if(builder == null) {
            Logger.uiLogger.info("builder 为空");
            return;
        }
        if(listType == 0) {
            Logger.uiLogger.info("listType 为0");
            return;
        }
        this.context = context;
        this.parentView = parentView;
        this.builder = builder;
        this.listType = listType;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;

        location = new int[2];
        parentView.getLocationOnScreen(location);
        // parentView must already be measured. Example: a screen height of 1920, a parent top at
        // 300 and a parent height of 120 give a height of 1500 and a yOffset of 420, so the popup
        // covers everything below the parent.
        height = metrics.heightPixels - parentView.getMeasuredHeight() - location[1];
        yOffset = parentView.getMeasuredHeight() + location[1];

        setOnDismissListener(this);
    }

    protected abstract void initData();

    protected abstract void updateConfirmText(String content);

    protected abstract void initView();

    protected abstract void initListeners();

    protected void onConfirm() {
        // 1: 车源列表, 2: 拍单列表
        switch(listType) {
            case 1:
                EventBus.getDefault().post(new ValueHolders.SeriesSelectedEvent());
                break;
            case 2:
                EventBus.getDefault().post(new ValueHolders.BrandSelectedEvent());
                break;
            default:
                break;
        }
    }

    protected abstract void restoreSelection();

    protected abstract void revertSelection();

    public void showPopup() {
        // Each opening fetches a fresh count for the confirm button.
        if(!isShowing()) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, yOffset);
            loadData();
        }
    }


    public void hidePopup() {
        if(isShowing()) dismiss();
    }

    protected void loadData() {
        // With no network, the count request is skipped and the confirm text keeps its last value.
        if(!DeviceInfo.isNetworkConnected()) return;
        switch(listType) {
            case 1:
                Logger.uiLogger.info("加载车源数量 条件为："+builder.getFilterModel().toString());
                OrderRepository.getInstance().getHistoryPriceCount(
                        builder.getFilterModel(), new ApiCallback<String>() {
                            @Override
                            public void onError(ErrorCode errCode) {
                                Logger.uiLogger.info(errCode.message);
                            }
                            @Override
                            public void onSuccess(String body) {
                                // A null body leaves the confirm text unchanged; failures are only
                                // logged.
                                if(body!=null) updateConfirmText(body);
                            }
                        });
                break;
            case 2:
                Logger.uiLogger.info("加载拍单数量 条件为："+builder.getFilterModel().toString());
                ReportApiImpl.getInstance().getAuctionOrderCount(
                        builder.getFilterModel(), new ApiCallback<String>() {
                            @Override
                            public void onError(ErrorCode errCode) {
                                Logger.uiLogger.info(errCode.message);
                            }
                            @Override
                            public void onSuccess(String body) {
                                if(body!=null) updateConfirmText(body);
                            }
                        });
                break;
        }
    }

    /**
     * Dismissing without pressing confirm calls revertSelection, which writes back the selection
     * copied when the popup opened.
     */
    @Override
    public void onDismiss() {
        // parentView is cast to BaseChoseTabView here and in the subclasses, so it must be one.
        Logger.uiLogger.info("PopupWindow dismiss;");
        ((BaseChoseTabView)parentView).reset();
        if(!confirmed) revertSelection();
    }

}
