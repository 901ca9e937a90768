package com.solvero.lpaiche.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VisibleInjureLevelActivityTest extends AppTestCase {

	@Test
	public void theLevelTabsSwitchThePicturesAndCaptions() {
		loginAs("dealer1");
		VisibleInjureLevelActivity.start(Robolectric.setupActivity(Activity.class), "1001");
		VisibleInjureLevelActivity activity = start(VisibleInjureLevelActivity.class, nextStarted());
		waitUntil(() -> pictureCaption(activity).equals("左前门 : 划痕 约5cm|1/2|2 pictures"));
		assertFalse(activity.findViewById(R.id.tv_report_slight_level).isEnabled());

		activity.findViewById(R.id.tv_report_general_level).performClick();
		assertEquals("左前门 : 凹陷 约2cm|1/1|1 pictures", pictureCaption(activity));
		assertFalse(activity.findViewById(R.id.tv_report_general_level).isEnabled());

		activity.findViewById(R.id.tv_report_serious_level).performClick();
		assertEquals("||0 pictures", pictureCaption(activity));

		activity.findViewById(R.id.tv_report_slight_level).performClick();
		((ViewPager) activity.findViewById(R.id.pvp_photo)).setCurrentItem(1);
		assertEquals("后保险杠 : 补漆|2/2|2 pictures", pictureCaption(activity));
	}
}
