/*
 * Keeps a single Toast on the application context and reuses it, so a new message replaces the
 * current text instead of queueing another toast.
 */
package com.solvero.lpaiche.util;

import android.widget.Toast;

import org.xutils.x;

public class ToastUtil {
	private static Toast toast;

	public static void showShort(String s) {
		if (toast == null) {
			toast = Toast.makeText(x.app(), s, Toast.LENGTH_SHORT);
		} else {
			toast.setText(s);
			// The duration is reset each time because the shared toast may last have been shown
			// with the other length.
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showLong(String s) {
		if (toast == null) {
			toast = Toast.makeText(x.app(), s, Toast.LENGTH_LONG);
		} else {
			toast.setText(s);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}
}
