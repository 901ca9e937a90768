/*
 * Shows one deal order's payment breakdown and its payment history. The order id arrives as the
 * "order_id" extra from start; onCreate reads it, starts the load and wires the listeners. A
 * successful response stores the car id for the report button and passes the model to
 * showOrderDetail, which rebuilds two lists of rows inflated from the same item layout.
 * Pull-to-refresh repeats the same request, and every outcome stops the refresh spinner.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.activity.report.ReportActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.OrderDealModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deal_order_info)
public class DealOrderInfoActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.srl_deal_order_detail_container)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_deal_order_report)
    private TextView reportButton;
    @ViewInject(R.id.tv_deal_order_should_pay)
    private TextView shouldPayText;
    @ViewInject(R.id.ll_pay_detail_container)
    private LinearLayout payDetailContainer;
    @ViewInject(R.id.ll_deal_pay_history)
    private LinearLayout payHistoryLayout;
    @ViewInject(R.id.ll_pay_history_container)
    private LinearLayout payHistoryContainer;
    @ViewInject(R.id.ll_deal_pay_detail)
    private LinearLayout payDetailLayout;
    /**
     * Null when the activity was launched without the extra; it is passed to the request
     * unchanged.
     */
    private String orderId;
    /**
     * Car id of the last loaded order, used only by the report button; it stays null until a load
     * succeeds.
     */
    private String carId;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, DealOrderInfoActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Rebuilds both sections from scratch. Each inner layout is emptied first, so a refresh
     * replaces the rows instead of appending duplicates. A section whose list is null or empty has
     * its container hidden.
     */
    private void showOrderDetail(OrderDealModel data) {
        // One params object, with a fixed row height taken from dimens, is shared by every
        // inflated row in both sections.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.deal_order_price_detail_item_height));

        //应付清单显示
        payDetailLayout.removeAllViews();
        List<OrderDealModel.CostItemModel> costItemModelList = data.getCost();
        if (costItemModelList != null && costItemModelList.size() > 0) {
            payDetailContainer.setVisibility(View.VISIBLE);
            OrderDealModel.CostItemModel tempItemModel;
            for (int i = 0; i < costItemModelList.size(); i++) {
                // Cost rows fill only the name and state fields; the time field keeps its layout
                // default.
                tempItemModel = costItemModelList.get(i);
                // Inflating with a null parent drops the root's XML layout params, which is why
                // the row is given explicit params right after.
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.deal_order_detail_history_item, null);
                relativeLayout.setLayoutParams(layoutParams);
                ((TextView) relativeLayout.findViewById(R.id.tv_pay_history_name))
                        .setText(tempItemModel.getName());
                ((TextView) relativeLayout.findViewById(R.id.tv_pay_history_state))
                        .setText(tempItemModel.getValue());
                payDetailLayout.addView(relativeLayout);
            }
            // The total is written only when there is at least one cost item; with an empty list
            // this text is not updated.
            shouldPayText.setText(String.format("应付总款：%s", data.getShould_pay()));
        } else {
            payDetailContainer.setVisibility(View.GONE);
        }

        //支付历史明细显示
        payHistoryLayout.removeAllViews();
        List<OrderDealModel.ProcessItemModel> processItems = data.getProcess();
        if (processItems != null && processItems.size() > 0) {
            payHistoryContainer.setVisibility(View.VISIBLE);
            OrderDealModel.ProcessItemModel tempProcessItem;
            for (int i = 0; i < processItems.size(); i++) {
                // History rows use all three fields: name, time and state.
                tempProcessItem = processItems.get(i);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.deal_order_detail_history_item, null);
                relativeLayout.setLayoutParams(layoutParams);
                ((TextView) relativeLayout.findViewById(R.id.tv_pay_history_name))
                        .setText(tempProcessItem.getName());
                ((TextView) relativeLayout.findViewById(R.id.tv_pay_history_time))
                        .setText(tempProcessItem.getTime());
                ((TextView) relativeLayout.findViewById(R.id.tv_pay_history_state))
                        .setText(tempProcessItem.getState());
                payHistoryLayout.addView(relativeLayout);
            }
        } else {
            payHistoryContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        if (DeviceInfo.isNetworkConnected()) {
            DealerRepositoryImpl.getInstance()
                    .getOrderDeal(orderId, new SingleLoginHandler<OrderDealModel>(this) {

                        @Override
                        public void onSuccess(OrderDealModel data) {
                            // carId is set before the rows are drawn. With null data, both carId
                            // and the rows keep their previous values.
                            if (data != null) {
                                carId = data.getCar_id();
                                showOrderDetail(data);
                            }
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void showError(ErrorCode code) {
                            super.showError(code);
                            // The base handling runs first, then the spinner stops and the code is
                            // logged, as on the success path.
                            refreshLayout.setRefreshing(false);
                            Logger.dealLogger.info(code);
                        }
                    });
        } else {
            // When offline, the request is skipped, but the spinner is still stopped because a
            // pull may have started it.
            refreshLayout.setRefreshing(false);
            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever carId holds at tap time, which is null before the first
                // successful load.
                ReportActivity.start(DealOrderInfoActivity.this, carId);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
            orderId = intent.getStringExtra("order_id");

        // Runs after orderId is read, because the request depends on it.
        initData();
        initListeners();
    }
}
