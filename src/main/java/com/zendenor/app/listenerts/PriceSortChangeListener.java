/*
 * Single-method callback delivering an int; ListenerManager holds one implementation.
 */
package com.zendenor.app.listenerts;

public interface PriceSortChangeListener {
	public void onSortChange(int difference);
}
