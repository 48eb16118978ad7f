/*
 * Lets a scrollable view register a callback for its scroll changes.
 */
package com.velbevel.frutapp.utils.fading;

public interface ObservableScrollable {
		void setOnScrollChangedCallback(
				OnScrollChangedCallback onScrollCallback);
}
