/*
 * String constants, grouped by blank lines, that each hold the text of their own name except WEEK.
 * Several sets pair a _TAG constant with a _DATA or _LIST constant of the same stem. Names that
 * end in an underscore carry that underscore in their value as well. GOLD and ORDER_LIST share
 * their text with the same-named constants in Cast.
 */
package com.fenlerio.synodor.app;

/**
 * Like every interface field, each of these is a public static final compile-time constant, so
 * classes that read it hold a copied value until they are recompiled.
 */
public interface Key {

    String NOTE_SYNC = "NOTE_SYNC";
    String PUZZLE_SYNC = "PUZZLE_SYNC";

    String UID = "UID";
    String TOKEN = "TOKEN";
    String PLAT = "PLAT";
    String CID = "CID";
    String PHONE = "PHONE";
    String PASSWORD = "PASSWORD";
    String ORDER_ADDRESS_0 = "ORDER_ADDRESS_0";
    String ORDER_ADDRESS_1 = "ORDER_ADDRESS_1";
    String ORDER_PHONE = "ORDER_PHONE";
    String ORDER_PEOPLE = "ORDER_PEOPLE";
    String HINT_READER = "HINT_READER";
    String HINT_MATCH = "HINT_MATCH";
    String GUIDE = "GUIDE";
    String WEEK_PGN = "WEEK_PGN";
    /**
     * Holds "WEEK_WEEK" rather than "WEEK", so code that compares against the text "WEEK" will not
     * match this value.
     */
    String WEEK = "WEEK_WEEK";
    String GAME_TRAIN_PGN = "GAME_TRAIN_PGN";
    String GAME_TRAIN_PLAYER_BLACK = "GAME_TRAIN_PLAYER_BLACK";
    String GAME_TRAIN_PLAYER_WHITE = "GAME_TRAIN_PLAYER_WHITE";
    String STOCK_FISH_VERSION = "STOCK_FISH_VERSION";
    /**
     * Holds the same text as Cast.GOLD.
     */
    String GOLD = "GOLD";
    String USER_SCORE = "USER_SCORE";
    String COUNTRY = "COUNTRY";
    String USER_PROTOCOL = "USER_PROTOCOL";

    String SKIN_CHESS_ENABLE = "SKIN_CHESS_ENABLE";
    String SKIN_BOARD_ENABLE = "SKIN_BOARD_ENABLE";

    String GAME_LIST = "GAME_LIST";
    String KEY = "KEY";
    String CODE = "CODE";
    /**
     * Ends in an underscore in both its name and its value, so any text appended to it stays
     * separated from the stem, as with the other underscore-ended keys below.
     */
    String GAME_DELETE_ = "GAME_DELETE_";

    String PGN_SORT_TYPE = "PGN_SORT_TYPE";

    String BOOK_DB_VERSION = "BOOK_DB_VERSION";

    /** gif */
    String GIF_DELAY = "GIF_DELAY";
    String GIF_SIZE = "GIF_SIZE";

    String PGN_DIR_DELETE_LIST = "PGN_DIR_DELETE_LIST";
    String PGN_DIR_LIST = "PGN_DIR_LIST";

    String POS_POSITION = "POS_POSITION";
    String POS_RULE = "POS_RULE";

    String COUNTRY_TEXT = "COUNTRY_TEXT";

    String CLOCK_COLOR = "CLOCK_COLOR";
    String CLOCK_TIME = "CLOCK_TIME";
    String CLOCK_ADD = "CLOCK_ADD";
    String SOLO_COLOR = "SOLO_COLOR";
    String SOLO_TIME = "SOLO_TIME";
    String SOLO_ADD = "SOLO_ADD";
    String SOLO_FRIEND_TIME_ = "SOLO_FRIEND_TIME_";
    String CLOCK_WHITE = "CLOCK_WHITE";
    String CLOCK_BLACK = "CLOCK_BLACK";
    String CLOCK_COUNTER = "CLOCK_COUNTER";

    /**
     * Three keys share the BOARD_LENGTH_ stem, one each for THEME, PGN and ECO.
     */
    String BOARD_LENGTH_THEME = "BOARD_LENGTH_THEME";
    String BOARD_LENGTH_PGN = "BOARD_LENGTH_PGN";
    String BOARD_LENGTH_ECO = "BOARD_LENGTH_ECO";

    String FRIEND_MARK_NAME_ = "FRIEND_MARK_NAME_";

    String NOTICE_TAG = "NOTICE_TAG";
    String NOTICE_LIST = "NOTICE_LIST";

    /**
     * RANK_LIST_TAG pairs with RANK_LIST_DATA, and the MY_RANK_LIST trio adds a _RANK key
     * alongside its own _TAG and _DATA.
     */
    String RANK_LIST_TAG = "RANK_LIST_TAG";
    String RANK_LIST_DATA = "RANK_LIST_DATA";
    String MY_RANK_LIST_TAG = "MY_RANK_LIST_TAG";
    String MY_RANK_LIST_RANK = "MY_RANK_LIST_RANK";
    String MY_RANK_LIST_DATA = "MY_RANK_LIST_DATA";
    /**
     * All four week keys end in underscores, pairing a _TAG entry with a _DATA entry for events
     * and again for players.
     */
    String WEEK_EVENTS_TAG_ = "WEEK_EVENTS_TAG_";
    String WEEK_EVENTS_DATA_ = "WEEK_EVENTS_DATA_";
    String WEEK_PLAYERS_TAG_ = "WEEK_PLAYERS_TAG_";
    String WEEK_PLAYERS_DATA_ = "WEEK_PLAYERS_DATA_";

    String MEMBER_LIST_ = "MEMBER_LIST_";
    String MEMBER_TAG_ = "MEMBER_TAG_";
    String STAR_TAG = "STAR_TAG";
    String STAR_LIST = "STAR_LIST";
    String INVITE_NUM = "INVITE_NUM";
    String INVITE_ENABLE = "INVITE_ENABLE";
    /**
     * Holds the same text as Cast.ORDER_LIST.
     */
    String ORDER_LIST = "ORDER_LIST";
    String TASK_LIST = "TASK_LIST";

    /**
     * All four fun keys end in an underscore. FUN_SCORE_ differs from Cast.FUN_SCORE only by that
     * trailing underscore.
     */
    String FUN_INFO_ = "FUN_INFO_";
    String FUN_SCORE_ = "FUN_SCORE_";
    String FUN_RANK_DATA_ = "FUN_RANK_DATA_";
    String FUN_RANK_TAG_ = "FUN_RANK_TAG_";

    String MSG_MAP = "MSG_MAP";
    String FRIEND_TAG = "FRIEND_TAG";
    String FRIEND_LIST = "FRIEND_LIST";
    String FRIEND_CHAT = "FRIEND_CHAT";
    String FRIEND_RESPOND = "FRIEND_RESPOND";
    String FRIEND_RESPOND_MESSAGE = "FRIEND_RESPOND_MESSAGE";

    String CLUB_EVENT_SIGN_ = "CLUB_EVENT_SIGN_";

    String PUZZLE_ID = "PUZZLE_ID";
    String PUZZLE_SCORE = "PUZZLE_SCORE";
    String PUZZLE_FINISH = "PUZZLE_FINISH";
    String PUZZLE_TIME = "PUZZLE_TIME";

    /**
     * Unlike the four PUZZLE_ keys above it, this key and PUZZLE_SET_ end in underscores.
     */
    String PUZZLE_BOOK_ENABLE_ = "PUZZLE_BOOK_ENABLE_";

    String PUZZLE_SET_ = "PUZZLE_SET_";
}
