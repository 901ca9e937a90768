/*
 * Lists the dealer's coupons so the user can tick some against an order and submit the ticked ids.
 * start passes the order id and a coupon limit as extras. onCreate reads them, initViews builds
 * the list, adapter and id set, and initData fetches a page. onItemClick keeps the running total,
 * the limit flag and the selected ids in step with each row's checkbox. The use button asks for
 * confirmation and then calls useSelectedCoupons, which finishes the screen on success.
 * Pull-to-refresh resets the page and the selection.
 */
package com.solvero.lpaiche.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.adapter.CouponAdapter;
import com.solvero.lpaiche.util.PriceFormatter;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.CouponModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 使用代金券
 */
@ContentView(R.layout.activity_use_coupon)
public class UseCouponActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener,
        NormalListView.OnListViewScrollListener{

    @ViewInject(R.id.iv_back)
    private ImageView backButton;//返回
    @ViewInject(R.id.tv_coupon_usable)
    private TextView usableText;//可用代金券总额
    @ViewInject(R.id.tv_coupon_checked)
    private TextView checkedText;//选中代金券总额
    @ViewInject(R.id.iv_coupon_use)
    private ImageView useButton;//使用选中代金券
    @ViewInject(R.id.srl_coupon_container)
    private SwipeRefreshLayout containerRefresh;//刷新整个容器
    @ViewInject(R.id.srl_coupon_empty)
    private SwipeRefreshLayout emptyRefresh;//数据空时刷新
    @ViewInject(R.id.nlv_coupon_show)
    private NormalListView listView;

    private List<CouponModel> couponList;//代金券集合
    private String orderId;//订单号
    /**
     * Read from the "coupon" extra, and 0 when that extra is missing.
     */
    private int couponLimit;//使用代金券限额
    private int checkedAmount;//选中代金券总额
    /**
     * Set once a pick brings the total to the limit or past it. This lets exactly one coupon
     * overshoot the limit and then blocks further picks.
     */
    private boolean limitReached;//达到限额标志
    /**
     * A set, so adding the same coupon id twice keeps one entry; it is sent together with orderId.
     */
    private Set<String> selectedIds;//代金券id集合-更新到服务器用
    private CouponAdapter adapter;
    /**
     * When a page arrives, page 1 replaces the list and any higher page is appended.
     */
    private int pageNo = 1;//页码

    /**
     *
     * @param context
     * @param order       订单号
     * @param couponLimit 代金券限额
     */
    public static void start(Context context, String order, int couponLimit) {
        // These extra keys must match the ones onCreate reads.
        Intent intent = new Intent(context, UseCouponActivity.class);
        intent.putExtra("order_id", order);
        intent.putExtra("coupon", couponLimit);
        context.startActivity(intent);
    }
    /**
     * 初始化数据
     */
    private void initViews() {
        usableText.setText(PriceFormatter.format(couponLimit));
        couponList = new ArrayList<>();
        adapter = new CouponAdapter(this, couponList);
        listView.setAdapter(adapter);
        // The second refresh layout stands in while the adapter is empty, so a pull still reloads
        // even when no coupons are shown.
        listView.setEmptyView(emptyRefresh);
        selectedIds = new HashSet<>();
    }

    /**
     * Clears all three loading indicators, whichever of them started the load.
     */
    private void stopRefreshing() {
        containerRefresh.setRefreshing(false);
        emptyRefresh.setRefreshing(false);
        listView.stopLoading();
    }

    /**
     * 提交选中的代金券
     */
    private void useSelectedCoupons() {
        if (DeviceInfo.isNetworkConnected()) {
            // The whole selected set goes in one request; on success the screen finishes without
            // setting a result.
            DealerRepositoryImpl.getInstance().useCoupons(orderId,selectedIds, new SingleLoginHandler<Void>(this) {
                @Override
                public void onSuccess(Void aVoid) {
                    ToastUtil.showShort("成功使用代金券");
                    UseCouponActivity.this.finish();
                }
            });
        } else {
            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
        }

    }
    @Override
    public void onLoadMore(boolean loadMore) {
        Logger.dealLogger.info("use coupon bottom refresh");
        // The page number is advanced before fetching, so onSuccess appends rows rather than
        // clearing them.
        pageNo ++ ;
        initData();
    }

    @Override
    public void onRefreshEnabled(boolean enabled) {

    }

    @Override
    public void onRefresh() {
        Logger.dealLogger.info("use coupon pull refresh");
        // Going back to page 1 makes onSuccess clear the old rows before adding the new ones.
        pageNo = 1;
        // The total, limit flag, picked ids and the rows' ticks are reset here, so the reloaded
        // rows start unticked.
        selectedIds.clear();
        for (int i = 0; i < listView.getChildCount(); i++) {
            ((CouponAdapter.CouponViewHolder) listView.getChildAt(i).getTag()).getCheckBox().setChecked(false);
        }
        checkedAmount = 0;
        checkedText.setText("0元");
        limitReached = false;
        initData();
    }


    @Override
    protected void initData() {
        if (DeviceInfo.isNetworkConnected()) {
            DealerRepositoryImpl.getInstance().getCouponList(new SingleLoginHandler<PagedResponse.PageData<CouponModel>>(this) {
                @Override
                public void onSuccess(PagedResponse.PageData<CouponModel> pageData) {
                    // A null page or null list skips the adapter update, but the refresh
                    // indicators are still stopped.
                    if (pageData != null && pageData.getList() != null) {
                        List<CouponModel> list = pageData.getList();
                        if (pageNo == 1) {
                            couponList.clear();
                        }
                        // An empty page keeps the current rows and only shows the no-more-data
                        // toast.
                        if (list.size() == 0) {
                            ToastUtil.showShort("已无更多数据");
                        } else {
                            couponList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    stopRefreshing();
                }
            });
        } else {
            ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
        }
    }

    @Override
    protected void initListeners() {
        containerRefresh.setOnRefreshListener(this);
        emptyRefresh.setOnRefreshListener(this);
        listView.setOnListViewScrollListener(this);
        listView.setOnItemClickListener(this);
        // Bottom loading is turned off, so onLoadMore is expected not to fire from scrolling.
        listView.setLoadEnabled(false);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UseCouponActivity.this, ResourceHelper.getDialogTheme());
                builder.setTitle("温馨提示:");
                // The deduction shown is the smaller of the ticked total and the limit. For
                // example, 110 ticked against a limit of 100 shows a deduction of 100, while 80
                // ticked shows 80.
                builder.setMessage("确定使用合计金额" + PriceFormatter.format(checkedAmount) + "的代金券，扣减" + PriceFormatter.format(checkedAmount > couponLimit ?
                        couponLimit : checkedAmount) + "?");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request runs asynchronously, so the dialog closes at once, before
                        // any reply arrives.
                        useSelectedCoupons();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            couponLimit = intent.getIntExtra("coupon", 0);
        }
        limitReached = false;
        // initViews must create couponList, the adapter and selectedIds before initData's callback
        // and the listeners use them.
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's checkbox, reached through its view holder tag, holds the current state, and
        // the click toggles it.
        CouponAdapter.CouponViewHolder holder = (CouponAdapter.CouponViewHolder)view.getTag();
        CheckBox checkBox = holder.getCheckBox();
        boolean selected = !checkBox.isChecked();
        CouponModel model = couponList.get(position);
        int amount = model.getAmount();
        if (selected) {
            // The comparison is strict. With a limit of 100 and 60 ticked, adding 30 gives 90,
            // which stays in this branch; adding 40 gives exactly 100 and falls to the next
            // branch, which sets the flag.
            if (checkedAmount + amount < couponLimit) {
                checkBox.setChecked(true);
                limitReached = false;
                checkedAmount = checkedAmount + amount;
                checkedText.setText(PriceFormatter.format(checkedAmount));
                selectedIds.add(model.getCoupon_id());
            } else if (!limitReached) {
                checkBox.setChecked(true);
                limitReached = true;
                checkedAmount = checkedAmount + amount;
                checkedText.setText(PriceFormatter.format(checkedAmount));
                selectedIds.add(model.getCoupon_id());
            } else {
                ToastUtil.showShort("您选择的代金券总额已满足要求，无需再选");
            }
        } else {
            checkBox.setChecked(false);
            // Unticking subtracts the amount and recomputes the flag. For example, 110 minus 20
            // leaves 90 against a limit of 100, which clears the flag so picking can resume.
            checkedAmount = checkedAmount - amount;
            limitReached = checkedAmount >= couponLimit;
            checkedText.setText(PriceFormatter.format(checkedAmount));
            selectedIds.remove(model.getCoupon_id());
        }
    }
}
