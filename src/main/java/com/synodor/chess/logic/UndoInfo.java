/*
 * Holds the state a move overwrites so it can be put back: captured piece, castling rights, en
 * passant square and half-move clock. The copy constructor copies each field; instance is one
 * shared object.
 */
package com.synodor.chess.logic;

public class UndoInfo {
    public static UndoInfo instance = new UndoInfo();
    public int epSquare;
    public int capturedPiece;   // 0 if no capture occurred
    public int a1Castle;        // -1 if castling is not allowed
    public int h1Castle;
    public int a8Castle;
    public int h8Castle;
    public int halfMoveClock;

    public UndoInfo() {}

    public UndoInfo(UndoInfo uInfo) {
        capturedPiece = uInfo.capturedPiece;
        a1Castle      = uInfo.a1Castle;
        h1Castle      = uInfo.h1Castle;
        a8Castle      = uInfo.a8Castle;
        epSquare      = uInfo.epSquare;
        h8Castle      = uInfo.h8Castle;
        halfMoveClock = uInfo.halfMoveClock;
    }
}
