/*
 * Lists the match formats, each pairing a fixed integer code with a Chinese label; getName returns
 * that label, not the constant's Enum.name().
 */
package com.fenlerio.biz.match.common.biz_enums;

public enum MatchType {

    ONE_ROUND(1, "一轮战"),
    SINGLE_CYCLE(2, "单循环"),
    DOUBLE_CYCLE(3, "双循环"),
    WHEEL_WAR(4, "车轮战"),
    SWISS_SYS(5, "瑞士制"),
    ;

    private int code;
    private String name;

    private MatchType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }


}
