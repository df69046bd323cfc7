/*
 * Role a user holds in a game: playing, or only watching.
 */
package com.fenlerio.biz.game.school_class_game.vp.enums;

import java.io.Serializable;

/**
 * 用户身份
 */
public enum UserIdentity implements Serializable {
    PLAYER,//棋手
    SPECTATOR//观战者
}
