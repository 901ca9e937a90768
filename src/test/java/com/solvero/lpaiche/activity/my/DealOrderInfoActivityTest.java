package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.report.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DealOrderInfoActivityTest extends AppTestCase {

	@Test
	public void showsTheCostsTheTotalAndThePaymentsAndOpensTheCarsReport() {
		loginAs("dealer1");
		DealOrderInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "1009");
		DealOrderInfoActivity info = start(DealOrderInfoActivity.class, nextStarted());
		TextView total = info.findViewById(R.id.tv_deal_order_should_pay);
		waitUntil(() -> total.getText().length() > 0);
		assertEquals("应付总款：127300元", total.getText().toString());
		assertEquals("成交价\n126000元\n服务费\n500元\n送车费\n800元\n", texts(info.findViewById(R.id.ll_deal_pay_detail)));
		assertEquals("成交确认\n" + server.state.trade("1009").process.get(0).time + "\n已完成\n付款\n待付款\n",
				texts(info.findViewById(R.id.ll_deal_pay_history)));

		info.findViewById(R.id.tv_deal_order_report).performClick();
		Intent report = nextStarted();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("1009", report.getStringExtra("car_id"));
	}
}
