/*
 * Dashboard of order counts by status. initData fetches the counts and writes each one into its
 * tile's text. Tapping a tile opens the order list for that status, and tapping the all-bills text
 * opens the bid order list. The activity itself is the refresh listener and the click listener for
 * every tile, wired in initListeners during onCreate. Loading happens in onResume, which Android
 * calls after onCreate and again on each return, so the counts are fetched again whenever the user
 * comes back from a list; pull-to-refresh runs the same load.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.DealCenterModel;
import com.solvero.model.status.OrderStatus;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deal_center)
public class DealCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @ViewInject(R.id.srl_deal_container)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.ll_deal_to_confirm)
    private LinearLayout waitConfirmLayout;
    @ViewInject(R.id.ll_deal_to_pay)
    private LinearLayout waitPayLayout;
    @ViewInject(R.id.ll_deal_already_pay)
    private LinearLayout paidLayout;
    @ViewInject(R.id.ll_deal_success_deal)
    private LinearLayout successLayout;
    @ViewInject(R.id.ll_deal_fail_deal)
    private LinearLayout failureLayout;
    @ViewInject(R.id.tv_deal_to_confirm)
    private TextView waitConfirmText;
    @ViewInject(R.id.tv_deal_to_pay)
    private TextView waitPayText;
    @ViewInject(R.id.tv_deal_already_pay)
    private TextView paidText;
    @ViewInject(R.id.tv_deal_success_deal)
    private TextView successText;
    @ViewInject(R.id.tv_deal_fail_deal)
    private TextView failureText;
    @ViewInject(R.id.tv_deal_all_bill)
    private TextView allBillText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DealCenterActivity.class));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads exactly what onResume loads; this screen has no paging.
        Logger.dealLogger.info("deal center refresh");
        initData();
    }

    @Override
    protected void initData() {
        // Every branch ends with setRefreshing(false): success (even with null data), error and
        // offline. Leaving one out would keep the pull-to-refresh spinner turning.
        if (DeviceInfo.isNetworkConnected()) {
            DealerRepositoryImpl.getInstance()
                    .getDealCenter(new SingleLoginHandler<DealCenterModel>(this) {

                        @Override
                        public void onSuccess(DealCenterModel data) {
                            // Null data leaves the previous counts on screen rather than clearing
                            // them.
                            if (data != null) {
                                waitConfirmText.setText(String.valueOf(data.getWait_confirm_count()));
                                waitPayText.setText(String.valueOf(data.getWait_pay_count()));
                                paidText.setText(String.valueOf(data.getPaid_count()));
                                successText.setText(String.valueOf(data.getSuccess_count()));
                                failureText.setText(String.valueOf(data.getFailure_count()));
                            }
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void showError(ErrorCode code) {
                            // The base handling runs first, then the spinner is stopped and the
                            // error code is logged.
                            super.showError(code);
                            refreshLayout.setRefreshing(false);
                            Logger.dealLogger.info(code);
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        waitConfirmLayout.setOnClickListener(this);
        waitPayLayout.setOnClickListener(this);
        paidLayout.setOnClickListener(this);
        successLayout.setOnClickListener(this);
        failureLayout.setOnClickListener(this);
        allBillText.setOnClickListener(this);
        // Back uses its own anonymous listener, so its clicks never reach the id switch in
        // onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each status tile passes a localized title and the matching OrderStatus code.
        // DealOrderListActivity uses the code to choose which orders to request and shows the
        // title in its header. Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.ll_deal_to_confirm:
                DealOrderListActivity.start(this, getResources().getString(R.string.to_confirm_order), OrderStatus.READY_CONFIRM.code);
                break;
            case R.id.ll_deal_to_pay:
                DealOrderListActivity.start(this, getResources().getString(R.string.to_pay_order), OrderStatus.READY_PAY.code);
                break;
            case R.id.ll_deal_already_pay:
                DealOrderListActivity.start(this, getResources().getString(R.string.already_paid_order), OrderStatus.PAIED.code);
                break;
            case R.id.ll_deal_success_deal:
                DealOrderListActivity.start(this, getResources().getString(R.string.success_order), OrderStatus.SUCCESS.code);
                break;
            case R.id.ll_deal_fail_deal:
                DealOrderListActivity.start(this, getResources().getString(R.string.fail_order), OrderStatus.FAILURE.code);
                break;
            case R.id.tv_deal_all_bill:
                // All bills opens a different screen and takes no status filter.
                MyBidOrderListActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the listeners are set here; the first load is left to onResume so it is not
        // requested twice at launch.
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
