package com.solvero.lpaiche.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.DotView;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityMessageDotTest extends AppTestCase {

	private static boolean dotShown(DotView dot) {
		Bitmap bitmap = Bitmap.createBitmap(dot.getWidth(), dot.getHeight(), Bitmap.Config.ARGB_8888);
		dot.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == Color.RED) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theDotShowsWhileTheServerCountsUnreadMessages() {
		initNativeGraphics();
		loginAs("dealer1");
		for (StubState.Message m : server.state.messages) {
			m.readBy.add("2001");
		}
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		DotView dot = home.get().findViewById(R.id.dv_title_msg);
		waitUntil(() -> !dotShown(dot));

		server.state.messages.get(3).readBy.clear();
		home.pause().resume();
		waitUntil(() -> dotShown(dot));
	}
}
