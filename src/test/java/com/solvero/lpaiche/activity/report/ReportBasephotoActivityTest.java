package com.solvero.lpaiche.activity.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import uk.co.senab.photoview.PhotoView;

public class ReportBasephotoActivityTest extends AppTestCase {

	private static String caption(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_img_name)).getText() + " "
				+ ((TextView) activity.findViewById(R.id.tv_img_count)).getText();
	}

	private static void touch(View view, long downTime, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void tap(View view, long time) {
		touch(view, time, time, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, time, time + 20, MotionEvent.ACTION_UP, 100, 100);
	}

	private static PhotoView currentPhoto(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (PhotoView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}

	/** How the title bar and caption stand once their animations end: "shown", "hidden" or what they show. */
	private static String panels(Activity activity) {
		View title = activity.findViewById(R.id.ll_title_container);
		float alpha = end(activity.findViewById(R.id.ll_img_desc)).getAlpha();
		float[] matrix = new float[9];
		end(title).getMatrix().getValues(matrix);
		float moved = matrix[Matrix.MTRANS_Y];
		return alpha == 1 && moved == 0 ? "shown" : alpha == 0 && moved == -title.getHeight() ? "hidden"
				: "caption alpha " + alpha + ", title moved " + moved;
	}

	private static Transformation end(View view) {
		Transformation t = new Transformation();
		Animation a = view.getAnimation();
		if (a != null) {
			if (!a.isInitialized()) {
				View parent = (View) view.getParent();
				a.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
			}
			a.getTransformation(a.getStartTime() + a.getDuration(), t);
		}
		return t;
	}

	/** Runs the frames of an animation or a scroll (the pager scrolls as it is drawn). */
	private static void frames(View pager) {
		for (int frame = 0; frame < 40; frame++) {
			idleFor(16);
			pager.computeScroll();
		}
	}

	@Test
	public void browsesThePhotos() {
		loginAs("dealer1");
		ReportBasephotoActivity.start(Robolectric.setupActivity(Activity.class), "1001");
		ReportBasephotoActivity activity = start(ReportBasephotoActivity.class, nextStarted());
		waitUntil(() -> caption(activity).equals("左前45度 1/6"));
		ViewGroup pager = activity.findViewById(R.id.pvp_photo);

		long t = SystemClock.uptimeMillis();
		touch(pager, t, t, MotionEvent.ACTION_DOWN, 300, 200);
		for (int i = 1; i <= 10; i++) {
			touch(pager, t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 28, 200);
		}
		touch(pager, t, t + 110, MotionEvent.ACTION_UP, 20, 200);
		frames(pager);
		assertEquals("右后45度 2/6", caption(activity));

		PhotoView photo = currentPhoto(pager);
		tap(photo, SystemClock.uptimeMillis());
		frames(pager);
		assertEquals("hidden", panels(activity));
		tap(photo, SystemClock.uptimeMillis());
		frames(pager);
		assertEquals("shown", panels(activity));

		t = SystemClock.uptimeMillis();
		tap(photo, t);
		tap(photo, t + 100);
		waitUntil(() -> photo.getScale() == 2);
		frames(pager);
		assertEquals("hidden", panels(activity));
		t = SystemClock.uptimeMillis();
		tap(photo, t);
		tap(photo, t + 100);
		waitUntil(() -> photo.getScale() == 1);
		frames(pager);
		assertEquals("shown", panels(activity));
	}
}
