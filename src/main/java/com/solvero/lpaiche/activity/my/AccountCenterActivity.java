/*
 * Account menu screen that routes taps on its entries to the base info, change password and
 * pick-up person screens, and closes on back. All clicks go through one onClick switch keyed by
 * view id. onCreate only wires the listeners, since the screen loads no data.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 账户中心页面
 */
@ContentView(R.layout.activity_acount_center)
public class AccountCenterActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	@ViewInject(R.id.tv_account_base_info)
	private TextView baseInfoItem;

	@ViewInject(R.id.tv_account_change_pwd)
	private TextView changePwdItem;

	@ViewInject(R.id.tv_account_take_man_manager)
	private TextView takeManItem;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, AccountCenterActivity.class));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		baseInfoItem.setOnClickListener(this);
		changePwdItem.setOnClickListener(this);
		takeManItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_account_base_info:
			BaseInfoActivity.start(this);
			break;

		case R.id.tv_account_change_pwd:
			ModifyPasswordActivity.start(this);
			break;

		// This is the last case, so no break is needed to keep it from falling into another
		// branch.
		case R.id.tv_account_take_man_manager:
			TakecarManActivity.start(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData is empty here, so only the listeners are set up.
		initListeners();
	}
}
