package com.fenlerio.stockfish;

import android.graphics.Color;

/**
 * The colours that the chess boards draw with. readColors loads them; a board takes them over
 * in ChessBoard.setColors.
 */
public class ColorTheme {
    public static final int DARK_SQUARE = 0;
    public static final int BRIGHT_SQUARE = 1;
    public static final int SELECTED_SQUARE = 2;
    public static final int LAST_MOVE = 3;
    public static final int BRIGHT_PIECE = 4;
    public static final int DARK_PIECE = 5;
    public static final int ARROW = 6;
    public static final int DOT = 7;
    public static final int DECORATION = 8;

    private static final String[] DEFAULT_COLORS = {
            "#B58863", "#F0D9B5", "#FF5050", "#8099CC00", "#FFFFFF", "#000000", "#A005FF05", "#A01D1DFF", "#C0404040"
    };

    private static ColorTheme inst;

    private final int[] colors = new int[DEFAULT_COLORS.length];

    public static ColorTheme instance() {
        if (inst == null) {
            inst = new ColorTheme();
            inst.readColors();
        }
        return inst;
    }

    public void readColors() {
        for (int i = 0; i < DEFAULT_COLORS.length; i++) {
            colors[i] = Color.parseColor(DEFAULT_COLORS[i]);
        }
    }

    public int getColor(int colorType) {
        return colors[colorType];
    }
}
