/*
 * Groups SharedPreferences file names and keys by feature: each nested class pairs an _SP file
 * name with the keys stored in that file. The strings are what is written on the device, so
 * renaming any of them leaves values saved earlier under the old name unread.
 */
package com.jaltavel.component_base.constants;

/**
 * @Describe SP的键值对
 */

public class SpConstants {
    /**
     * LoginUser保存
     */
    public static class LoginUser {
        /**
         * Preferences file for the saved login account and password keys below.
         */
        public static final String LOGIN_USER_SP = "loginuser";
        public static final String KEY_LOGIN_USER_ACCOUNT = "keyloginuseraccount";
        public static final String KEY_LOGIN_USER_PWD = "keyloginuserpwd";
    }

    /**
     * 课堂游戏缓存
     * @deprecated
     */
    @Deprecated
    public static class ClassGameSelected {
        /**
         * Still compiles but is marked deprecated, so new code should not read or write these
         * keys.
         */
        public static final String CLASS_GAME_SELECTED_SP = "classgameselected";
        public static final String CLASS_GAME_SELECTED_KEY = "classgameselectedkey";
    }

    /**
     * 用户协议是否勾选
     */
    public static class UserAgreement{
        public static final String USER_AGREEMENT_SP = "useragreement";
        public static final String KEY_AGREEMENT_SET = "keyagreemmentset";
    }

    /**
     * 入口缓存
     */
    public static class Entrance {
        public static final String ENTRANCE_SP = "entrance";
        public static final String LOCAL_APP_VERSION_KEY = "localAppVersion";
    }

    /**
     * 小游戏缓存
     */
    public static class MiniGame{
        public static final String MINI_GAME_SP = "minigame";
        /**
         * The theme key stores one of the two value strings below, cartoon or black-and-white.
         */
        public static final String MINI_GAME_THEME_KEY = "minigamekeytheme";//key
        public static final String MINI_GAME_VALUE_THEME_CARTOON = "minigamevaluethemecartoon";//卡通主题
        public static final String MINI_GAME_VALUE_THEME_BLACKWHITE = "minigamevaluethemeblackwhite";//黑白主题（摆）
    }

    /**
     * 头衔缓存
     */
    public static class TitleCache{
        /**
         * One file with a single key for the title cache.
         */
        public static final String TITLE_CACHE_SP = "titlecache";
        public static final String TITLE_CACHE_KEY = "titlecachekey";
    }
}
