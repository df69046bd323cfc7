/*
 * Lists three game levels, ordered by declaration ordinal as JUNIOR, MID, SENIOR.
 */
package com.jaltavel.component_base.enums.module_game;

public enum GameLevel {
    JUNIOR,
    MID,
    SENIOR
}
