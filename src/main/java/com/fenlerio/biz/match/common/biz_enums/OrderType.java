package com.fenlerio.biz.match.common.biz_enums;

/**
 * 编号原则: 数字码与说明
 */
public enum OrderType {

    RANDOM(1, "随机"),
    ;

    private int code;
    private String desc;

    private OrderType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
