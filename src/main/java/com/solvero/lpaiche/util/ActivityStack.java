/*
 * Keeps a static, process-wide list of BaseActivity instances so that callers can finish them all
 * at once or check whether an activity of a given class is already present.
 */
package com.solvero.lpaiche.util;

import com.solvero.lpaiche.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	public static List<BaseActivity> activities = new ArrayList<>();

	/**
	 * Only calls finish on each entry; entries stay in the list until remove is called for them.
	 */
	public static void finishAll() {
		for (BaseActivity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void add(BaseActivity activity) {
		activities.add(activity);
	}

	public static void remove(BaseActivity activity) {
		activities.remove(activity);
	}

	/**
	 * Matches exact runtime classes, so a subclass instance does not count as its parent class.
	 */
	public static boolean containsClass(BaseActivity activity) {
		boolean result = false;
		for (BaseActivity other : activities) {
			if (activity.getClass() == other.getClass()) {
				result = true;
				break;
			}
		}
		return result;
	}
}
