package com.fenlerio.synodor.manager;

import android.content.Context;

/**
 * Texts of the old TCP games: clocks, score changes, results and end reasons.
 */
public class FormatUtil {

	/** Remaining time in ms as "m:ss", or with tenths ("9.5") under ten seconds; below zero "0:00". */
	public static String gameTime(int ms) {
		if (ms <= 0) {
			return "0:00";
		}
		if (ms < 10000) {
			return String.format("%d.%d", ms / 1000, ms % 1000 / 100);
		}
		int s = ms / 1000;
		return String.format("%d:%02d", s / 60, s % 60);
	}

	/** A score change with its sign: 12 gives "+12", -5 gives "-5", 0 gives "+0". */
	public static String scoreAdd(int add) {
		return add >= 0 ? "+" + add : String.valueOf(add);
	}

	/** The result as PGN writes it: 1 white won, 2 black won, 3 draw, anything else unfinished. */
	public static String resultString(GameEntry entry) {
		switch (entry.getResult()) {
			case 1: return "1-0";
			case 2: return "0-1";
			case 3: return "1/2-1/2";
			default: return "*";
		}
	}

	/** Why the game ended, by the server's reason code (1-12). */
	public static String reasonString(Context context, GameEntry entry) {
		switch (entry.getReason()) {
			case 1: return "将死";
			case 2: return "认输";
			case 3: return "超时";
			case 4: return "逃跑";
			case 5: return "逼和";
			case 6: return "三次重复局面";
			case 7: return "五十回合无吃子";
			case 8: return "子力不足";
			case 9: return "双方同意和棋";
			case 10: return "超时判和";
			case 11: return "断线判负";
			case 12: return "裁判判定";
			default: return "对局结束";
		}
	}

	/**
	 * The game type's label. The app has no string resource per type, so every type
	 * reads "Unknown" until they are added.
	 */
	public static int typeText(GameEntry entry) {
		return android.R.string.unknownName;
	}

	/** "name(score)", or the name alone when the score is not positive. */
	public static String userName(Context context, String name, int score) {
		return score > 0 ? String.format("%s(%d)", name, score) : String.valueOf(name);
	}

	/** The movetext of a PGN, without its [Tag "value"] lines. */
	public static String removePgnHeaders(String pgn) {
		StringBuilder sb = new StringBuilder();
		for (String line : pgn.split("\n")) {
			String t = line.trim();
			if (t.startsWith("[") && t.endsWith("]")) {
				continue;
			}
			if (sb.length() > 0 && t.length() > 0) {
				sb.append(' ');
			}
			sb.append(t);
		}
		return sb.toString().trim();
	}
}
