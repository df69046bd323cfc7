/*
 * Queries entries through a RefreshSend and re-queries those that expect a reply, taking turns
 * every 3 seconds. Entries whose needReturn is true wait in refreshList. starConnect queries the
 * head of the list and arms a delayed message. The handler then moves the head to the back, or
 * drops it once it has been queried three times. Other entries are queried once and are not kept.
 */
package com.fenlerio.synodor.refresh;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

/**
 * 刷新管理器
 *
 * @see android.os.Handler
 * @see java.util.LinkedList
 * @see java.util.List
 */

public class RefreshManager {

	private static RefreshManager instance;

	private RefreshSend refreshSend;

	private boolean connect = false;

	/**
	 * Starts as true, so start does nothing until stop has run.
	 */
	private boolean running = true;

	private List<RefreshEntry> refreshList = new LinkedList<>();

	public RefreshManager(RefreshSend refreshSend) {
		this.refreshSend = refreshSend;
	}

	//启动刷新
	public void start() {
		if (!running) {
			running = true;
			connect = false;
			starConnect();
		}
	}

	//停止刷新
	public void stop() {
		if (running) {
			running = false;
			connect = false;
			handler.removeMessages(0);
		}
	}

	//单个刷新
	public void refresh(RefreshEntry entry) {
		//已经存在
		if (refreshList.contains(entry)) {
			return;
		}

        //处理列表
		if (entry.needReturn()) {
			// initTime resets the count, so each entry gets three queries counted from when it is
			// added.
			refreshList.add(entry);
			entry.initTime();
            //初始化刷新列表
			if (running && !connect) {
				starConnect();
			}
		} else {
			//处理完成数据
			entry.refresh();
            //启动刷新
			refreshSend.query(entry);
		}
	}

    //移除刷新的条目
	public void remove(RefreshEntry entry){
		refreshList.remove(entry);
		// Always re-runs starConnect, which queries the new head at once and restarts the 3 s
		// timer, or stops the timer if the list is now empty.
		starConnect();
	}

	//启动连接
	private void starConnect() {
		//没有连接
		if (refreshList.isEmpty()) {
			connect = false;//重置为false
			handler.removeMessages(0);
		} else {//有连接
			connect = true;
			handler.removeMessages(0);
			// Trace for one entry: queries at 0 s, 3 s and 6 s bring its count to 3, so at 9 s it
			// is dropped, the list empties and connect goes false.
			handler.sendEmptyMessageDelayed(0, 3000L);
			RefreshEntry refreshEntry = refreshList.get(0);
			refreshEntry.refresh();
			refreshSend.query(refreshEntry);
		}
	}

	//handler的使用 放在后台造成内存泄漏
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		//消息处理 消息队列 队列处理
		public void handleMessage(Message msg) {
			if (running && !refreshList.isEmpty()) {
				RefreshEntry refreshEntry = refreshList.remove(0);
				// Entries below the limit go to the back of the list, so several entries take
				// turns.
				if (!refreshEntry.isOverTimes()) {
					refreshList.add(refreshEntry);
				}
				starConnect();
			}
		}
	};

	public void onDestroy() {
		// Leaves running unchanged.
		handler.removeMessages(0);
		refreshList.clear();
	}

	public static RefreshManager getInstance(RefreshSend refreshSend) {
		if (null == instance) {
			instance = new RefreshManager(refreshSend);
		}
		return instance;
	}

}
