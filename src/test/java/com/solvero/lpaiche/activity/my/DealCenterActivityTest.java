package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;

import org.junit.Test;

public class DealCenterActivityTest extends AppTestCase {

	@Test
	public void showsTheCountsAndOpensEachOrderListAndMyQuotes() {
		loginAs("dealer1");
		server.state.trade("1008").status = 2;
		DealCenterActivity center = start(DealCenterActivity.class);
		waitUntil(() -> !text(center, R.id.tv_deal_to_pay).isEmpty());
		assertEquals("0 2 1 1 1", text(center, R.id.tv_deal_to_confirm) + " " + text(center, R.id.tv_deal_to_pay) + " "
				+ text(center, R.id.tv_deal_already_pay) + " " + text(center, R.id.tv_deal_success_deal) + " "
				+ text(center, R.id.tv_deal_fail_deal));

		int[] rows = {R.id.ll_deal_to_confirm, R.id.ll_deal_to_pay, R.id.ll_deal_already_pay, R.id.ll_deal_success_deal,
				R.id.ll_deal_fail_deal};
		String[] titles = {"成交待确认", "待付款", "已付款", "交易成功", "交易失败"};
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			Intent list = nextStarted();
			assertEquals(DealOrderListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(titles[i], list.getStringExtra("title"));
			assertEquals(i + 1, list.getIntExtra("type", 0));
		}

		center.findViewById(R.id.tv_deal_all_bill).performClick();
		assertEquals(MyBidOrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
