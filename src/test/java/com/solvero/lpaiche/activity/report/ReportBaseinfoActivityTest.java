package com.solvero.lpaiche.activity.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The four report tables (base info, configuration, condition, procedures) share this screen's layout and code. */
public class ReportBaseinfoActivityTest extends AppTestCase {

	/** The title, then each row as "label=value", with "*" after a value drawn orange. */
	private static String table(Activity activity) {
		ViewGroup container = activity.findViewById(R.id.ll_content_container);
		waitUntil(() -> container.getChildCount() > 0);
		StringBuilder rows = new StringBuilder(((TextView) activity.findViewById(R.id.tv_title)).getText());
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView value = container.getChildAt(i).findViewById(R.id.tv_report_value);
			rows.append('\n').append(((TextView) container.getChildAt(i).findViewById(R.id.tv_report_key)).getText())
					.append('=').append(value.getText())
					.append(value.getCurrentTextColor() == Color.parseColor("#ef8016") ? "*" : "");
		}
		return rows.toString();
	}

	@Test
	public void eachTableShowsItsRowsWithHighlightsInOrange() {
		loginAs("dealer1");
		Activity host = Robolectric.setupActivity(Activity.class);

		ReportBaseinfoActivity.start(host, "1001");
		String base = table(start(ReportBaseinfoActivity.class, nextStarted()));
		assertEquals(base, true, base.matches("基本信息\n品牌型号=大众 朗逸 1.6L 自动舒适版\n车牌号码=京N·3\\*\\*\\*\\*\n首次上牌=\\d{4}-\\d{2}\n"
				+ "表显里程=4.2万公里\\*\n排量=1.6L\n排放标准=国五\n车况等级=B级\\*"));

		ReportConfigActivity.start(host, "1001");
		assertEquals("配置信息\n变速箱=自动\n天窗=有\n导航=原厂\n倒车雷达=有\n座椅=真皮\n定速巡航=无*",
				table(start(ReportConfigActivity.class, nextStarted())));

		ReportConditionActivity.start(host, "1001");
		assertEquals("工况及附件说明\n发动机=正常\n变速箱=正常\n空调=制冷正常\n备胎=有\n随车工具=齐全\n钥匙=2把",
				table(start(ReportConditionActivity.class, nextStarted())));

		ReportProcedureActivity.start(host, "1001");
		assertEquals("手续信息\n行驶证=有\n登记证书=有\n购置税证=有\n交强险=有效\n年检=有效\n违章=无",
				table(start(ReportProcedureActivity.class, nextStarted())));
	}
}
