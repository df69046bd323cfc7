package com.synodor.chess.logic;

/**
 * A move packed in 16 bits as the old TCP link and the ECO book store it: bits 0-5 the from
 * square, 6-11 the to square, 12-15 the promotion piece code (0 for none).
 */
public class Move {
    private final int value;

    private Move(int value) {
        this.value = value & 0xffff;
    }

    public static Move create(int value) {
        return new Move(value);
    }

    public static Move create(int from, int to, int up) {
        return new Move((from & 63) | (to & 63) << 6 | (up & 15) << 12);
    }

    public int getFrom() {
        return value & 63;
    }

    public int getTo() {
        return value >>> 6 & 63;
    }

    public int getUp() {
        return value >>> 12;
    }

    public boolean hasUp() {
        return getUp() != 0;
    }

    public int getValue() {
        return value;
    }

    public boolean equals(Move move) {
        return move != null && move.value == value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Move && equals((Move) o);
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        String s = ChessUtil.squareToString(getFrom()) + ChessUtil.squareToString(getTo());
        return hasUp() ? s + "qrbn".charAt((getUp() - 2) % 6) : s;
    }
}
