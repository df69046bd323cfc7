/*
 * Maps chess squares between algebraic names such as "e4" and indexes 0 to 63, where index = file
 * + (rank - 1) * 8 with file a = 0. On top of that numbering it draws random squares (anywhere,
 * away from the border, outside an exclusion list, or from a given list). It also lists the
 * neighbours of a square and turns the legal moves of a Position into their destination indexes.
 * The border lists below let the neighbour lookup choose which offsets stay on the board. All
 * members are static and no instance can be made.
 */
package com.fenlerio.utils;

import com.fenlerio.biz.mini_games.minigamesStockfish.Move;
import com.fenlerio.biz.mini_games.minigamesStockfish.MoveGen;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * @ ChessBoard 的一些工具方法
 *
 */
public final class ChessBoardUtil {

    private static final String TAG = "ChessBoardUtil";

    /**
     * Border groups by index: the four corners, then file a, file h, rank 8 and rank 1 each
     * without their corners, so each border square sits in exactly one list.
     */
    private static final List<Integer> SQUARE_CORNER;
    private static final List<Integer> SQUARE_LEFT_SIDE;
    private static final List<Integer> SQUARE_RIGHT_SIDE;
    private static final List<Integer> SQUARE_TOP_SIDE;
    private static final List<Integer> SQUARE_BOTTOM_SIDE;

    static {
        SQUARE_CORNER = Arrays.asList(0, 7, 56, 63);
        SQUARE_LEFT_SIDE = Arrays.asList(8, 16, 24, 32, 40, 48);
        SQUARE_RIGHT_SIDE = Arrays.asList(15, 23, 31, 39, 47, 55);
        SQUARE_TOP_SIDE = Arrays.asList(57, 58, 59, 60, 61, 62);
        SQUARE_BOTTOM_SIDE = Arrays.asList(1, 2, 3, 4, 5, 6);
    }

    /**
     * Every index 0 to 63 once; this is the pool that the exclusion-based random pick filters.
     */
    private static final List<Integer> CHESS_BOARD_VALUES = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 14, 15,
            16, 17,18, 19, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30, 31,
            32, 33, 34, 35, 36, 37, 38, 39,
            40, 41, 42, 43, 44, 45, 46, 47,
            48, 49, 50, 51, 52, 53, 54, 55,
            56, 57, 58, 59, 60, 61, 62, 63);
    private ChessBoardUtil() {

    }

    /**
     * @desc  把小写的棋盘坐标转化成数字坐标, 方便数组或者list存储和遍历
     *
     * @param str "a1"表示第一行第一个格子, "h1" 表示第1行第8个格子.
     */
    public static int str2Square(String str) {
        // Only the first two characters are read; a string shorter than two characters fails with
        // an array index exception, and an uppercase or unknown file letter reaches the default
        // branch.
        char[] chars = str.toCharArray();
        int file = 0;
        switch (chars[0]) {
            case 'a':
                file = 0;
                break;
            case 'b':
                file = 1;
                break;
            case 'c':
                file = 2;
                break;
            case 'd':
                file = 3;
                break;
            case 'e':
                file = 4;
                break;
            case 'f':
                file = 5;
                break;
            case 'g':
                file = 6;
                break;
            case 'h':
                file = 7;
                break;
            default:
                throw new IllegalArgumentException("conver str2square error!");

        }
        // The rank digit minus one gives the row of eight squares, e.g. "e4" gives 4 + 3 * 8 = 28
        // and "h8" gives 63; a non-digit second character makes parseInt throw
        // NumberFormatException.
        return file + (Integer.parseInt(String.valueOf(chars[1])) - 1) * 8;
    }

    /**
     * @desc  把数字的棋盘坐标转化成可阅读的字符串, 方便展示给用户看
     *
     * @param square 数字坐标.
     */
    public static String square2Str(int square) {
        convertLetter(square);
        // Inverse of str2Square: the letter comes from square % 8 and the digit from square / 8,
        // e.g. 28 gives "e" and "4", so "e4"; any index outside 0 to 63 reaches a default branch
        // and throws IllegalStateException.
        return convertLetter(square) + convertNum(square);
    }

    private static String convertLetter(int square) {
        switch (square % 8) {
            case 0:
                return "a";
            case 1:
                return "b";
            case 2:
                return "c";
            case 3:
                return "d";
            case 4:
                return "e";
            case 5:
                return "f";
            case 6:
                return "g";
            case 7:
                return "h";
            default:
                throw new IllegalStateException("error!");

        }
    }

    private static String convertNum(int square) {
        switch (square / 8) {
            case 0:
                return "1";
            case 1:
                return "2";
            case 2:
                return "3";
            case 3:
                return "4";
            case 4:
                return "5";
            case 5:
                return "6";
            case 6:
                return "7";
            case 7:
                return "8";
            default:
                throw new IllegalStateException("error!");

        }
    }

    /**
     * @desc 通过Move来获取目标格子的数字坐标.
     *
     * @param move 一次棋子移动被抽象成为Move.
     */
    public static int move2DesSquare(Move move) {
        // Returns the move's to field unchanged; getValidMoves uses it as the destination square.
        return move.to;
    }

    /**
     * @desc 代替手动输入坐标的方式, 随机生成一个坐标.
     *
     * @param avoid 避免"棋盘角落的格子", "棋盘边缘的格子".
     */
    public static int randomSquareAvoid(boolean avoid) {

        // A new Random is seeded from the current millisecond on each call, so calls within the
        // same millisecond draw the same number.
        Random random = new Random(System.currentTimeMillis());
        int value = random.nextInt(64);
        // With avoid set, the first draw is discarded and the loop redraws until the index is off
        // ranks 1 and 8 (0-7, 56-63) and off files a and h (index % 8 of 0 or 7), leaving one of
        // the 36 inner squares; e.g. 9 is kept while 8 and 15 are rejected.
        if (avoid) {
            while (true) {
               value = random.nextInt(64);
               if (value <= 7 || value >= 56) {
                   continue;
               }

               int i = value % 8;
               if (i == 0 || i == 7) {
                   continue;
               }

               break;
            }

        }
        return value;
    }

    /**
     * @desc 随机生成数字坐标, 不避开边缘格子.
     *
     */
    public static int randomSquare() {
        return randomSquareAvoid(false);
    }

    /**
     * @desc 随机算出一个坐标, 避开传入的list中存在的坐标.
     *
     * @param avoid 需要避开的坐标列表.
     */
    public static int randomSquareAvoid(List<Integer> avoid) {
        // Copies the exclusion list, removes every matching index from a fresh 0-63 pool and draws
        // uniformly from what is left; values outside 0-63 and repeats have no effect, and
        // excluding all 64 leaves an empty pool, so nextInt(0) throws IllegalArgumentException.
        List<Integer> exclude = new ArrayList<>(avoid);
        List<Integer> candidates = new ArrayList<>(CHESS_BOARD_VALUES);
        candidates.removeAll(exclude);
        return candidates.get(new Random(System.currentTimeMillis()).nextInt(candidates.size()));
    }

    /**
     * @desc 数独算法, 通过一个坐标, 获取出其周围格子的坐标列表(不含中心).
     *
     * @param square 以该坐标为中心, 周围会扩散出3*3的格子坐标.
     */
    public static List<Integer> generateSudoku(int square) {
        List<Integer> neighbours = new ArrayList<>();

        // Corners are checked first and give three neighbours, e.g. 0 gives 1, 8 and 9.
        if (SQUARE_CORNER.contains(square)) {
            switch (square) {
                case 0:
                    neighbours.add(square + 1);
                    neighbours.add(square + 8);
                    neighbours.add(square + 1 + 8);
                    break;
                case 7:
                    neighbours.add(square - 1);
                    neighbours.add(square + 8);
                    neighbours.add(square - 1+8);
                    break;
                case 56:
                    neighbours.add(square + 1);
                    neighbours.add(square - 8);
                    neighbours.add(square + 1-8);
                    break;
                case 63:
                    neighbours.add(square - 1);
                    neighbours.add(square - 8);
                    neighbours.add(square - 1 - 8);
                    break;
            }
            return neighbours;
        }

        // Border squares give five neighbours, with +8 meaning the next rank up and +1 the next
        // file right; file a sweeps up, up-right, right, down-right, down, and the other sides
        // list their five in a similar sweep.
        if (SQUARE_LEFT_SIDE.contains(square)) {
            neighbours.add(8 + square);
            neighbours.add(8 +square + 1);
            neighbours.add(square + 1);
            neighbours.add(square -8 +1);
            neighbours.add(square - 8);
        }

        else if (SQUARE_RIGHT_SIDE.contains(square)) {
            neighbours.add(square - 8);
            neighbours.add(square - 8 - 1);
            neighbours.add(square - 1);
            neighbours.add(square + 8 - 1);
            neighbours.add(square + 8);
        }

        else if (SQUARE_TOP_SIDE.contains(square)) {
            neighbours.add(square + 1);
            neighbours.add(square + 1 - 8);
            neighbours.add(square - 8);
            neighbours.add(square - 8 - 1);
            neighbours.add(square - 1);
        }

        else if (SQUARE_BOTTOM_SIDE.contains(square)) {
            neighbours.add(square - 1);
            neighbours.add(square - 1 + 8);
            neighbours.add(square + 8);
            neighbours.add(square + 1 + 8);
            neighbours.add(square + 1);
        }

        else {
            // Inner squares give all eight, clockwise from +8, e.g. 9 gives 17, 18, 10, 2, 1, 0,
            // 8, 16.
            neighbours.add(square + 8);
            neighbours.add(square + 8 + 1);
            neighbours.add(square+1);
            neighbours.add(square + 1 - 8);
            neighbours.add(square - 8);
            neighbours.add(square - 8 - 1);
            neighbours.add(square - 1);
            neighbours.add(square + 8 - 1);
        }

        return neighbours;
    }

    /**
     * @desc 需要注意与之前随机方法的区别, 因为这个方法是在一个list以内进行随机生成坐标
     *
     * @param list 用于随机坐标的list.
     */
    public static int randomSquare(List<Integer> list) {
        // Draws one element uniformly by position, so a value listed twice is twice as likely; an
        // empty list makes nextInt(0) throw IllegalArgumentException.
        return list.get(new Random(System.currentTimeMillis()).nextInt(list.size()));
    }

    /**
     * @desc 通过数字坐标来找出在格子上的棋子信息.
     *
     * @param position 当前的棋盘局面.
     */
    public static int getPiece(Position position, int square) {
        return position.getPiece(square);
    }

    /**
     * @desc 获取的棋子在有效走法情况下, 棋盘上可以走的格子的坐标列表.
     *
     * @param position 当前的棋盘局面
     */
    public static List<Integer> getValidMoves(Position position) {
        // Asks the shared MoveGen for the legal moves and keeps only each move's destination, in
        // the generator's order, with repeats kept, so two moves to one square give that square
        // twice.
        List<Move> moves = MoveGen.instance.legalMoves(position,1);
        List<Integer> values = new ArrayList<>();
        for (Move move : moves) {
            values.add(move2DesSquare(move));
        }
        return values;
    }
}
