// Stand-in for the analytics SDK's event agent, kept under the name the app calls
// (the SDK itself can't be had here): the called members only, no-ops.
package com.a.a;

import android.content.Context;

public class b_2 {
	/** activity paused */
	public static void a(Context context) {
	}

	/** activity resumed */
	public static void b(Context context) {
	}

	/** page shown */
	public static void a(String page) {
	}

	/** page left */
	public static void b(String page) {
	}

	/** signed in */
	public static void c(String uid) {
	}
}
