/*
 * Callback contract with two events: a selection by int index and a refresh request.
 */
package com.jaltelio.QDReader.Game;

public interface GameCallback {

	void onSelect(int index);

	void onRefresh();
}
