package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.NormalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CouponListActivityTest extends AppTestCase {

	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			rows.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows.toString();
	}

	@Test
	public void eachTabShowsItsCouponsAndSaysWhenThereAreNoMore() {
		loginAs("dealer1");
		AssetsCenterActivity assets = start(AssetsCenterActivity.class);
		assets.findViewById(R.id.ll_asset_usd_coupon).performClick();
		CouponListActivity coupons = start(CouponListActivity.class, nextStarted());
		NormalListView list = coupons.findViewById(R.id.nlv_coupon_show);
		waitUntil(() -> list.getCount() == 1);
		assertEquals("￥200\n使用期限：2025.01.01-2030.12.31\n券号：Q2025000080\n", rows(list));

		coupons.findViewById(R.id.tv_coupon_usable).performClick();
		waitUntil(() -> list.getCount() == 3);
		assertEquals("￥100\n使用期限：2025.01.01-2030.12.31\n券号：Q2025000077\n"
				+ "￥200\n使用期限：2025.01.01-2030.12.31\n券号：Q2025000078\n"
				+ "￥300\n使用期限：2025.02.01-2030.12.31\n券号：Q2025000079\n", rows(list));

		coupons.findViewById(R.id.tv_coupon_overtime).performClick();
		waitUntil(() -> list.getCount() == 1);
		assertEquals("￥100\n使用期限：2024.01.01-2024.12.31\n券号：Q2024000081\n", rows(list));

		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast(coupons.getString(R.string.no_more));
		assertEquals(1, list.getCount());
	}

	@Test
	public void aTabLeftBeforeItsAnswerCameKeepsItsOwnCoupons() {
		loginAs("dealer1");
		ActivityController<CouponListActivity> controller = Robolectric.buildActivity(CouponListActivity.class).create();
		CouponListActivity coupons = controller.get();
		NormalListView list = coupons.findViewById(R.id.nlv_coupon_show);
		coupons.findViewById(R.id.tv_coupon_used).performClick();
		controller.start().resume().visible();
		waitUntil(() -> list.getCount() == 1);
		coupons.findViewById(R.id.tv_coupon_usable).performClick();
		waitUntil(() -> list.getCount() == 3);
		coupons.findViewById(R.id.tv_coupon_used).performClick();
		assertEquals("￥200\n使用期限：2025.01.01-2030.12.31\n券号：Q2025000080\n", rows(list));
	}

	@Test
	public void aTabThatFailsOfflineShowsNoOtherCouponsAndLoadsWhenChosenAgain() {
		loginAs("dealer1");
		CouponListActivity coupons = start(CouponListActivity.class);
		NormalListView list = coupons.findViewById(R.id.nlv_coupon_show);
		waitUntil(() -> list.getCount() == 3);
		connected(false);
		coupons.findViewById(R.id.tv_coupon_used).performClick();
		assertEquals(0, list.getCount());

		connected(true);
		coupons.findViewById(R.id.tv_coupon_usable).performClick();
		assertEquals(3, list.getCount());
		coupons.findViewById(R.id.tv_coupon_used).performClick();
		waitUntil(() -> list.getCount() == 1);
		assertEquals("￥200\n使用期限：2025.01.01-2030.12.31\n券号：Q2025000080\n", rows(list));
	}
}
