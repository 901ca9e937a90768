/*
 * Links taps on a PhotoView to a togglable panel. A double tap switches between 1x and 2x zoom and
 * hides the panel when zooming in. A confirmed single tap toggles the panel.
 */
package com.solvero.lpaiche.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import uk.co.senab.photoview.PhotoView;

public class ZoomTapListener implements GestureDetector.OnDoubleTapListener {

	private PhotoView photoView;
	private Togglable panel;

	public ZoomTapListener(PhotoView photoView, Togglable panel) {
		this.photoView = photoView;
		this.panel = panel;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Example: at scale 1.5 it zooms to 2 and hides the panel, and at 2 or more it returns to
		// 1 and shows it.
		if (photoView.getScale() >= 2) {
			photoView.setScale(1.0F, true);
			panel.show();
		} else {
			photoView.setScale(2.0F, true);
			panel.hide();
		}
		// Returning false leaves the event unconsumed for other handlers.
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
