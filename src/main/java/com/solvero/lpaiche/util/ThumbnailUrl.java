/*
 * Builds a resized image URL by appending width, height and quality suffixes to the source URL; an
 * empty or null URL gives null.
 */
package com.solvero.lpaiche.util;

import android.content.res.Resources;
import android.text.TextUtils;

import org.xutils.x;

public class ThumbnailUrl {

	public static String getThumbnailUrl(String url, int widthId, int heightId) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			Resources res = x.app().getResources();
			return url + "@" + res.getDimensionPixelSize(widthId) + "w" + "_" + res.getDimensionPixelSize(heightId)
					+ "h" + "_90Q.jpg";
		}
	}
}
