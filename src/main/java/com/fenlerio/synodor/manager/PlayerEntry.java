/*
 * Plain holder of one player's ids, score, name, image and sign in public fields; toString prints
 * them all and quotes the string fields.
 */
package com.fenlerio.synodor.manager;

public class PlayerEntry {

	public int uid;
	public int user_id;
	public int user_score;
	public String user_name;
	public String user_img;
	public String sign;

	@Override
	public String toString() {
		return "PlayerEntry{"
				+ "uid=" + uid
				+ ", user_id=" + user_id
				+ ", user_score=" + user_score
				+ ", user_name='" + user_name + '\''
				+ ", user_img='" + user_img + '\''
				+ ", sign='" + sign + '\''
				+ '}';
	}
}
