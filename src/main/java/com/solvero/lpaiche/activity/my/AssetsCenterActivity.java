/*
 * Shows the dealer's asset summary: margin totals and parts, coupon money and coupon counts,
 * fetched from DealerRepositoryImpl. The data is loaded in onResume, so it is fetched on first
 * show and again after returning from the recharge, bill history or coupon list screens this one
 * opens. Pull-to-refresh calls the same loader. Every outcome (success, error or no network) stops
 * the refresh spinner.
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
import com.solvero.lpaiche.activity.WebViewActivity;
import com.solvero.lpaiche.util.PriceFormatter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.AssetCenterModel;
import com.solvero.model.status.CouponStatus;
import com.solvero.model.status.DocumentType;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资产中心页面
 */
@ContentView(R.layout.activity_assets_center)
public class AssetsCenterActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	// 下拉刷新布局
	@ViewInject(R.id.srl_asset_container)
	private SwipeRefreshLayout refreshLayout;

	// 保证金总金额
	@ViewInject(R.id.tv_asset_title_margin)
	private TextView totalMarginView;

	// 可用保证金金额
	@ViewInject(R.id.tv_asset_usable_margin)
	private TextView usableMarginView;

	// 冻结保证金金额
	@ViewInject(R.id.tv_asset_frozen_margin)
	private TextView frozenMarginView;

	// 可索赔保证金
	@ViewInject(R.id.tv_asset_compensate)
	private TextView compensateView;

	// 查看账单入口
	@ViewInject(R.id.tv_asset_margin_history)
	private TextView marginHistoryView;

	// 现金券总金额
	@ViewInject(R.id.tv_asset_title_voucher)
	private TextView voucherTitleView;

	// 可用现金券数量
	@ViewInject(R.id.tv_asset_usable_coupon)
	private TextView usableCouponView;

	// 已用现金券数量
	@ViewInject(R.id.tv_asset_used_coupon)
	private TextView usedCouponView;

	// 已过期现金券数量
	@ViewInject(R.id.tv_asset_overtime_coupon)
	private TextView overtimeCouponView;

	// 可用保证金布局
	@ViewInject(R.id.ll_asset_usable_margin)
	private LinearLayout usableMarginLayout;

	// 可用现金券布局
	@ViewInject(R.id.ll_asset_usable_coupon)
	private LinearLayout usableCouponLayout;

	// 已用现金券布局
	@ViewInject(R.id.ll_asset_usd_coupon)
	private LinearLayout usedCouponLayout;

	// 已过期现金券布局
	@ViewInject(R.id.ll_asset_overtime_coupon)
	private LinearLayout overtimeCouponLayout;

	// 返回按钮控件
	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, AssetsCenterActivity.class));
	}

	/**
	 * A refresh reuses the normal loader, whose callback stops the spinner.
	 */
	@Override
	public void onRefresh() {
		Logger.appLogger.info("asset center refresh");
		initData();
	}

	@Override
	protected void initData() {
		if (DeviceInfo.isNetworkConnected()) {
			DealerRepositoryImpl.getInstance().getAssetCenter(
					new SingleLoginHandler<AssetCenterModel>(this) {
						@Override
						public void onSuccess(AssetCenterModel data) {
							if (data != null) {
								// The two totals use format, while the three margin parts use
								// formatWithColor.
								totalMarginView.setText(PriceFormatter
										.format(data.getTotal_amount()));
								usableMarginView
										.setText(PriceFormatter
												.formatWithColor(data
														.getRemain_amount()));
								frozenMarginView.setText(PriceFormatter
										.formatWithColor(data.getFree_amount()));
								compensateView.setText(PriceFormatter
										.formatWithColor(data.getPaid_amount()));
								voucherTitleView.setText(PriceFormatter
										.format(data.getCoupon_money()));
								usableCouponView.setText(String.valueOf(data
										.getCoupon_count()));
								usedCouponView.setText(String.valueOf(data
										.getUsed_count()));
								overtimeCouponView.setText(String.valueOf(data
										.getPast_count()));
							}
							// Stopped even when data is null, so the spinner never stays on after
							// a reply.
							refreshLayout.setRefreshing(false);
						}

						@Override
						public void showError(ErrorCode errorCode) {
							super.showError(errorCode);
							refreshLayout.setRefreshing(false);
						}
					});
		} else {
			// With no network no request is sent, so the spinner must be stopped here.
			refreshLayout.setRefreshing(false);
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(this);
		usableMarginLayout.setOnClickListener(this);
		marginHistoryView.setOnClickListener(this);
		usableCouponLayout.setOnClickListener(this);
		usedCouponLayout.setOnClickListener(this);
		overtimeCouponLayout.setOnClickListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转到充值页面
		case R.id.ll_asset_usable_margin:
			WebViewActivity.start(AssetsCenterActivity.this,
					DocumentType.RECHARGE,
					"https://appapi.example/Recharge/index?");
			break;

		case R.id.tv_asset_margin_history:
			BailHistoryActivity.launch(AssetsCenterActivity.this);
			break;

		case R.id.ll_asset_usable_coupon:
			// The three coupon entries open the same list screen, each with the code of the coupon
			// status it shows.
			CouponListActivity.start(AssetsCenterActivity.this,
					CouponStatus.ENABLE.code);
			break;

		case R.id.ll_asset_usd_coupon:
			CouponListActivity.start(AssetsCenterActivity.this,
					CouponStatus.USED.code);
			break;

		case R.id.ll_asset_overtime_coupon:
			CouponListActivity.start(AssetsCenterActivity.this,
					CouponStatus.OUTDATE.code);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Data is not loaded here because onResume, which always follows onCreate, loads it.
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on every resume keeps the figures current after recharging or using coupons on
		// other screens.
		initData();

	}

}
