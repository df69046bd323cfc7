/*
 * Sends and tracks at most one matchmaking request. A match id indexes the parallel arrays TYPES,
 * OPTIONS and TIME_STRS. The id field holds the pending request, with -1 meaning none, and match,
 * cancel, reconnect and success move it between pending and idle.
 */
package com.fenlerio.synodor.manager;

import android.content.Context;

import com.fenlerio.synodor.tcp.SendWork;

public class MatchManager {
	private static MatchManager instance;
	
	public static final int[] TYPES = new int[] { 8192
			, 8192, 8192
			, 8192, 8192
			, 8202
			, 8203
			, 8204 };
	public static int[] OPTIONS = new int[] {
			1, 4, 2, 8
			, 15, 1, 1, 1};
	public static final String[] TIME_STRS = new String[] { "[5+2]"
			, "[10+0]", "[15+10]", "[30+15]"
			, "[?+?]", "[1+0]", "[10+5]", "[10+5]"};
	
	private Context context;
	private SendWork sendWork;
	
	private int id = -1;
	
	private MatchManager(Context context) {
		this.context = context;
		sendWork = SendWork.getInstance(context);
	}
	
	public void match(int id) {
		// Any pending request is cancelled first, so an out-of-range id leaves nothing pending and
		// sends nothing new.
		cancel();
		if (isMatchId(id)) {
			this.id = id;
			sendWork.matchGame(TYPES[id], OPTIONS[id]);
		}
	}
	
	public void cancel() {
		if (isMatch()) {
			this.id = -1;
			sendWork.matchCancel();
		}
	}
	
	public void reconnect() {
		if (isMatch()) {
			// Resends the same request after a reconnect without changing id.
			sendWork.matchGame(TYPES[id], OPTIONS[id]);
		}
	}
	
	public void success() {
		// Clears the pending id without sending a cancel.
		this.id = -1;
	}
	
	public int getId() {
		return id;
	}
	
	public boolean isMatch() {
		return isMatchId(id);
	}
	
	private boolean isMatchId(int id) {
		return id >= 0 && id < TYPES.length;
	}

	public static MatchManager getInstance(Context context) {
		if (null == instance) {
			instance = new MatchManager(context);
		}
		return instance;
	}
}
