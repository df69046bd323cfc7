/*
 * Lists the three color choices for a chess game: WIHTE, BLACK and RANDOM.
 */
package com.jaltavel.component_base.enums.module_game;

public enum GameChessColor {
    WIHTE,
    BLACK,
    RANDOM
}
