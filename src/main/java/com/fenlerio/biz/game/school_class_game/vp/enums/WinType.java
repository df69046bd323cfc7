/*
 * Ways a game can end, each with a fixed integer code and a display description; draws use codes 1
 * to 5, decisive endings use 11 to 16, and UNKNOWN uses 0.
 */
package com.fenlerio.biz.game.school_class_game.vp.enums;

/**
 * 获胜方式
 */
public enum WinType {

    /**
     * 未知类型
     */
    UNKNOWN(0, "未知类型"),

    /**
     * 协议和棋
     */
    DRAW_AGREEMENT(1, "协议和棋"),
    /**
     * 和棋: 50回合未吃子或动兵
     */
    DRAW_50(2, "和棋: 50回合未吃子或动兵"),
    /**
     * 和棋: 无子可动
     */
    DRAW_STALEMATE(3, "和棋: 无子可动"),
    /**
     * 和棋: 无力可胜
     */
    DRAW_NO_MATE(4, " 和棋: 无力可胜"),
    /**
     * 和棋: 三次重复局面
     */
    DRAW_3(5, "和棋: 三次重复局面"),
    /**
     * 认输
     */
    GIVEUP(11, "认输"),
    /**
     * 超时
     */
    TIMEOUT(12, "超时"),
    /**
     * 将杀
     */
    CHECKMATE(13, "将杀"),
    /**
     * 逃跑
     */
    ESCAPE(15, "逃跑"),
    /**
     * 掉线
     */
    OFFLINE(16, "掉线");

    private int code;
    private String desc;

    WinType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getCode() {
        return code;
    }

    /**
     * Shows code and description instead of the constant name, so TIMEOUT concatenates as
     * WinType{code=12, desc='<its description>'}; name() still returns TIMEOUT.
     */
    @Override
    public String toString() {
        return "WinType{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                '}';
    }
}
