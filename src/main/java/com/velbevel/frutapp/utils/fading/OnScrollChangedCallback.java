/*
 * Receives scroll changes as two int values, l and t.
 */
package com.velbevel.frutapp.utils.fading;

public interface OnScrollChangedCallback {
		void onScroll(int l, int t);
}
