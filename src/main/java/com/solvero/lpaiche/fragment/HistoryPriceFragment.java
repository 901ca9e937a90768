/*
 * Shows a paged list of past car prices filtered by a request object bound to a tab view. Loads
 * start from a pull-to-refresh on either refresh layout, from a load-more at the list bottom, or
 * from a SeriesSelectedEvent posted on EventBus; each sets page before calling loadPrices. page
 * and isLoadingMore are shared between these triggers and the response handler. The handler clears
 * the list only for page 1, appends otherwise, and steps page back when a page is empty or fails.
 * The first request sent swaps the placeholder image for the list and a progress overlay.
 */
package com.solvero.lpaiche.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.report.ReportActivity;
import com.solvero.lpaiche.adapter.PriceListAdapter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.ChoseTabView;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.OrderModel;
import com.solvero.cache.CarFilter;
import com.solvero.cache.ListRequest;
import com.solvero.cache.ValueHolders.SeriesSelectedEvent;
import com.solvero.net.impl.OrderRepository;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_historyprice) public class HistoryPriceFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
    NormalListView.OnListViewScrollListener {

  @ViewInject(R.id.rl_history_price_container) private RelativeLayout priceContainer;
  @ViewInject(R.id.srl_history_price_container) private SwipeRefreshLayout refreshLayout;
  @ViewInject(R.id.srl_history_price_empty) private SwipeRefreshLayout emptyRefreshLayout;
  @ViewInject(R.id.ctv_history_price) private ChoseTabView tabView;
  /**
   * Placeholder shown until the first request is sent, then hidden for good.
   */
  @ViewInject(R.id.iv_history_price_first) private ImageView firstImage;
  @ViewInject(R.id.nlv_history_price_show) private NormalListView listView;

  /**
   * Overlay spinner shown only for the first load; hideLoading hides it after every load.
   */
  @ViewInject(R.id.rl_progress_dialog) private RelativeLayout progressDialog;

  /**
   * Created as a ListRequest in initRequest; its getFilterModel() result is what each request
   * sends.
   */
  private CarFilter priceRequest;
  private PriceListAdapter priceAdapter;
  private List<OrderModel> prices;

  /**
   * Counts requests sent while connected and is never decremented, so only the first one, when it
   * reaches 1, switches the screen from placeholder to list.
   */
  private int loadingCount; // 加载计数
  /**
   * Copied into priceRequest before every load; it can drop to 0 after an empty first page.
   */
  private int page = 1; // 页码

  /**
   * Set by onLoadMore and cleared by refresh and series selection; it decides whether an empty
   * page shows the no-more toast.
   */
  private boolean isLoadingMore; // 是否在加载更多

  /**
   * super runs first so BaseFragment has injected the views that the init steps use; the request
   * must exist before the adapter and the listeners that trigger loads.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initRequest();
    initAdapter();
    initListeners();
  }

  /**
   * 初始化查询用的请求
   */
  private void initRequest() {
    priceRequest = new ListRequest();
    priceRequest.setPage(page);
    tabView.setup(priceRequest, 1);
    prices = new ArrayList<>();
  }

  /**
   * 初始化Adapter
   */
  private void initAdapter() {
    priceAdapter = new PriceListAdapter(getContext(), prices);
    listView.setAdapter(priceAdapter);
    // The empty view is the second refresh layout, so pull-to-refresh still works when the list
    // has no rows.
    listView.setEmptyView(emptyRefreshLayout);
  }

  /**
   * 初始化监听器
   */
  private void initListeners() {
    refreshLayout.setOnRefreshListener(this);
    emptyRefreshLayout.setOnRefreshListener(this);
    listView.setOnItemClickListener(this);
    listView.setOnListViewScrollListener(this);
  }

  /**
   * 请求车价列表
   */
  private void loadPrices() {
    // Without a network nothing is sent: the loading UI ends, a load-more's page increment is
    // undone, and an error toast shows.
    if (DeviceInfo.isNetworkConnected()) {
      // 网络OK才发送请求
      loadingCount++;
      if (loadingCount == 1) {
        firstImage.setVisibility(View.GONE);
        priceContainer.setVisibility(View.VISIBLE);
        progressDialog.setVisibility(View.VISIBLE);
      }
      OrderRepository.getInstance()
          .getHistoryPriceOrders(priceRequest.getFilterModel(),
              new SingleLoginHandler<PagedResponse.PageData<OrderModel>>(getContext()) {
                @Override public void onSuccess(PagedResponse.PageData<OrderModel> response) {
                  // A null response or null list leaves the rows unchanged, but the loading UI
                  // still ends.
                  if ((response != null) && (response.getList() != null)) {
                    // 第一页才清空列表
                    if (page == 1) {
                      prices.clear();
                    }
                    List<OrderModel> orders =
                        response.getList();
                    if (orders.size() == 0) {
                      // An empty page undoes the increment made in onLoadMore. The toast
                      // shows only for a load-more. On page 1 this makes the page 0, and the next
                      // bottom refresh returns it to 1.
                      page--;
                      if (isLoadingMore) {
                        ToastUtil.showShort(HistoryPriceFragment.this.getResources().getString(R.string.no_more));
                      }
                    } else {
                      prices.addAll(orders);
                    }
                    priceAdapter.notifyDataSetChanged();
                  }
                  hideLoading();
                }

                // Page rolls back only when above 1, e.g. a failed page 3 returns to 2, so the
                // next bottom load asks for 3 again.
                @Override public void showError(ErrorCode errorCode) {
                  super.showError(errorCode);
                  hideLoading();
                  if (page > 1) {
                    page--;
                  }
                }
              });
    } else {
      hideLoading();
      if (page > 1) {
        page--;
      }
      ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
    }
  }

  /**
   * 停止显示刷新
   */
  private void hideLoading() {
    emptyRefreshLayout.setRefreshing(false);
    refreshLayout.setRefreshing(false);
    listView.stopLoading();
    progressDialog.setVisibility(View.GONE);
  }

  /**
   * page is advanced before the request is sent, and loadPrices steps it back on an empty page, a
   * failure or no network.
   */
  @Override public void onLoadMore(boolean isLoadingMore) {
    this.isLoadingMore = isLoadingMore;
    Logger.historyPriceLogger.info("history price bottom refresh");
    page++;
    priceRequest.setPage(page);
    loadPrices();
  }

  /**
   * Registration here is paired with the unregister in onDestroy; between the two,
   * onEventMainThread receives series selections on the main thread.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 注册事件订阅
    EventBus.getDefault().register(this);
  }

  /**
   * Both layouts are enabled only while the list reports being scrolled to the top, so a pull in
   * mid-list does not trigger a refresh.
   */
  @Override public void onRefreshEnabled(boolean isHomeScrolledToTop) {
    if (isHomeScrolledToTop) {
      refreshLayout.setEnabled(true);
      emptyRefreshLayout.setEnabled(true);
    } else {
      refreshLayout.setEnabled(false);
      emptyRefreshLayout.setEnabled(false);
    }
  }

  @Override public void onRefresh() {
    Logger.historyPriceLogger.info("history price pull refresh");
    isLoadingMore = false;
    page = 1;
    priceRequest.setPage(page);
    loadPrices();
  }

  @Override public void onDestroy() {
    // 注销事件订阅
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Restarts at page 1 with the current filter, so the response replaces the whole list.
   */
  public void onEventMainThread(SeriesSelectedEvent event) {
    isLoadingMore = false;
    page = 1;
    priceRequest.setPage(page);
    Logger.historyPriceLogger.info("进行车价列表查询" + priceRequest.getFilterModel().toString());
    loadPrices();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Opens the report for the car id of the tapped row.
    ReportActivity.start(getContext(), prices.get(position).getCar_id());
  }
}
