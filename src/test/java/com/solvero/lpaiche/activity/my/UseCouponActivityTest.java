package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

public class UseCouponActivityTest extends AppTestCase {

	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static boolean ticked(ListView list, int position) {
		return ((CheckBox) list.getChildAt(position).findViewById(R.id.cb_coupon)).isChecked();
	}

	/** Opens the coupons of order 1009 with a cap of 500 as the order page does, once its 3 coupons show. */
	private static UseCouponActivity open(Activity host) {
		UseCouponActivity.start(host, "1009", 500);
		UseCouponActivity use = start(UseCouponActivity.class, nextStarted());
		ListView list = use.findViewById(R.id.nlv_coupon_show);
		waitUntil(() -> list.getChildCount() == 3);
		return use;
	}

	private static void useTheTicked(UseCouponActivity use, String message) {
		use.findViewById(R.id.iv_coupon_use).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("成功使用代金券");
		assertTrue(use.isFinishing());
	}

	/** The first three coupons on the server, each as id:status. */
	private String couponStates() {
		return server.state.coupons.stream().limit(3).map(c -> c.couponId + ":" + c.status).collect(Collectors.joining(" "));
	}

	@Test
	public void ticksCouponsUpToTheCapAndUsesThem() {
		loginAs("dealer1");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UseCouponActivity use = open(host);
		ListView list = use.findViewById(R.id.nlv_coupon_show);
		TextView checked = use.findViewById(R.id.tv_coupon_checked);
		assertEquals("500元", ((TextView) use.findViewById(R.id.tv_coupon_usable)).getText().toString());
		assertEquals(use.getResources().getColor(R.color.coupon_bg_orange),
				((TextView) list.getChildAt(0).findViewById(R.id.tv_coupon_number)).getCurrentTextColor());

		tap(list, 1);
		assertEquals("200元", checked.getText().toString());
		tap(list, 2);
		assertEquals("500元", checked.getText().toString());
		tap(list, 0);
		assertEquals("您选择的代金券总额已满足要求，无需再选", ShadowToast.getTextOfLatestToast());
		assertFalse(ticked(list, 0));
		assertTrue(ticked(list, 1) && ticked(list, 2));

		useTheTicked(use, "确定使用合计金额500元的代金券，扣减500元?");
		assertEquals("77:1 78:2 79:2", couponStates());

		CouponListActivity.start(host, 2);
		CouponListActivity used = start(CouponListActivity.class, nextStarted());
		ListView usedList = used.findViewById(R.id.nlv_coupon_show);
		waitUntil(() -> usedList.getChildCount() == 3);
		String shown = texts(usedList);
		assertTrue(shown, shown.contains("Q2025000078") && shown.contains("Q2025000079") && shown.contains("Q2025000080"));
	}

	@Test
	public void aPullForgetsTheTickedCoupons() throws Exception {
		loginAs("dealer1");
		UseCouponActivity use = open(Robolectric.buildActivity(Activity.class).setup().get());
		ListView list = use.findViewById(R.id.nlv_coupon_show);
		tap(list, 1);
		tap(list, 2);
		SwipeRefreshLayout refresh = use.findViewById(R.id.srl_coupon_container);
		pull(refresh);
		waitUntil(() -> !refresh.isRefreshing());
		assertEquals("0元", ((TextView) use.findViewById(R.id.tv_coupon_checked)).getText().toString());
		assertFalse(ticked(list, 1) || ticked(list, 2));

		tap(list, 0);
		useTheTicked(use, "确定使用合计金额100元的代金券，扣减100元?");
		assertEquals("77:2 78:1 79:1", couponStates());
	}
}
