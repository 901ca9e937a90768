/*
 * Turns a price in 元 into display text, switching to units of ten thousand (万元) from 10000 upward.
 * It produces either a plain string or styled text with the number in blue and the unit in black.
 * Negative prices are logged and yield null.
 */
package com.solvero.lpaiche.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.solvero.util.Logger;
import com.solvero.lpaiche.R;

import java.text.DecimalFormat;

public class PriceFormatter {
	public static String format(int price) {
		if (price < 0) {
			Logger.uiLogger.info("价格<0");
			return null;
		} else if (price >= 10000) {
			// Example: 123456 becomes 12.3456, printed with two decimals as 12.35万元, and 10000
			// gives 1.00万元.
			return new DecimalFormat("0.00").format(price / 10000.0) + "万元";
		} else {
			// Below 10000 the integer is printed as it is, for example 9999元.
			return price + "元";
		}
	}

	public static SpannableStringBuilder formatWithColor(int price) {
		if (price < 0) {
			Logger.uiLogger.info("价格<0");
			return null;
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.blue));
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.black));

		if (price >= 10000) {
			String priceText = new DecimalFormat("0.00").format(price / 10000.0);
			builder.append(priceText);
			builder.setSpan(blueSpan, 0, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String unitText = "万元";
			builder.append(unitText);
			// The unit span starts where the number ends, for example covering 5 to 7 after the
			// five characters of 12.35.
			builder.setSpan(blackSpan, priceText.length(), priceText.length() + unitText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			String priceText = String.valueOf(price);
			builder.append(priceText);
			builder.setSpan(blueSpan, 0, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String unitText = "元";
			builder.append(unitText);
			builder.setSpan(blackSpan, priceText.length(), priceText.length() + unitText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return builder;
	}
}
