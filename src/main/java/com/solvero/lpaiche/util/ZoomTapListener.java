package com.solvero.lpaiche.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import c.a.a.a.d;

public class ZoomTapListener implements GestureDetector.OnDoubleTapListener {

	private d photoView;
	private Togglable panel;

	public ZoomTapListener(d photoView, Togglable panel) {
		this.photoView = photoView;
		this.panel = panel;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (photoView.getScale() >= 2) {
			photoView.a(1.0F, true);
			panel.show();
		} else {
			photoView.a(2.0F, true);
			panel.hide();
		}
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		panel.toggle();
		return false;
	}

}
