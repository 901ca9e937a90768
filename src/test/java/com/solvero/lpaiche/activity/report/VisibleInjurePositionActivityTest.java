package com.solvero.lpaiche.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.JsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VisibleInjurePositionActivityTest extends AppTestCase {

	/** The report page's obj.openInjurePic(carId, dmId). */
	private VisibleInjurePositionActivity openInjurePic(String carId, String dmId) {
		loginAs("dealer1");
		new JsBridge(Robolectric.setupActivity(Activity.class)).openInjurePic(carId, dmId);
		return start(VisibleInjurePositionActivity.class, nextStarted());
	}

	@Test
	public void showsThePicturesOfThePositionAndItsBackButtonCloses() {
		VisibleInjurePositionActivity activity = openInjurePic("1001", "1");
		waitUntil(() -> pictureCaption(activity).equals("左前门 : 划痕 约5cm|1/2|2 pictures"));
		((ViewPager) activity.findViewById(R.id.pvp_photo)).setCurrentItem(1);
		assertEquals("左前门 : 凹陷 约2cm|2/2|2 pictures", pictureCaption(activity));

		tap(activity.findViewById(R.id.iv_back_btn));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anErrorAnswerShowsTheMessageAndClosesTheScreen() {
		VisibleInjurePositionActivity activity = openInjurePic("1001", "3");
		waitForToast("该部位没有损伤照片");
		assertTrue(activity.isFinishing());
	}
}
