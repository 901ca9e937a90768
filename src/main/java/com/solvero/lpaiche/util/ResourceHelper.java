/*
 * Picks resource values in the form that suits the running Android version, API 23 (6.0) and later
 * versus earlier.
 */
package com.solvero.lpaiche.util;

import android.app.AlertDialog;
import android.os.Build;

import org.xutils.x;

public class ResourceHelper {
	public static int getDialogTheme() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 6.0版本
			return android.R.style.Theme_Material_Light_Dialog_Alert;
		} else {
			return AlertDialog.THEME_HOLO_LIGHT;
		}
	}

	public static int getColor(int id) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 6.0版本
			return x.app().getResources().getColor(id, null);
		} else {
			return x.app().getResources().getColor(id);
		}
	}
}
