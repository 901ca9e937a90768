/*
 * Paged list of the dealer's orders for one status, which arrives as the "type" extra along with a
 * header title. Pull-to-refresh, on the list or on the empty view, resets to page 1, while
 * scrolling to the bottom advances the page. Both call initData, which appends the response to the
 * orders list shared with the adapter, clearing that list first for page 1. onResume triggers the
 * first load and reloads on every return. Tapping a row opens DealOrderInfoActivity with that
 * order's id.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.adapter.MyBuyOrderAdapter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.OrderModel;
import com.solvero.model.status.OrderStatus;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_deal_order_list)
public class DealOrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, NormalListView.OnListViewScrollListener {

    @ViewInject(R.id.tv_deal_having_order_title)
    private TextView titleText;
    @ViewInject(R.id.srl_deal_container)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.srl_empty)
    private SwipeRefreshLayout emptyRefreshLayout;
    @ViewInject(R.id.nlv_deal_show)
    private NormalListView listView;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    /**
     * Status code from the extra; it defaults to READY_CONFIRM when the extra is absent, and it is
     * also handed to the adapter.
     */
    private int orderType;
    private String title;
    private List<OrderModel> orders;
    private MyBuyOrderAdapter adapter;
    private boolean loadingMore;
    /**
     * Page of the latest request, starting at 1. It is moved back when a request fails or returns
     * nothing, so the next load-more asks for the same page again.
     */
    private int page = 1;

    public static void start(Context context, String title, int orderType) {
        Intent intent = new Intent(context, DealOrderListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", orderType);
        context.startActivity(intent);
    }

    /**
     * orders is the same list object the adapter holds, so later clear and addAll calls change
     * what it shows. The swipe layout doubles as the empty view, so an empty list can still be
     * pulled to refresh.
     */
    private void initView() {
        titleText.setText(title);
        orders = new ArrayList<>();
        adapter = new MyBuyOrderAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyRefreshLayout);
    }

    /**
     * Resets all three loading indicators together, because any one of them may have started the
     * request.
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
        listView.stopLoading();
    }

    /**
     * loadMore is stored only to decide whether an empty page should show the "no more" toast.
     */
    @Override
    public void onLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        Logger.dealLogger.info("deal order list bottom refresh");
        page++;
        initData();
    }

    @Override
    public void onRefreshEnabled(boolean enabled) {

    }

    @Override
    public void onRefresh() {
        Logger.dealLogger.info("deal order list pull refresh");
        // Clearing loadingMore stops a refresh that finds nothing from showing the no-more toast.
        loadingMore = false;
        page = 1;
        initData();
    }

    @Override
    protected void initData() {
        if (DeviceInfo.isNetworkConnected()) {
            DealerRepositoryImpl.getInstance()
                    .getOrdersByStatus(page, OrderStatus.fromCode(orderType), new SingleLoginHandler<PagedResponse.PageData<OrderModel>>(this) {

                        @Override
                        public void onSuccess(PagedResponse.PageData<OrderModel> data) {
                            if (data != null && data.getList() != null) {
                                List<OrderModel> list = data.getList();
                                // Page 1 replaces the rows; later pages append to them.
                                if (page == 1)
                                    orders.clear();
                                // An empty page steps the counter back: if page 3 returns no rows,
                                // page goes back to 2 and the next load-more requests 3 again. The
                                // toast appears only when the load was a load-more.
                                if (list.size() == 0) {
                                    page--;
                                    if (loadingMore)
                                        ToastUtil.showShort(getResources().getString(R.string.no_more));
                                } else {
                                    orders.addAll(list);
                                }
                                // The adapter is given the status on every successful response,
                                // not only when rows are added.
                                adapter.setState(orderType);
                            }
                            stopRefreshing();
                        }

                        @Override
                        public void showError(ErrorCode code) {
                            super.showError(code);
                            // Page 1 is never decremented, so a failed refresh still leaves page
                            // at 1.
                            if (page > 1)
                                page--;
                            stopRefreshing();
                            Logger.dealLogger.info(code.message);
                        }

                    });
        } else {
            // The offline path matches the error path: the page step is undone and the indicators
            // are reset without a request.
            if (page>1)
                page--;
            stopRefreshing();
            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setOnRefreshListener(this);
        listView.setOnListViewScrollListener(this);
        listView.setOnItemClickListener(this);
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
        if (intent != null) {
            title = intent.getStringExtra("title");
            orderType = intent.getIntExtra("type", OrderStatus.READY_CONFIRM.code);
        }
        initView();
        initListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes directly into orders, the same list the adapter draws from.
        Logger.dealLogger.info("打开拍单详情："+orders.get(position).getOrder_id());
        DealOrderInfoActivity.start(this, orders.get(position).getOrder_id());
    }

    @Override
    protected void onResume() {
        // Reloads from page 1, so returning replaces the rows rather than appending a page again.
        page = 1;
        initData();
        super.onResume();
    }
}
