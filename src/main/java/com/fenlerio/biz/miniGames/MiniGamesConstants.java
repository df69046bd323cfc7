/*
 * Shared feedback constants for the mini games: colour strings for correct, wrong and notice
 * states, plus two display durations. The private constructor throws, so the class is never
 * instantiated.
 */
package com.fenlerio.biz.miniGames;

public final class MiniGamesConstants {

    private static final String TAG = "MiniGamesMissionConstan";

    public static final String COLOR_CORRECT = "#48CB6D";
    public static final String COLOR_WRONG = "#D85C44";
    public static final String COLOR_NOTICE = "#aaFF9800";
    public static final int SHOW_ERROR_TIME = 1000;
    public static final int SHOW_NOTICE_TIME = 2000;


    private MiniGamesConstants() {
        throw new IllegalAccessError();
    }
}
