/*
 * Shows the dealer's coupons in three tabs (enable, used, outdate), each backed by its own
 * CouponPage cache of fetched coupons and a page counter. couponItems is the single list the
 * adapter draws, and it is rebuilt from the active tab's cache after each load or tab switch. A
 * tab whose counter is 0 has not been fetched, so selectTab loads page 1; otherwise it shows the
 * cache. onLoadMore raises the counter before fetching, and rollbackPage lowers it when a fetch
 * fails or comes back empty. Pull-to-refresh on either the list or the empty view drops all three
 * caches and reloads the current tab from page 1, while the other tabs reload when next chosen.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.adapter.CouponHistoryAdapter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.CouponModel;
import com.solvero.model.status.CouponStatus;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coupon_list)
public class CouponListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, NormalListView.OnListViewScrollListener {
    @ViewInject(R.id.srl_coupon_container)
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shown by the list when it has no items, so pull-to-refresh still works on an empty tab.
     */
    @ViewInject(R.id.srl_coupon_empty)
    private SwipeRefreshLayout emptyRefreshLayout;
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_coupon_usable)
    private TextView usableTab;
    @ViewInject(R.id.tv_coupon_used)
    private TextView usedTab;
    @ViewInject(R.id.tv_coupon_overtime)
    private TextView outdateTab;
    @ViewInject(R.id.nlv_coupon_show)
    private NormalListView couponList;

    /**
     * Backing list of couponAdapter; it is cleared and refilled in place, never replaced.
     */
    private List<CouponModel> couponItems;
    private CouponHistoryAdapter couponAdapter;
    /**
     * The three tabs in a fixed order; each tag holds its CouponStatus code.
     */
    private List<TextView> tabViews;
    private CouponPage enableCoupons;
    private CouponPage usedCoupons;
    private CouponPage outdateCoupons;
    /**
     * True when the last onLoadMore came from the bottom; only then does an empty page show the
     * no-more toast. onRefresh resets it.
     */
    private boolean bottomRefresh;
    /**
     * Code of the tab on screen; it starts as the intent's "type" and changes only in selectTab.
     */
    private int couponType = CouponStatus.ENABLE.code;

    private void loadCoupons(final int page) {
        // Captured at request time, so the reply can be checked against the tab on screen when it
        // arrives.
        final int type = couponType;
        if (DeviceInfo.isNetworkConnected()) {
            DealerRepositoryImpl.getInstance().getCoupons(CouponStatus.fromCode(couponType), page, new SingleLoginHandler<PagedResponse.PageData<CouponModel>>(this) {
                @Override
                public void onSuccess(PagedResponse.PageData<CouponModel> data) {
                    // The answer for a tab left before it came is dropped; its page steps back,
                    // so that tab asks again (from page 1 when next chosen).
                    if (type != couponType) {
                        rollbackPage(type);
                        stopRefreshing();
                        return;
                    }
                    if (data != null
                            && data.getList() != null) {
                        // Page 1 starts the adapter list over; later pages add to it.
                        if (page == 1) {
                            couponItems.clear();
                        }
                        List<CouponModel> list = data.getList();
                        // An empty page pulls the counter back to the last page with data, e.g. 3
                        // to 2, so the next load asks for page 3 again.
                        if (list.size() == 0) {
                            rollbackPage(type);
                            if (bottomRefresh) {
                                ToastUtil.showShort(CouponListActivity.this.getResources().getString(R.string.no_more));
                            }
                        } else {
                            // The new page is appended to the tab's cache and the adapter list is
                            // replaced by the whole cache, e.g. 10 cached plus 10 new gives 20
                            // shown.
                            List<CouponModel> coupons = null;
                            if (couponType == CouponStatus.ENABLE.code) {
                                coupons = enableCoupons.getCoupons();
                            } else if (couponType == CouponStatus.USED.code) {
                                coupons = usedCoupons.getCoupons();
                            } else if (couponType == CouponStatus.OUTDATE.code) {
                                coupons = outdateCoupons.getCoupons();
                            }

                            if (coupons != null) {
                                coupons.addAll(list);
                                couponItems.clear();
                                couponItems.addAll(coupons);
                            }
                        }

                        // Set on every non-null reply, including an empty page.
                        couponAdapter.setState(CouponStatus.fromCode(couponType));
                    }

                    stopRefreshing();
                }

                @Override
                public void showError(ErrorCode errorCode) {
                    super.showError(errorCode);
                    stopRefreshing();
                    // A failed page steps back; a failed first page returns to 0, so the tab is
                    // fetched again when next chosen.
                    rollbackPage(type);
                }
            });
        } else {
            // Without network the counter raised by the caller is rolled back, e.g. a first
            // selection returns to 0.
            stopRefreshing();
            rollbackPage(type);

            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
        }
    }

    /**
     * type is a CouponStatus code choosing the starting tab; a value matching no tab selects none,
     * so nothing loads.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void selectTab(final TextView tabView) {
        // A disabled tab is the selected one, so choosing it again does nothing; every other tab
        // is enabled again.
        if (tabView.isEnabled()) {
            tabView.setEnabled(false);
            couponType = (int) tabView.getTag();
            for (TextView view : tabViews) {
                if ((int) view.getTag() != couponType) {
                    view.setEnabled(true);
                }
            }
            // The last tab's coupons go; the chosen tab's are shown once cached or loaded.
            couponItems.clear();
            couponAdapter.notifyDataSetChanged();

            // Counter 0 means never fetched: it is set to 1 before loading so onLoadMore continues
            // from there; otherwise the cached coupons are shown without a request.
            if (couponType == CouponStatus.ENABLE.code) {
                if (enableCoupons.getPage() == 0) {
                    enableCoupons.setPage(1);
                    loadCoupons(1);
                } else {
                    couponItems.clear();
                    couponItems.addAll(enableCoupons.getCoupons());
                    couponAdapter.setState(CouponStatus.fromCode(couponType));
                }

            } else if (couponType == CouponStatus.USED.code) {
                if (usedCoupons.getPage() == 0) {
                    usedCoupons.setPage(1);
                    loadCoupons(1);
                } else {
                    couponItems.clear();
                    couponItems.addAll(usedCoupons.getCoupons());
                    couponAdapter.setState(CouponStatus.fromCode(couponType));
                }

            } else if (couponType == CouponStatus.OUTDATE.code) {
                if (outdateCoupons.getPage() == 0) {
                    outdateCoupons.setPage(1);
                    loadCoupons(1);
                } else {
                    couponItems.clear();
                    couponItems.addAll(outdateCoupons.getCoupons());
                    couponAdapter.setState(CouponStatus.fromCode(couponType));
                }
            }
        }
    }

    private void initViews() {
        // Tags link each tab view to its status code; selectTab and selectCurrentTab cast them
        // back to int.
        usableTab.setTag(CouponStatus.ENABLE.code);
        usedTab.setTag(CouponStatus.USED.code);
        outdateTab.setTag(CouponStatus.OUTDATE.code);
        tabViews = new ArrayList<>();
        tabViews.add(usableTab);
        tabViews.add(usedTab);
        tabViews.add(outdateTab);

        couponItems = new ArrayList<>();
        couponAdapter = new CouponHistoryAdapter(this, couponItems);
        couponList.setAdapter(couponAdapter);
        couponList.setEmptyView(emptyRefreshLayout);
        // Each tab starts with an empty list and counter 0, so its first selection triggers a
        // load.
        enableCoupons = new CouponPage(new ArrayList<CouponModel>(), 0);
        usedCoupons = new CouponPage(new ArrayList<CouponModel>(), 0);
        outdateCoupons = new CouponPage(new ArrayList<CouponModel>(), 0);
    }

    /**
     * Selects the tab whose tag matches couponType; it is called once from onCreate after
     * initViews has set the tags.
     */
    private void selectCurrentTab() {
        for (TextView view : tabViews) {
            if (couponType == (int) view.getTag()) {
                selectTab(view);
            }
        }
    }

    /**
     * Ends every loading indicator at once, since a load may have been started by either pull
     * layout or by the list's bottom.
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        couponList.stopLoading();
        emptyRefreshLayout.setRefreshing(false);
    }

    /**
     * Undoes the increment from onLoadMore or selectTab for the given tab, e.g. page 3 fails
     * and the counter returns to 2.
     */
    private void rollbackPage(int type) {
        if (type == CouponStatus.ENABLE.code) {
            int itemPage = enableCoupons.getPage();
            enableCoupons.setPage(itemPage - 1);
        } else if (type == CouponStatus.USED.code) {
            int used = usedCoupons.getPage();
            usedCoupons.setPage(used - 1);
        } else if (type == CouponStatus.OUTDATE.code) {
            int outdate = outdateCoupons.getPage();
            outdateCoupons.setPage(outdate - 1);
        }
    }

    @Override
    public void onLoadMore(boolean bottom) {
        Logger.uiLogger.info("coupon history bottom refresh");
        bottomRefresh = bottom;
        if (couponType == CouponStatus.ENABLE.code) {
            int itemPage = enableCoupons.getPage();
            enableCoupons.setPage(itemPage + 1);
            loadCoupons(itemPage + 1);
        } else if (couponType == CouponStatus.USED.code) {
            int used = usedCoupons.getPage();
            usedCoupons.setPage(used + 1);
            loadCoupons(used + 1);
        } else if (couponType == CouponStatus.OUTDATE.code) {
            int outdate = outdateCoupons.getPage();
            outdateCoupons.setPage(outdate + 1);
            loadCoupons(outdate + 1);
        }
    }

    @Override
    public void onRefreshEnabled(boolean enabled) {
        // Both pull layouts are switched together, whichever one is on screen.
        if (enabled) {
            refreshLayout.setEnabled(true);
            emptyRefreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
            emptyRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        Logger.uiLogger.info("coupon history top refresh");
        bottomRefresh = false;
        enableCoupons.getCoupons().clear();
        usedCoupons.getCoupons().clear();
        outdateCoupons.getCoupons().clear();
        if (couponType == CouponStatus.ENABLE.code) {
            enableCoupons.setPage(1);
            usedCoupons.setPage(0);
            outdateCoupons.setPage(0);
        } else if (couponType == CouponStatus.USED.code) {
            usedCoupons.setPage(1);
            enableCoupons.setPage(0);
            outdateCoupons.setPage(0);
        } else if (couponType == CouponStatus.OUTDATE.code) {
            outdateCoupons.setPage(1);
            enableCoupons.setPage(0);
            usedCoupons.setPage(0);
        }

        // couponItems is cleared when this page-1 reply arrives, not here, so the old items stay
        // on screen until then.
        loadCoupons(1);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setOnRefreshListener(this);
        couponList.setOnListViewScrollListener(this);
        usableTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);
        outdateTab.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        selectTab((TextView) v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to the enable tab when no "type" extra is given.
            couponType = intent.getIntExtra("type", CouponStatus.ENABLE.code);
        }

        Logger.uiLogger.info("currentType: " + couponType);
        // initViews must run first, because selectCurrentTab needs the tags, the adapter and the
        // tab caches it creates.
        initViews();
        selectCurrentTab();
        initListeners();
    }

    /**
     * One tab's cache: the coupons fetched so far and the last page requested, with 0 meaning
     * none.
     */
    class CouponPage {
        private List<CouponModel> coupons;

        private int page;

        public CouponPage(List<CouponModel> coupons, int page) {
            this.coupons = coupons;
            this.page = page;
        }

        /**
         * Returns the held list itself; callers clear and append to it in place.
         */
        public List<CouponModel> getCoupons() {
            return coupons;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }
    }
}
