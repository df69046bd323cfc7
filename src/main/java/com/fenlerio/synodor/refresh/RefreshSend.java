package com.fenlerio.synodor.refresh;

/**
 * @see RefreshManager
 */
public interface RefreshSend {

	/**
	 * Called once per poll, so the same entry may arrive up to three times.
	 */
	void query(RefreshEntry refreshEntry);//查询、刷新

}
