/*
 * Two-level area picker that returns the chosen area to its caller. The top-level list is loaded
 * once and kept in allAreas, while areas is the list the adapter shows. Tapping a top-level entry
 * loads its sub-areas into that same list and switches to the second level. Tapping a sub-area
 * returns its codes and names as a result and closes the screen. The back button and back key both
 * go through handleBack, which returns from the second level to the top level before it will close
 * the screen.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.adapter.AreaAdapter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.AreaModel;
import com.solvero.net.impl.AreaApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 区域选择界面
 */
@ContentView(R.layout.activity_area_chose_list)
public class AreaChoseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.tv_area_title)
	private TextView titleView;

	@ViewInject(R.id.tv_area_empty)
	private TextView emptyView;

	@ViewInject(R.id.nlv_area_show)
	private NormalListView listView;

	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	/**
	 * Backing list of the adapter; it is always cleared and refilled in place, never reassigned,
	 * so the adapter keeps seeing it.
	 */
	private List<AreaModel> areas;

	/**
	 * Copy of the top-level list, used to restore the view on going back without fetching it
	 * again.
	 */
	private List<AreaModel> allAreas;

	private AreaAdapter adapter;

	// 上级区域名字
	private String parentName;

	// 上级区域code
	private String parentCode;

	// 是否是最高一级区域
	private boolean topLevel = true;

	/**
	 * 根据上级区域code查询下级区域
	 * 
	 * @param code
	 *            父级区域code
	 */
	private void loadCities(String code) {
		if (DeviceInfo.isNetworkConnected()) {
			AreaApiImpl.getInstance().getSubAreas(code,
					new ApiCallback<List<AreaModel>>() {

						@Override
						public void onError(ErrorCode errorCode) {
							Logger.appLogger.info(errorCode.message);
							ToastUtil.showShort(getResources().getString(
									R.string.net_time_out));
						}

						@Override
						public void onSuccess(List<AreaModel> cities) {
							if (cities != null) {
								areas.clear();
								areas.addAll(cities);
								adapter.notifyDataSetChanged();
								listView.setSelection(0);
								// The second level is entered only once the sub-areas arrive.
								// After an error, or a null list, the screen stays at the top
								// level.
								topLevel = false;
							}
						}
					});
		} else {
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		areas = new ArrayList<AreaModel>();
		allAreas = new ArrayList<AreaModel>();
		titleView.setText(getResources().getString(R.string.account_area));
		adapter = new AreaAdapter(this, areas);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	private void handleBack() {
		// From the second level, the top-level list and title are restored from allAreas with no
		// network call; from the top level the screen closes.
		if (!topLevel) {
			titleView.setText(getResources().getString(R.string.account_area));
			areas.clear();
			areas.addAll(allAreas);
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
			topLevel = true;
		} else {
			finish();
		}

	}

	@Override
	protected void initData() {
		if (DeviceInfo.isNetworkConnected()) {
			AreaApiImpl.getInstance().getAreas(
					new SingleLoginHandler<List<AreaModel>>(this) {
						@Override
						public void onSuccess(List<AreaModel> data) {
							if (data != null) {
								// Both lists are filled: allAreas for later restores and areas for
								// display.
								allAreas.clear();
								allAreas.addAll(data);
								areas.clear();
								areas.addAll(data);
								adapter.notifyDataSetChanged();
							}
						}
					});
		} else {
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}

	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped entry is read from areas, which holds the top-level list or the sub-areas
		// depending on topLevel.
		String name = areas.get(position).getCity_name();
		String code = areas.get(position).getCity_code();
		if (topLevel) {
			titleView.setText(name);
			loadCities(code);
			parentName = name;
			parentCode = code;
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The result joins parent and child: parent code 10 with child code 1001 gives ids
			// "10,1001", and the area names are joined with "-".
			bundle.putString("ids", parentCode + "," + code);
			bundle.putString("area", parentName + "-" + name);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the key-down of back is handled here, so the hardware back key also steps up a
		// level instead of always closing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
