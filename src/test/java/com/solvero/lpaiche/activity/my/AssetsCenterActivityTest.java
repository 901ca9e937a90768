package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AssetsCenterActivityTest extends AppTestCase {

	@Test
	public void showsTheDepositAndTheCoupons() {
		loginAs("dealer1");
		AssetsCenterActivity assets = start(AssetsCenterActivity.class);
		waitUntil(() -> !text(assets, R.id.tv_asset_title_margin).isEmpty());
		assertEquals("2.00万元", text(assets, R.id.tv_asset_title_margin));
		assertEquals("1.50万元", text(assets, R.id.tv_asset_usable_margin));
		assertEquals("5000元", text(assets, R.id.tv_asset_frozen_margin));
		assertEquals("0元", text(assets, R.id.tv_asset_compensate));
		assertEquals("600元", text(assets, R.id.tv_asset_title_voucher));
		assertEquals("3", text(assets, R.id.tv_asset_usable_coupon));
		assertEquals("1", text(assets, R.id.tv_asset_used_coupon));
		assertEquals("1", text(assets, R.id.tv_asset_overtime_coupon));
	}

	@Test
	public void rechargeOpensThePageWithoutPullToRefreshAndTheFiguresReloadOnReturn() {
		loginAs("dealer1");
		ActivityController<AssetsCenterActivity> controller = Robolectric.buildActivity(AssetsCenterActivity.class).setup();
		AssetsCenterActivity assets = controller.get();
		waitUntil(() -> "1.50万元".equals(text(assets, R.id.tv_asset_usable_margin)));

		assets.findViewById(R.id.ll_asset_usable_margin).performClick();
		Intent intent = nextStarted();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://appapi.example/Recharge/index?", intent.getStringExtra("url"));
		WebViewActivity web = start(WebViewActivity.class, intent);
		assertEquals("保证金充值", text(web, R.id.tv_title));
		assertFalse(web.findViewById(R.id.srl_order_detail_container).isEnabled());

		server.state.dealerByName("dealer1").bail.remainAmount = 25000;
		controller.pause().resume();
		waitUntil(() -> "2.50万元".equals(text(assets, R.id.tv_asset_usable_margin)));
	}
}
