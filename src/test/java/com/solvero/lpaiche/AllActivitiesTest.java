package com.solvero.lpaiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.solvero.lpaiche.activity.ChoseSeriesActivity;
import com.solvero.lpaiche.activity.WebViewActivity;
import com.solvero.lpaiche.activity.auction.BidHistoryActivity;
import com.solvero.lpaiche.activity.auction.OrderDetailActivity;
import com.solvero.lpaiche.activity.auction.OrderListActivity;
import com.solvero.lpaiche.activity.message.MessageDetailActivity;
import com.solvero.lpaiche.activity.my.*;
import com.solvero.lpaiche.activity.report.*;
import com.solvero.model.net.DealerInfoModel;
import com.solvero.model.net.HandlerCarPersonModel;
import com.solvero.model.status.DocumentType;
import com.solvero.model.status.Gender;
import com.solvero.model.status.SwitchState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Every activity in the manifest opens, with the extras its start(...) helper passes, and reaches onResume. */
public class AllActivitiesTest extends AppTestCase {

	@Test
	public void everyActivityReachesOnResume() throws Exception {
		loginAs("dealer1");
		Context app = RuntimeEnvironment.getApplication();
		// what each start(...) helper puts in its intent, started from an activity as the app does
		Context host = Robolectric.buildActivity(Activity.class).setup().get();
		BidHistoryActivity.start(host, "1001");
		OrderDetailActivity.start(host, "1001", 0);
		OrderListActivity.start(host, OrderListActivity.OrderType.TODAY);
		MessageDetailActivity.launch(host, "9001");
		CouponListActivity.start(host, 1);
		DealOrderListActivity.start(host, "待付款", 2);
		DealOrderInfoActivity.start(host, "1009");
		UseCouponActivity.start(host, "1009", 500);
		BaseInfoEditActivity.start(host, new DealerInfoModel());
		HandlerCarPersonModel person = new HandlerCarPersonModel();
		person.setSex(Gender.MALE);
		person.setStatus(SwitchState.ENABLED);
		TakecarManDetailActivity.start(host, person);
		ReportActivity.start(host, "1001");
		ReportBaseinfoActivity.start(host, "1001");
		ReportConfigActivity.start(host, "1001");
		ReportConditionActivity.start(host, "1001");
		ReportProcedureActivity.start(host, "1001");
		ReportBasephotoActivity.start(host, "1001");
		VisibleInjureLevelActivity.start(host, "1001");
		VisibleInjurePositionActivity.start(host, "1001", "1");
		WebViewActivity.start(host, DocumentType.LEVELRULE, "http://www.cartrade.example/rule");
		Map<String, Intent> intents = new HashMap<>();
		for (Intent intent; (intent = nextStarted()) != null; ) {
			intents.put(intent.getComponent().getClassName(), intent);
		}
		Intent edit = new Intent().putExtra("model", person);
		intents.put(TakecarManEditActivity.class.getName(), edit);

		ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		int opened = 0;
		for (ActivityInfo info : activities) {
			if (!info.name.startsWith("com.solvero.") || info.name.equals(ChoseSeriesActivity.class.getName())) {
				continue; // opened from its brand popup only, by the filter tests
			}
			Intent intent = intents.getOrDefault(info.name, new Intent());
			intent.setClassName(app, info.name);
			Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
			idleFor(100);
			Thread.sleep(200);
			idle();
			assertTrue(info.name, activity.getWindow().getDecorView().isShown() || activity.isFinishing());
			opened++;
		}
		assertEquals(40, opened);
	}
}
