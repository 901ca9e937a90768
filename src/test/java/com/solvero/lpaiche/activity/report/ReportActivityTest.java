package com.solvero.lpaiche.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.WebViewActivity;

import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReportActivityTest extends AppTestCase {

	private ReportActivity open(String carId) {
		loginAs("dealer1");
		ReportActivity.start(Robolectric.setupActivity(Activity.class), carId);
		return start(ReportActivity.class, nextStarted());
	}

	@Test
	public void showsTheReportSummary() {
		ReportActivity activity = open("1001");
		waitUntil(() -> texts(activity).contains("大众 朗逸 1.6L 自动舒适版"));
		String texts = texts(activity);
		assertTrue(texts, texts.contains("上牌 4.2万公里 1.6L\n"));
		assertTrue(texts, texts.contains("车辆编号: C1001\n"));
		assertTrue(texts, texts.matches("(?s).*检测时间: \\d{4}-\\d{2}-\\d{2}\n.*"));
		assertTrue(texts, texts.contains("检测师: 张工\n"));
		assertTrue(texts, texts.contains("综合车况\nB\n一手车 全程4S保养\n"));
	}

	@Test
	public void eachSectionButtonOpensItsScreen() {
		ReportActivity activity = open("1002");
		Object[][] natives = {
				{R.id.ll_car_config_btn, ReportConfigActivity.class},
				{R.id.ll_car_condition_btn, ReportConditionActivity.class},
				{R.id.ll_car_procedure_btn, ReportProcedureActivity.class},
				{R.id.ll_car_baseinfo_btn, ReportBaseinfoActivity.class},
				{R.id.ll_car_baseinfo_photo_btn, ReportBasephotoActivity.class},
				{R.id.ll_car_visibleinjure_level_btn, VisibleInjureLevelActivity.class}};
		for (Object[] button : natives) {
			click(activity, (Integer) button[0]);
			Intent intent = nextStarted();
			assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
			assertEquals("1002", intent.getStringExtra("car_id"));
		}
		Object[][] pages = {
				{R.id.ll_car_maintain_btn, "修复历史", "http://appapi.carsale.example/Report/repair_history?car_id=1002"},
				{R.id.ll_car_visibleinjure_pos_btn, "可见损伤(部位)", "http://appapi.carsale.example/Report/dm_point_class?car_id=1002"}};
		for (Object[] button : pages) {
			click(activity, (Integer) button[0]);
			Intent intent = nextStarted();
			assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(button[1], intent.getStringExtra("title"));
			assertEquals(button[2], intent.getStringExtra("url"));
		}
	}

	@Test
	public void anErrorAnswerShowsTheMessageAndClosesTheScreen() throws Exception {
		ReportActivity activity = open("9999");
		waitForToast("拍单不存在");
		assertTrue(activity.isFinishing());
		Activity host = Robolectric.setupActivity(Activity.class);
		List<BiConsumer<Context, String>> sections = List.of(ReportConfigActivity::start, ReportConditionActivity::start,
				ReportProcedureActivity::start, ReportBaseinfoActivity::start, ReportBasephotoActivity::start);
		for (BiConsumer<Context, String> section : sections) {
			ShadowToast.reset();
			section.accept(host, "9999");
			Intent intent = nextStarted();
			Activity screen = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			waitForToast("拍单不存在");
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
		}
	}
}
