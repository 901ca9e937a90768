package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.report.ReportActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyBidOrderListActivityTest extends AppTestCase {

	private String dealTime(String carId) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(server.state.car(carId).auctionEndAt));
	}

	@Test
	public void listsMyTenderAndAuctionBidsWithTheResultAndOpensTheReport() {
		loginAs("dealer1");
		DealCenterActivity center = start(DealCenterActivity.class);
		center.findViewById(R.id.tv_deal_all_bill).performClick();
		MyBidOrderListActivity quotes = start(MyBidOrderListActivity.class, nextStarted());
		ListView list = quotes.findViewById(R.id.nlv_bid_show);
		waitUntil(() -> list.getCount() == 7);
		assertEquals("拍单号：PD1003\n投标中\n本田 雅阁 2.0L 舒适版\n成交时间：\n拍卖最高价：95000\n投标：\n95000\n最高\n竞拍：\n未竞拍\n未竞得\n",
				row(list, 0));
		assertEquals("拍单号：PD1008\n成交\n大众 速腾 1.4T 舒适型\n成交时间：" + dealTime("1008")
				+ "\n拍卖最高价：68000\n投标：\n未投标\n竞拍：\n68000\n最高\n已竞得\n", row(list, 1));
		assertEquals("拍单号：PD1013\n成交\n丰田 卡罗拉 1.6L 自动GL\n成交时间：" + dealTime("1013")
				+ "\n拍卖最高价：58000\n投标：\n未投标\n竞拍：\n57000\n未竞得\n", row(list, 6));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent report = nextStarted();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("1008", report.getStringExtra("car_id"));
	}
}
