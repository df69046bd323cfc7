/*
 * Holds the logged-in session as one shared instance: the platform, key, token and a four-byte
 * secret set by callers, and the user loaded by initUser. login passes this whole object to
 * SendWork, so these fields are set before it is called. getType picks the login type from the
 * platform and the token.
 */
package com.fenlerio.synodor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenlerio.synodor.tcp.SendWork;

public class LoginManager {
	private static LoginManager instance;

	private Context context;
	// 用户信息
	private FriendEntry user;
	// 用户id
	private int UID;
	// 平台
	private String PLAT;
	// 密钥
	private String KEY;
	private String TOKEN;
	private byte[] SECRET;
	
	/**
	 * Only the first call's context is kept, and later arguments are ignored.
	 */
	public static LoginManager getInstance(Context context) {
		if (null == instance) {
			instance = new LoginManager(context);
		}
		return instance;
	}
	
	private LoginManager(Context context) {
		this.context = context;
		this.SECRET = new byte[4];
	}

	public void initUser(int uid) {
		this.UID = uid;
		// getUser returns null until this has run.
		user = FriendManager.getInstance(context).showFriend(uid, true);
	}
	
	public FriendEntry getUser() {
		return user;
	}

	public int getUID() {
		return UID;
	}

	public String getPLAT() {
		return PLAT;
	}

	public void setPLAT(String PLAT) {
		this.PLAT = PLAT;
	}

	// 获取登录类型 外部系统 or 我们自己的系统
	public byte getType() {
		byte ret;
		// Gives 0 only when the platform is "PH" and the token has more than 6 characters; for
		// example, a 6-character token gives 2.
		if ("PH".equals(PLAT) && !TextUtils.isEmpty(TOKEN)
				&& TOKEN.length() > 6) { // 外部密钥
			ret = 0;
		} else { // 自己的密钥
			ret = 2;
		}
		return ret;
	}
	
	public String getKEY() {
		return KEY;
	}

	public void setKEY(String KEY) {
		this.KEY = KEY;
	}

	public String getTOKEN() {
		return TOKEN;
	}

	public void setTOKEN(String TOKEN) {
		this.TOKEN = TOKEN;
	}

	/**
	 * Returns the live array, so later setSECRET calls are seen by anyone holding it.
	 */
	public byte[] getSECRET() {
		return SECRET;
	}

	public void setSECRET(byte a, byte b, byte c, byte d) {
		this.SECRET[0] = a;
		this.SECRET[1] = b;
		this.SECRET[2] = c;
		this.SECRET[3] = d;
	}

	public void login() {
		SendWork.getInstance(context).login(this);
	}
	
}
