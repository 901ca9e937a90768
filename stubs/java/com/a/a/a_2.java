// Stand-in for the analytics SDK's configuration class, kept under the name the
// app calls (the SDK itself can't be had here): the called member only, a no-op.
package com.a.a;

public class a_2 {
	public static void a(boolean enable) {
	}
}
