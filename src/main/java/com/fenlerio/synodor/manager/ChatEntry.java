package com.fenlerio.synodor.manager;

/**
 * One line of the in-game chat: who said it and whether that was this user.
 */
public class ChatEntry {

	public final int uid;
	public final boolean mine;
	public final String message;

	public ChatEntry(int uid, int myUid, String message) {
		this.uid = uid;
		this.mine = uid == myUid;
		this.message = message;
	}
}
