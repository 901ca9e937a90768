/*
 * Contract for something that can be shown, hidden, or switched between the two.
 */
package com.solvero.lpaiche.util;

public interface Togglable {
	public void show();

	public void hide();

	public void toggle();
}
