/*
 * Static holder for app-wide display strings, result codes, timing values and error keys. The
 * private constructor throws AssertionError, so even a reflective call cannot create an instance.
 */
package com.jaltavel.component_base.constants;

/**
 * @Describe 全局变量管理
 */

public final class GlobalConstants {
    /**
     * just throw an assert error
     */
    private GlobalConstants() {
        throw new AssertionError("should not create an instance of this class!");
    }

    public static final String APP_NAME = "众弈国象";

    // 联盟积分
    public static final String ALLIANCE_SCORE = "联盟积分";
    public static final String AGH_HALL_FATHER = "664";

    public static final String EMPTY_CHARACTER = "";
    public static final String YUAN = "￥";

    /**
     * HTTP_200 is the string form for comparing string codes, HTTP_OK the int form; both hold 200,
     * as does ErrorCodeConstants.OK.
     */
    public static final String HTTP_200 = "200";

    public static final String RESOURCE_URL = "http://127.0.0.1:8080/res/";

    public static final int SMS_CODE_INTERVAL = 60;

    public static final int DELAY_3000 = 3000;
    public static final int DELAY_0 = 0;

    /**
     * Used around text such as a count: LEFT_BRACKET + 3 + RIGHT_BRACKET gives "(3)".
     */
    public static final String LEFT_BRACKET = "(";
    public static final String RIGHT_BRACKET = ")";

    /**
     * Each error key's value equals its own name, so a code string can be compared with the
     * constant directly.
     */
    public static final String ERR_USER_NONE = "ERR_USER_NONE";
    public static final String ERR_USER_CHANNEL_NONE = "ERR_USER_CHANNEL_NONE";
    public static final String ERR_USER_EXCEPTION = "ERR_USER_EXCEPTION";

    public static final String EXPIRE_DEFAULT_HINT = "您的会员已过期，请到pc端进行续费";
    //首次登陆欢迎语
    public static final String FIRST_LOGIN_HINT = "欢迎您使用众弈国象客户端";

    public static final int HTTP_OK = 200;

    public static final String NETWORK_UNSTABLE = "网络不稳定";

    //////////////////////////////////////////////////
    //                 延迟，防抖
    //////////////////////////////////////////////////
    public static final int DELAY_30000 = 30_000;
    /**
     * Each DELAY_ constant holds the number in its name, so DELAY_1500 is 1500; the list is not in
     * order, with DELAY_60000 and DELAY_50 placed last.
     */
    public static final int DELAY_10000 = 10_000;
    public static final int DELAY_5000 = 5_000;
    public static final int DELAY_2000 = 2_000;
    public static final int DELAY_1500 = 1_500;
    public static final int DELAY_1000 = 1_000;
    public static final int DELAY_500 = 500;
    public static final int DELAY_100 = 100;
    public static final int DELAY_60000 = 60_000;
    public static final int DELAY_50 = 50;
}
