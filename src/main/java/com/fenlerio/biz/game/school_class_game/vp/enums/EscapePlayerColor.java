package com.fenlerio.biz.game.school_class_game.vp.enums;

/**
 * 逃跑方颜色
 */
public enum EscapePlayerColor {

    /**
     * 白方
     */
    WHITE,
    /**
     * 黑方
     */
    BLACK,
    /**
     * 未知，当不是逃跑局时为此值
     */
    NONE
}
