package com.fenlerio.biz.scientific_trainning.castle.game.model;

/**
 * @ClassName CastlePlayer
 * @description 城堡游戏的角色 : 玩家是白方, 玩家是黑方, 双人下白方, 双人下黑方
 */

public enum CastlePlayer {

    PLAYER_WHITE,
    PLAYER_BLACK,
    /**
     * The two-player values mark which side is moving when two people share one game.
     */
    TWO_PLAYERS_WHITE,
    TWO_PLAYERS_BLACK;

}
