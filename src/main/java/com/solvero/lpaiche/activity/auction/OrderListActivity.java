/*
 * Shows a paged list of auction orders filtered by type, with a horizontal page selector. onCreate
 * registers on the EventBus, reads the type and optional scene id, and lets initData build the
 * ListRequest for that type. The first fetch happens in onResume, which reloads the current page
 * each time the screen returns. Each successful load fills the list, resizes the selector and, if
 * none is running, starts a CountdownTimer whose timeout reloads the same page. The timer is
 * cancelled on pause and is created again after the next load, and a brand selection goes back to
 * page 1.
 */
package com.solvero.lpaiche.activity.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.api.PagedResponse;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.AuctionOrderAdapter;
import com.solvero.lpaiche.adapter.PageSelectorAdapter;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.view.ChoseTabView;
import com.solvero.model.net.OrderModel;
import com.solvero.model.status.DateRange;
import com.solvero.model.status.ListScope;
import com.solvero.cache.CountdownTimer;
import com.solvero.cache.ValueHolders;
import com.solvero.cache.ListRequest;
import com.solvero.cache.OnCountdownListener;
import com.solvero.net.impl.ReportApiImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_list)
public class OrderListActivity extends BaseActivity implements OnCountdownListener {

	@ViewInject(R.id.ctv_order_list)
	private ChoseTabView tabView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.ll_pager_selecter_container)
	private LinearLayout pagerContainer;
	@ViewInject(R.id.lv_order_list)
	private ListView listView;
	@ViewInject(R.id.rv_pager_selecter)
	private RecyclerView pagerRecyclerView;

	private OrderType listType;
	/**
	 * Shared by every load; the page stored in it is what onResume and onTimeout reload.
	 */
	private ListRequest query;
	private String sceneId;

	private ArrayList<OrderModel> orders;
	private AuctionOrderAdapter orderAdapter;

	private PageSelectorAdapter pagerAdapter;
	private CountdownTimer countdown;

	private void loadOrders(final int page) {
		query.setPage(page);
		ReportApiImpl.getInstance().getOrderList(query, new SingleLoginHandler<PagedResponse.PageData<OrderModel>>(this) {
			@Override
			public void onSuccess(PagedResponse.PageData<OrderModel> result) {
				// If the server reports a current page past the last one, for example current 5
				// with max 3 after the list shrank, page 3 is requested instead. A max of 0 is
				// excluded so that an empty result does not ask for page 0.
				if (result.getCurrentPage() > result.getMaxPage() && result.getMaxPage() > 0) {
					loadOrders(result.getMaxPage());
				} else {
					// The selector is hidden for zero or one page.
					if (result.getMaxPage() <= 1) {
						pagerContainer.setVisibility(View.GONE);
					} else {
						pagerContainer.setVisibility(View.VISIBLE);
					}
					// The list is cleared even when the result is empty, so an empty page shows no
					// rows from the previous load.
					orders.clear();
					if (result.getList() != null && result.getList().size() != 0) {
						orders.addAll(result.getList());

						// Only one timer exists at a time, built from this load's rows. onTimeout
						// and onPause set the field back to null so that a later load starts a new
						// one.
						if (countdown == null) {
							countdown = new CountdownTimer(result.getList(), OrderListActivity.this);
						}

					}
					orderAdapter.notifyDataSetChanged();
					pagerAdapter.setPageCount(result.getMaxPage());
					pagerAdapter.setSelectedPage(result.getCurrentPage());
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	public static void start(Context context, OrderType type) {
		Intent intent = new Intent(context, OrderListActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public static void startScene(Context context, String sceneId, String title) {
		Intent intent = new Intent(context, OrderListActivity.class);
		// withTitle stores the given title on the SCENE constant and returns it, so the title view
		// shows the scene's name.
		intent.putExtra("type", OrderType.withTitle(title));
		intent.putExtra("scene_id", sceneId);
		context.startActivity(intent);
	}

	@Event(R.id.iv_title_back)
	private void onBackBtnClicked(View view) {
		finish();
	}

	@Override
	public void onTimeout() {
		Logger.netLogger.info("倒计时时间到了!");
		countdown = null;
		// The timer reference is cleared first so that this reload can create a new timer over the
		// fresh rows.
		loadOrders(query.getPage());
	}

	@Override
	protected void initData() {
		titleView.setText(listType.title);

		query = new ListRequest();

		// Each type maps to a date range and scope. For example, MYBID uses all dates with the
		// BIDED scope, and any type not listed falls back to all dates and all scopes. The scene
		// id is only used for SCENE.
		if (listType == OrderType.TODAY) {
			query.setDateRange(DateRange.TODAY);
			query.setScope(ListScope.ALL);
		} else if (listType == OrderType.TOMORROW) {
			query.setDateRange(DateRange.TOMORROW);
			query.setScope(ListScope.ALL);
		} else if (listType == OrderType.MYBID) {
			query.setDateRange(DateRange.ALL);
			query.setScope(ListScope.BIDED);
		} else if (listType == OrderType.INTERESTING) {
			query.setDateRange(DateRange.ALL);
			query.setScope(ListScope.INTERESTING);
		} else if (listType == OrderType.SCENE) {
			query.setDateRange(DateRange.ALL);
			query.setScope(ListScope.SCENE);
			query.setSceneId(sceneId);
		} else {
			query.setDateRange(DateRange.ALL);
			query.setScope(ListScope.ALL);
		}
		// The tab view receives the same ListRequest object that loadOrders sends.
		tabView.setup(query,2);
		orders = new ArrayList<>();
		orderAdapter = new AuctionOrderAdapter(this, orders);
		listView.setAdapter(orderAdapter);

		pagerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		pagerAdapter = new PageSelectorAdapter();
		pagerRecyclerView.setAdapter(pagerAdapter);

	}

	@Override
	protected void initListeners() {
		pagerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions start at 0 and pages at 1, so position 0 requests page 1.
				loadOrders(position + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is built over orders, so a list position indexes straight into it.
				OrderModel order = orders.get(position);
				OrderDetailActivity.start(OrderListActivity.this, order.getOrder_id(), order.getIs_followed());
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subscription lasts until onDestroy, so brand events are also handled while the
		// screen is paused.
		EventBus.getDefault().register(this);
		listType = (OrderType) getIntent().getSerializableExtra("type");
		sceneId = getIntent().getStringExtra("scene_id");
		initData();
		initListeners();
		// No load is started here; onResume, which always follows onCreate, fetches this page.
		query.setPage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ValueHolders.BrandSelectedEvent event) {
		loadOrders(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer is stopped while the screen is hidden, and onResume's load starts a new one.
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadOrders(query.getPage());
	}

	/**
	 * Each type carries the title shown in the title bar; SCENE's title is replaced by withTitle.
	 */
	public enum OrderType {
		SCENE("拍卖场"),
		TODAY("今日拍单"),
		TOMORROW("明日拍单"),
		MYBID("我的出价"),
		INTERESTING("我的关注"),
		ALL("全部拍单");

		private String title;

		OrderType(String title) {
			this.title = title;
		}

		public static OrderType withTitle(String title) {
			SCENE.title = title;
			return SCENE;
		}
	}
}
