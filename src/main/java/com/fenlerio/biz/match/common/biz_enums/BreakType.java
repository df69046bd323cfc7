package com.fenlerio.biz.match.common.biz_enums;

/**
 * 破同分规则: 数字码 1 到 3 与名称
 */
public enum BreakType {

    RIVAL_SCORE(1, "对手分"),
    TOTAL_SCORE(2, "累计分"),
    MIDDLE_SCORE(3, "中间分"),
    ;

    private int code;
    private String name;

    private BreakType(int code, String name) {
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
