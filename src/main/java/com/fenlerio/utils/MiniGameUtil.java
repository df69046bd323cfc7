package com.fenlerio.utils;

/**
 * Start positions of the checkmate drills, white to move against the lone black king.
 */
public class MiniGameUtil {

	public String getFen(int index) {
		switch (index) {
			case 1: // 双车杀单王
				return "8/8/8/4k3/8/8/8/R3K2R w - - 0 1";
			case 2: // 单后杀单王
				return "8/8/8/4k3/8/8/8/3QK3 w - - 0 1";
			case 4: // 双象杀单王
				return "8/8/8/4k3/8/8/8/2B1KB2 w - - 0 1";
			case 5: // 马象杀单王
				return "8/8/8/4k3/8/8/8/1N2KB2 w - - 0 1";
			case 3: // 单车杀单王
			default:
				return "8/8/8/4k3/8/8/8/R3K3 w - - 0 1";
		}
	}
}
