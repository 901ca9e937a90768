/*
 * Fetches a dealer profile from DealerRepositoryImpl and fills read-only views with it. The fetch
 * runs on every onResume and on each pull-to-refresh. The last good result is kept in dealerInfo,
 * and the edit button hands it to BaseInfoEditActivity, so this screen reloads when the user comes
 * back from editing. onCreate builds imageOptions before the first onResume load binds the avatar,
 * and every branch of initData stops the refresh spinner.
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
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.CircleImageView;
import com.solvero.model.net.DealerInfoModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_base_info)
public class BaseInfoActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.srl_account_container)
	private SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.iv_base_info_edit)
	private ImageView editButton;
	@ViewInject(R.id.iv_account_icon)
	private CircleImageView avatarView;
	@ViewInject(R.id.tv_base_info_code)
	private TextView codeView;
	@ViewInject(R.id.tv_base_info_name)
	private TextView nameView;
	@ViewInject(R.id.tv_base_info_shorter)
	private TextView shortNameView;
	@ViewInject(R.id.tv_base_info_type)
	private TextView typeView;
	@ViewInject(R.id.tv_account_member)
	private TextView levelView;
	@ViewInject(R.id.tv_account_contact)
	private TextView contactView;
	@ViewInject(R.id.tv_account_contact_member)
	private TextView contactMobileView;
	@ViewInject(R.id.tv_account_city)
	private TextView areaView;
	@ViewInject(R.id.tv_account_address)
	private TextView addressView;
	@ViewInject(R.id.tv_account_postcode)
	private TextView postcodeView;

	/**
	 * Last profile received; it stays null until a load succeeds with non-null data, and a later
	 * null reply keeps the old value.
	 */
	private DealerInfoModel dealerInfo;
	/**
	 * Avatar options shared by every load: the image is cropped to the view, and the default user
	 * icon shows while loading and on failure.
	 */
	private ImageOptions imageOptions;

	/**
	 * Opens this screen with no extras; the profile is always fetched here rather than passed in.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, BaseInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		Logger.uiLogger.info("base info refresh");
		initData();
	}

	@Override
	protected void initData() {
		// With no network no request is made: the spinner stops and a toast shows the network
		// error, leaving the views as they were.
		if (DeviceInfo.isNetworkConnected()) {
			DealerRepositoryImpl.getInstance().getDealerInfo(
					new SingleLoginHandler<DealerInfoModel>(this) {
						@Override
						public void onSuccess(DealerInfoModel data) {
							// A null reply updates nothing but still reaches the spinner reset
							// below.
							if (data != null) {
								dealerInfo = data;
								x.image().bind(avatarView, data.getAvatar(),
										imageOptions);
								codeView.setText(data.getOrg_code());
								nameView.setText(data.getFullname());
								shortNameView.setText(data.getShortname());
								typeView.setText(data.getType());
								levelView.setText(data.getLevel());
								contactView.setText(data.getContact_person());
								contactMobileView.setText(data
										.getContact_mobile());
								areaView.setText(data.getArea());
								addressView.setText(data.getAddress());
								postcodeView.setText(data.getPostcode());
							}

							refreshLayout.setRefreshing(false);
						}

						@Override
						public void showError(ErrorCode errorCode) {
							// After the base handler runs, the spinner is reset and the error code
							// is logged.
							super.showError(errorCode);
							refreshLayout.setRefreshing(false);
							Logger.uiLogger.info(errorCode);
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
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing needs a loaded profile; before the first successful load the button only
				// shows a toast.
				if (dealerInfo != null) {
					BaseInfoEditActivity.start(BaseInfoActivity.this,
							dealerInfo);
				} else
					ToastUtil.showShort("基本信息有误,无法编辑");
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate, which runs before onResume, so the first initData already has options
		// for the avatar.
		imageOptions = new ImageOptions.Builder().setCrop(true)
				.setLoadingDrawableId(R.mipmap.user_icon)
				.setFailureDrawableId(R.mipmap.user_icon)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();
		initListeners();
	}

	@Override
	protected void onResume() {
		// Loads on every resume, including the first start and the return from
		// BaseInfoEditActivity, so saved edits show up without a manual refresh.
		initData();
		super.onResume();
	}
}
