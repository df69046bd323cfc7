/*
 * Declares a single callback, onRefresh, with no arguments and no result.
 */
package com.fenlerio.synodor.manager;

public interface OnRefreshListener {
	
	void onRefresh();
	
}
