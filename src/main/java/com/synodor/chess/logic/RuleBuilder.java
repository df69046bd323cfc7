/*
 * Maps a variant tag to one shared rule object, matched case-insensitively against the Chess960
 * and pawn rules, with standard rules as fallback.
 */
package com.synodor.chess.logic;

public class RuleBuilder {

    public static Rule standard = new RuleStandard();

    public static Rule chess960 = new RuleChess960();

    public static Rule pawn = new RulePawn();

    public static Rule create(String tag) {
        if (chess960.isVariantTag(tag))
            return chess960;
        if (pawn.isVariantTag(tag))
            return pawn;
        return standard;
    }
}
