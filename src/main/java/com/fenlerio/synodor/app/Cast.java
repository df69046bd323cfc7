/*
 * Shared string constants, grouped by blank lines into four sets. Each value is the text of its
 * own name except PUZZLE_GET. Two of the values, GOLD and ORDER_LIST, also appear in Key.
 */
package com.fenlerio.synodor.app;

/**
 * As interface fields these are implicitly public, static and final. Because they are compile-time
 * constants, their values are copied into each class that reads them, so a changed value reaches
 * that class only after it is recompiled.
 */
public interface Cast {

    String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    String LOGIN_FAILURE = "LOGIN_FAILURE";
    String DB_OPEN = "DB_OPEN";
    String MESSAGE = "MESSAGE";
    /**
     * Holds the same text as Key.GOLD, so the two constants are equal strings even though they
     * live in different interfaces.
     */
    String GOLD = "GOLD";
    String VIP = "VIP";
    String SKIN_CHESS = "SKIN_CHESS";
    String SKIN_BOARD = "SKIN_BOARD";

    String TV_LIST = "TV_LIST";
    String GAME_LIST_CHANGE = "GAME_LIST_CHANGE";
    String GID = "GID";
    String GAME_CHANGE = "GAME_CHANGE";
    String ANALYSE_CHANGE = "ANALYSE_CHANGE";
    String CHAT = "CHAT";
    String GAME_CHAT = "GAME_CHAT";
    String EXPRESS = "EXPRESS";
    String GAME_SOLO = "GAME_SOLO";
    String GAME_START = "GAME_START";
    String LIVE_SIGN = "LIVE_SIGN";
    String WATCH_NO_EXIST = "WATCH_NO_EXIST";
    String LIVE_NUM = "LIVE_NUM";
    String LIVE_CHAT = "LIVE_CHAT";

    String FUN_SCORE = "FUN_SCORE";
    String FUN_RANK = "FUN_RANK";
    String TASK_CHANGE = "TASK_CHANGE";
    String TASK_GAME = "TASK_GAME";
    String TASK_FRIEND = "TASK_FRIEND";
    String STAR_MAX = "STAR_MAX";
    String STAR_LIST_CHANGE = "STAR_LIST_CHANGE";

    String BLOG_CHANGE = "BLOG_CHANGE";
    String BBS_CREATE_BLOG = "BBS_CREATE_BLOG";
    String BBS_DELETE_BLOG = "BBS_DELETE_BLOG";
    String BBS_ORDER_ID = "BBS_ORDER_ID";
    String CLUB_EVENT_CREATE = "CLUB_EVENT_CREATE";
    String CLUB_EVENT_CHANGE = "CLUB_EVENT_CHANGE";
    String CLUB_EVENT_DELETE = "CLUB_EVENT_DELETE";
    String CLUB_EVENT_LIST = "CLUB_EVENT_LIST";
    String CLUB_STATE_CHANGE = "CLUB_STATE_CHANGE";
    String BLOG_LIST = "BLOG_LIST";
    String BBS_CREATE_REPLY = "BBS_CREATE_REPLY";
    String BBS_DELETE_REPLY = "BBS_DELETE_REPLY";
    String REPLY_LIST = "REPLY_LIST";
    String INVITE_SUBMIT = "INVITE_SUBMIT";
    String INVITE_INFO = "INVITE_INFO";
    /**
     * Holds the same text as Key.ORDER_LIST.
     */
    String ORDER_LIST = "ORDER_LIST";
    /**
     * This is the only entry here whose value differs from its name: it holds "PUZZLE", so
     * comparing against the text "PUZZLE_GET" will not match.
     */
    String PUZZLE_GET = "PUZZLE";
    String PUZZLE_RESULT = "PUZZLE_RESULT";
    String PUZZLE_BOOK = "PUZZLE_BOOK";
    String EVENT_LIST = "EVENT_LIST";
    String RANK_LIST = "RANK_LIST";
    String MY_RANK_LIST = "MY_RANK_LIST";
    String SEARCH_FRIEND = "SEARCH_FRIEND";
    String SEARCH_CLUB = "SEARCH_CLUB";
    String VERIFY_SUBMIT = "VERIFY_SUBMIT";
    String VERIFY_GET = "VERIFY_GET";
    String CREATE_CLUB = "CREATE_CLUB";
    String CHECK_NAME = "CHECK_NAME";
    String CHECK_CLUB_NAME = "CHECK_CLUB_NAME";
    String BUY_GOOD = "BUY_GOOD";
    String VIP_CODE = "VIP_CODE";
    String VIP_PRICE = "VIP_PRICE";
    String CHARGE = "CHARGE";
    String VIP_BUY = "VIP_BUY";
    String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    String CLUB_ENTER = "CLUB_ENTER";
    String CLUB_LEAVE = "CLUB_LEAVE";
    String CLUB_EVENT_PREPARE = "CLUB_EVENT_PREPARE";
}
