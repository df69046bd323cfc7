/*
 * Helpers that read a chess Position from the white side's point of view. They map the board's
 * integer piece codes to the Piece enum, classify squares as white, black or empty, count black
 * pieces and test pawn promotion. getLegalMoves produces the legal moves of one chosen white piece
 * asynchronously. isUnderAttack then checks whether a target square is among those moves'
 * destinations. Squares are indexed 0 to 63.
 */
package com.fenlerio.biz.enlighten.detail.helper;

import android.util.Log;

import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.MoveGen;
import com.fenlerio.stockfish.Position;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nonnull;

public class ChessBoardHelper {

    private static final String TAG = "ChessBoardHelper";

    private ChessBoardHelper() {
        // Thrown even if the constructor is reached by reflection, so the class is only used
        // through its static methods.
        throw new IllegalAccessError("");
    }

    /**
     * Each code is compared with the integer that Position.getPiece returns for a square, so the
     * numbering must stay aligned with that board representation.
     */
    public enum Piece {
        EMPTY(0),  // 空格
        WKING(1),  // 白方王
        WQUEEN(2),  // 白方后
        WROOK(3),   // 白方车
        WBISHOP(4), // 白方象
        WKNIGHT(5), // 白方马
        WPAWN(6),   // 白方卒
        BKING(7),   // 黑方王
        BQUEEN(8),  // 黑方后
        BROOK(9),  // 黑方车
        BBISHOP(10), // 黑方象
        BKNIGHT(11), // 黑方马
        BPAWN(12)   // 黑方卒
        ;

        private int code;

        Piece(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Pairs the square of the piece chosen to move with its Piece, as read by getLegalMoves and
     * promoteEnable.
     */
    public static class AttackerInfo {
        private int square;
        private Piece piece;

        public AttackerInfo(int square, Piece piece) {
            this.square = square;
            this.piece = piece;
        }

        public int getSquare() {
            return square;
        }

        public Piece getPiece() {
            return piece;
        }

        @Override
        public String toString() {
            return "AttackerInfo{" +
                    "square=" + square +
                    ", piece=" + piece +
                    '}';
        }
    }

    public static Piece getPiece(int square, Position position) {
        int p = position.getPiece(square);
        for (Piece piece : Piece.values()) {
            if (piece.getCode() == p) {
                return piece ;
            }
        }

        // A code with no matching constant yields null, which callers must handle before reading
        // the piece.
        return null;
    }

    /**
     * 获得attacker的全部合法走法
     *
     * @param position
     * @param attackerInfo
     * @return
     */
    public static Observable<List<Move>> getLegalMoves(@Nonnull Position position, @Nonnull AttackerInfo attackerInfo) {
        return Observable.just(position)
                .map(new Function<Position, List<Move>>() {
                    @Override
                    public List<Move> apply(Position position) throws Exception {
                        MoveGen gen = new MoveGen();
                        // Generates the legal moves of the whole position on the io scheduler; the
                        // next map keeps only those starting on the attacker's square.
                        return gen.legalMoves(position, 0);
                    }
                })
                .subscribeOn(Schedulers.io())
                // 筛选出attacker的合法走法
                .map(new Function<List<Move>, List<Move>>() {
                    @Override
                    public List<Move> apply(List<Move> moves) throws Exception {
                        Log.d(TAG, "apply: before filter: " + moves);
                        List<Move> legalMoves = new ArrayList<>();
                        for (Move move: moves) {
                            if (move.from == attackerInfo.getSquare()) {
                                legalMoves.add(move);
                            }
                        }
                        Log.d(TAG, "apply: after filter: " + legalMoves);
                        return legalMoves;
                    }
                })
                // 移除黑卒，检查王的可走范围
                .map(new Function<List<Move>, List<Move>>() {
                    @Override
                    public List<Move> apply(List<Move> moves) throws Exception {
                        Log.d(TAG, "apply: attackerPiece: " + attackerInfo.getPiece() + " wk: " + Piece.WKING);
                        // For a white king, moves are generated again with every black pawn
                        // cleared, and only the moves from the king's square are returned.
                        if (attackerInfo.getPiece() == Piece.WKING) {
                            // The loop visits all 64 squares and empties each one holding a black
                            // pawn; the king's result then comes from this board, not from the
                            // filtered list passed in.
                            Position cleanPosition = new Position(position);
                            for (int i = 0; i < 64; i++) {
                                if (cleanPosition.getPiece(i) == Piece.BPAWN.getCode()) {
                                    cleanPosition.setPiece(i, Piece.EMPTY.getCode());
                                }
                            }
                            Log.d(TAG, "apply: 移除黑子后的position: " + cleanPosition);
                            MoveGen gen = new MoveGen();
                            List<Move> kingMoves = new ArrayList<>();
                            for (Move move : gen.legalMoves(cleanPosition, 0)) {
                                if (move.from == attackerInfo.getSquare()) {
                                    kingMoves.add(move);
                                }
                            }
                            return kingMoves;
                        }
                        // Other pieces keep the moves filtered from the unmodified position.
                        return moves;
                    }
                })
                .compose(RxTransformer.<List<Move>>switchSchedulers());
    }

    // 给定 位置，判断该位置 是否可被攻击
    public static boolean isUnderAttack(int square, List<Move> attackMoves) {

        // Null or empty move lists mean no piece can reach the square, so the result is false.
        if (attackMoves == null || attackMoves.isEmpty()) {
            return false;
        }

        for (Move move : attackMoves) {
            // Only destinations count: with moves from 12 to 28 and from 12 to 20, square 28
            // returns true and square 36 returns false, and the origin 12 does not count.
            if (square == move.to) {
                return true;
            }
        }

        return false;
    }

    /**
     * White is the attacker's side and black the opponent's; EMPTY belongs to neither set, so an
     * empty square is neither attacker nor opponent.
     */
    private static EnumSet<Piece> whitePieces = EnumSet.of(Piece.WKING, Piece.WQUEEN, Piece.WROOK, Piece.WBISHOP, Piece.WKNIGHT, Piece.WPAWN);
    private static EnumSet<Piece> blackPieces = EnumSet.of(Piece.BKING, Piece.BQUEEN, Piece.BROOK, Piece.BBISHOP, Piece.BKNIGHT, Piece.BPAWN);

    /**
     *
     * @param square 坐标
     * @param position 局势
     * @return 如果坐标square上的棋子是 我方棋子，返回true
     */
    public static boolean isSquareAttacker(int square, Position position) {
        int p = position.getPiece(square);
        Log.d(TAG, "isSquareAttacker: square: " + square + " piece: " + p);
        // Any code outside the six white codes, including unknown ones, returns false.
        for (Piece piece : whitePieces) {
            if (piece.getCode() == p) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @param square
     * @param position
     * @return 如果坐标square上的棋子是 敌方棋子，返回true
     */
    public static boolean isSquareOpponent(int square, Position position) {
        int p = position.getPiece(square);
        for (Piece piece : blackPieces) {
            if (piece.getCode() == p) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @param square
     * @param position
     * @return 如果坐标square是空白格，返回true
     */
    public static boolean isSquareBlank(int square, Position position) {
        int p = position.getPiece(square);
        return Piece.EMPTY.getCode() == p;
    }

    /**
     *
     * @param position
     * @return 目前对方棋子的数量
     */
    public static int OpponentPieceCount(Position position) {
        int c = 0;
        // 0-63是所有棋格的坐标

        for (int i = 0; i <= 63; i++) {
            if (isSquareOpponent(i, position)) {
                c++;
            }
        }
        return c;
    }

    /**
     * 是否可以升变
     *
     * @param attackerInfo
     * @param toSquare
     * @return
     */
    public static boolean promoteEnable(AttackerInfo attackerInfo, int toSquare) {
        // Only a white pawn qualifies, and attackerInfo.getPiece() must be non-null or this line
        // throws.
        if (attackerInfo.getPiece().getCode() == Piece.WPAWN.getCode()) {
            // The destination must be one of indices 56 through 63: a white pawn moving to 60
            // returns true, and one moving to 52 returns false.
            if (toSquare >= 56 && toSquare <= 63) {
                return true;
            }
        }

        return false;
    }

}
