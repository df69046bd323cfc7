/*
 * Counts the refreshes of one item so that it is retried at most three times; subclasses decide
 * through needReturn whether the item joins the retry queue.
 */
package com.fenlerio.synodor.refresh;

/**
 * @see RefreshManager
 */
public abstract class RefreshEntry {

	private static final int MAX_TIMES = 3;

	private int time;

	/*初始化刷新数据*/
	public void initTime(){
		this.time = 0;
	}

	/*是否超过刷新最大到时限制*/
	public boolean isOverTimes(){
		return this.time >= MAX_TIMES;
	}

	/*更新*/
	public void refresh(){
		this.time ++;
	}

	/*是否是会调式*/
	public abstract boolean needReturn();

}
