/*
 * Builds the auction home screen: an order list whose header holds an auto-playing banner
 * carousel, page dots, a section title and shortcut buttons to filtered order lists. onViewCreated
 * inflates the header, wires adapters and listeners and starts the banner request, while onResume
 * starts the order request. Banner and order responses refill the bannerImages and orders lists in
 * place, then notify their adapters. A CountdownTimer built from a non-empty order list calls
 * onTimeout, which reloads orders. Pull-to-refresh reloads banners and then orders, and onPause
 * stops autoplay and cancels the timer.
 */
package com.solvero.lpaiche.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.activity.WebViewActivity;
import com.solvero.lpaiche.activity.auction.OrderDetailActivity;
import com.solvero.lpaiche.activity.auction.OrderListActivity;
import com.solvero.lpaiche.adapter.BannerAdapter;
import com.solvero.lpaiche.adapter.AuctionOrderAdapter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.AutoPlayViewPager;
import com.solvero.lpaiche.view.DotView;
import com.solvero.model.net.BannerModel;
import com.solvero.model.net.OrderModel;
import com.solvero.model.status.ContentType;
import com.solvero.model.status.DocumentType;
import com.solvero.model.status.ListScope;
import com.solvero.cache.CountdownTimer;
import com.solvero.cache.ListRequest;
import com.solvero.cache.OnCountdownListener;
import com.solvero.net.impl.ReportApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 拍卖大厅首页
 */
@ContentView(R.layout.fragment_auction) public class AuctionFragment extends BaseFragment
    implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, AdapterView.OnItemClickListener, OnCountdownListener,
    BannerAdapter.OnBannerClickListener {

  /**
   * 顶上的轮播框
   */
  private FrameLayout bannerContainer;
  /**
   * Autoplay is started and stopped by the banner callbacks, onRefresh, onResume and onPause.
   */
  private AutoPlayViewPager bannerPager;
  private LinearLayout dotsContainer;
  /**
   * Holds DotView instances, one per banner page, or none when fewer than two pages exist;
   * selectDot and onPageSelected(int) index into it.
   */
  private List<DotView> dots;
  /**
   * The list BannerAdapter was built with. It starts holding only defaultImage, then is cleared
   * and refilled with each banner's image, so its positions match those in banners.
   */
  private ArrayList<String> bannerImages;
  /**
   * Replaced by every successful banner response, even a null or empty one; onBannerClick indexes
   * it with the adapter position.
   */
  private List<BannerModel> banners;
  private BannerAdapter bannerAdapter;

  /**
   * lv的顶部分栏
   */
  private TextView allOrderView;

  /**
   * 订单列表视图
   */
  @ViewInject(R.id.lv_order_list) private ListView orderListView;
  /**
   * 拍卖大厅外侧刷新框
   */
  @ViewInject(R.id.srl_auction_container) private SwipeRefreshLayout refreshLayout;

  // 今日订单/明日订单
  private TextView orderListTitle;

  /**
   * Both the adapter and the list are created in onViewCreated; responses mutate the list, which
   * the adapter was given, and then call notifyDataSetChanged.
   */
  private AuctionOrderAdapter orderAdapter;
  private ArrayList<OrderModel> orders;
  /**
   * Built once in onViewCreated with HOME scope and a page size of 1000, then reused by every
   * order request; this list never asks for a second page.
   */
  private ListRequest orderRequest;

  /**
   * 倒计时拍卖
   */
  private CountdownTimer countdownTimer;

  /**
   * 获取banner并显示
   */
  private void loadBanners() {
    // Called once from onViewCreated; if it fails, the local default image stays in the carousel.
    ReportApiImpl.getInstance().getBanners(new SingleLoginHandler<List<BannerModel>>(getActivity()) {
      @Override public void onSuccess(List<BannerModel> banners) {
        AuctionFragment.this.banners = banners;
        // banners is assigned before this check, and a null or empty result hides the whole banner
        // area.
        if (banners != null && !banners.isEmpty()) {
          bannerImages.clear();
          for (int i = 0; i < banners.size(); i++) {
            bannerImages.add(banners.get(i).getImg());
          }
          // banner有效,显示
          bannerPager.removeAllViews();
          bannerAdapter.notifyDataSetChanged();
          // Dots are rebuilt before index 0 is selected, because selectDot acts only on an index
          // below dots.size().
          refreshDots();
          selectDot(0);
          bannerContainer.setVisibility(View.VISIBLE);
          if (banners.size() > 1) {
            // banner多于1张才自动轮播
            bannerPager.autoPlayEnabled = true;
            bannerPager.startAutoPlay(5000);
          }
        } else {
          // 隐藏banner
          bannerContainer.setVisibility(View.GONE);
        }
      }

      @Override public void showError(ErrorCode errorCode) {
        super.showError(errorCode);
      }
    });
  }

  /**
   * 订单列表
   */
  private void loadOrders() {
    // Called from onResume, from onTimeout, and from onRefresh when the banner request fails.
    ReportApiImpl.getInstance().getOrderList(orderRequest, new SingleLoginHandler<PagedResponse.PageData<OrderModel>>(getActivity()) {
      @Override public void onSuccess(PagedResponse.PageData<OrderModel> response) {

        orders.clear();
        // A null or empty list leaves orders empty and creates no timer, but the section title is
        // still updated.
        if ((response.getList() != null) && (response.getList().size() != 0)) {
          // 有数据才启动倒计时
          orders.addAll(response.getList());
          // Only one timer is kept; a running timer is not replaced with the new list until
          // onTimeout or onPause() nulls it.
          if (countdownTimer == null) {
            countdownTimer = new CountdownTimer(response.getList(), AuctionFragment.this);
          }
        }
        orderListTitle.setText(response.getTitle());//更新lv 的顶部分栏的标题
        orderAdapter.notifyDataSetChanged();
      }

      @Override public void showError(ErrorCode errorCode) {
        super.showError(errorCode);
      }
    });
  }

  /**
   * 刷新圆点状态
   */
  private void refreshDots() {
    // The list is created on the first call and reused afterwards; the container is emptied either
    // way, so no stale dots remain.
    if (dots == null) {
      dots = new ArrayList<>();
    } else {
      dots.clear();
    }
    dotsContainer.removeAllViews();
    // 只有两张以上才显示滚点
    if (bannerAdapter.getOriginalCount() >= 2) {
      for (int i = 0; i < bannerAdapter.getOriginalCount(); i++) {
        // 每页一个滚点
        DotView dot = new DotView(getContext());
        // 将dp转换为pixel
        float margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        dot.setRadius(margin);
        LinearLayout.LayoutParams dotParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dotParams.setMargins((int) margin, 0, (int) margin, 0);
        dot.setLayoutParams(dotParams);
        dotsContainer.addView(dot);
        dots.add(dot);
      }
    }
  }

  /**
   * 滚点状态修改
   *
   * @param position
   */
  private void selectDot(int position) {
    // An index past the end, including any index when dots is empty, does nothing; otherwise every
    // dot is greyed and only the chosen one is set to white.
    if (position < dots.size()) {
      for (DotView dot : dots) {
        dot.setColor(Color.parseColor("#7c7c7c"));
      }
      dots.get(position).setColor(Color.WHITE);
    }
  }

  @Override public void onPageSelected(int position) {
    // Modulo maps a possibly wrapping pager index onto dot indexes. A single banner has no dots
    // to select.
    if (!dots.isEmpty()) {
      // E.g. with 3 dots, pager position 7 selects dot 1.
      selectDot(position % dots.size());
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Order matters: the header views and bannerImages/bannerAdapter must exist before refreshDots,
   * selectDot and loadBanners use them, and the header is added to the list before its adapter is
   * set.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View headerView =
        LayoutInflater.from(getContext()).inflate(R.layout.auction_hander_view, null, false);

    bannerContainer = (FrameLayout) headerView.findViewById(R.id.fl_banner_container);
    bannerPager = (AutoPlayViewPager) headerView.findViewById(R.id.vp_banner);
    dotsContainer =
        (LinearLayout) headerView.findViewById(R.id.lv_dots_container);

    orderListTitle = (TextView) headerView.findViewById(R.id.tv_order_list_title);

    TextView btnTodayOrders =
        (TextView) headerView.findViewById(R.id.btn_auction_today_order);
    TextView btnTomorrowOrders =
        (TextView) headerView.findViewById(R.id.btn_auction_tomorrow_order);
    TextView btnMyBidding = (TextView) headerView.findViewById(R.id.btn_auction_my_bid);
    TextView btnMyInterest = (TextView) headerView.findViewById(R.id.btn_auction_my_interest);
    allOrderView = (TextView) headerView.findViewById(R.id.tv_auction_all_order);

    // 设置banner长宽，宽度为全屏，高度为宽度的1/2
    int width = DeviceInfo.getScreenWidth();
    // E.g. a 1080 px wide screen gives a 540 px high banner.
    int height = width / 2;

    bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(width, height));

    bannerImages = new ArrayList<>();
    // This placeholder is shown until loadBanners succeeds; until then banners is null and clicks
    // are ignored.
    bannerImages.add(defaultImage);
    bannerAdapter = new BannerAdapter(getContext(), bannerImages);
    bannerPager.setAdapter(bannerAdapter);

    bannerPager.setSwipeRefreshLayout(refreshLayout);
    refreshDots();// 显示默认图片的Dots
    selectDot(0);// 选择第一个滚点

    // Page-change events drive selectDot through onPageSelected(int).
    bannerPager.addOnPageChangeListener(this);
    bannerAdapter.setOnBannerClickListener(this);
    loadBanners(); // 先显示本地默认banner，再展示从网络请求的banner图片

    // 分栏功能绑定
    btnTodayOrders.setOnClickListener(this);
    btnTomorrowOrders.setOnClickListener(this);
    btnMyBidding.setOnClickListener(this);
    btnMyInterest.setOnClickListener(this);
    allOrderView.setOnClickListener(this);
    // lv附加通知栏和轮播框
    orderListView.addHeaderView(headerView);

    orders = new ArrayList<>();
    orderAdapter = new AuctionOrderAdapter(getContext(), orders);
    orderListView.setAdapter(orderAdapter);
    orderListView.setOnItemClickListener(this);

    orderRequest = new ListRequest();
    orderRequest.setScope(ListScope.HOME);
    orderRequest.setPageSize(1000);

    refreshLayout.setOnRefreshListener(this);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  /**
   * Clears the spinner and drops the finished timer, so loadOrders may build a new one from the
   * fresh list.
   */
  @Override public void onTimeout() {
    Logger.fragmentLogger.info("倒计时时间到了!");
    refreshLayout.setRefreshing(false);
    countdownTimer = null;
    // 重新获取订单
    loadOrders();
  }

  @Override public void onBannerClick(int position) {
    // position indexes banners, which is only set by the network callbacks; a click on the local
    // default image before any load opens nothing.
    if (banners == null) {
      return;
    }
    // position must be within banners; types other than SCENE and ACTIVITY, IMAGE included, open
    // nothing.
    BannerModel banner = banners.get(position);
    if (banner.getType() == ContentType.SCENE) {
      OrderListActivity.startScene(getActivity(), banner.getScene_id(), banner.getName());
    } else if (banner.getType() == ContentType.ACTIVITY) {
      WebViewActivity.start(getActivity(), DocumentType.ACTIVITY, banner.getUrl());
    } else if (banner.getType() == ContentType.IMAGE) {

    }
  }

  /**
   * 下拉事件，刷新banner和订单列表
   */
  @Override public void onRefresh() {
    // 检查网络连接
    if (!DeviceInfo.isNetworkConnected()) {
      refreshLayout.setRefreshing(false);
      ToastUtil.showLong(ErrorCode.INTERNETERROR.message);
      return;
    }
    // Autoplay pauses during the refresh. The success path restarts it only for two or more
    // banners, while the error path restarts it regardless.
    bannerPager.stopAutoPlay();
    ReportApiImpl.getInstance().getBanners(new SingleLoginHandler<List<BannerModel>>(getActivity()) {
      @Override public void onSuccess(List<BannerModel> list) {
        AuctionFragment.this.banners = list;
        if (list != null && !list.isEmpty()) {
          bannerImages.clear();
          for (int i = 0; i < list.size(); i++) {
            bannerImages.add(list.get(i).getImg());
          }
          // banner有效,显示
          bannerPager.removeAllViews();
          bannerAdapter.notifyDataSetChanged();
          refreshDots();
          // Unlike loadBanners, the pager is moved back to its first page so it matches dot 0.
          bannerPager.setCurrentItem(0);
          selectDot(0);
          bannerContainer.setVisibility(View.VISIBLE);
          if (list.size() > 1) {
            // banner多于1张才自动轮播
            bannerPager.autoPlayEnabled = true;
            bannerPager.startAutoPlay(5000);
          }
        } else {
          // 隐藏banner
          bannerContainer.setVisibility(View.GONE);
        }

        // Orders are requested after the banners answer; a banner failure reloads them through
        // loadOrders. Both handlers end the refresh spinner.
        ReportApiImpl.getInstance()
            .getOrderList(orderRequest, new SingleLoginHandler<PagedResponse.PageData<OrderModel>>(AuctionFragment.this.getActivity()) {
              // Same handling as loadOrders, plus ending the pull-to-refresh spinner.
              @Override public void onSuccess(PagedResponse.PageData<OrderModel> response) {

                orders.clear();
                if ((response.getList() != null) && (response.getList().size() != 0)) {
                  // 有数据才启动倒计时
                  orders.addAll(response.getList());
                  if (countdownTimer == null) {
                    countdownTimer = new CountdownTimer(response.getList(), AuctionFragment.this);
                  }
                }
                orderListTitle.setText(response.getTitle());//更新lv 的顶部分栏的标题
                orderAdapter.notifyDataSetChanged();

                refreshLayout.setRefreshing(false);
              }

              @Override public void showError(ErrorCode errorCode) {
                super.showError(errorCode);
                refreshLayout.setRefreshing(false);
              }
            });
      }

      @Override public void showError(ErrorCode errorCode) {
        super.showError(errorCode);
        // 恢复轮播
        bannerPager.startAutoPlay(5000);
        refreshLayout.setRefreshing(false);
        loadOrders();
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    // The banner only plays while the home tab at index 0 is selected.
    if (HomeActivity.getCurrentTab() == 0) {
      bannerPager.startAutoPlay(5000);
    }
    // 获取订单列表
    loadOrders();
  }

  @Override public void onPause() {
    super.onPause();
    // Mirrors the tab check in onResume, so autoplay is stopped only when it could have been
    // started.
    if (HomeActivity.getCurrentTab() == 0) {
      bannerPager.stopAutoPlay();
    }
    // The countdown is cancelled on pause, whichever tab is selected, and recreated by the next
    // loadOrders on resume.
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
  }

  /**
   * Each shortcut opens the order list with its matching type; any other view id is ignored.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_auction_today_order:
        OrderListActivity.start(getContext(), OrderListActivity.OrderType.TODAY);
        break;
      case R.id.btn_auction_tomorrow_order:
        OrderListActivity.start(getContext(), OrderListActivity.OrderType.TOMORROW);
        break;
      case R.id.btn_auction_my_interest:
        OrderListActivity.start(getContext(), OrderListActivity.OrderType.INTERESTING);
        break;
      case R.id.btn_auction_my_bid:
        OrderListActivity.start(getContext(), OrderListActivity.OrderType.MYBID);
        break;
      case R.id.tv_auction_all_order:
        OrderListActivity.start(getContext(), OrderListActivity.OrderType.ALL);
        break;
      default:
        break;
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    //减一比较关键,因为设置了addHeaderView
    if (position >= 1 && position - 1 < orders.size()) {
      // The check also skips position 0, which is the header, and any position past the end of
      // orders.
      OrderModel order = orders.get(position - 1);
      OrderDetailActivity.start(getContext(), order.getOrder_id(), order.getIs_followed());
    }
  }
}
