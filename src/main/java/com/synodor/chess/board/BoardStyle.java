/*
 * Holds the display settings the drawing code reads: which side sits at the bottom, whether
 * far-side pieces are turned, whether the frame and coordinates appear, the square and selection
 * colours, and the piece styles for each side.
 */
package com.synodor.chess.board;

/**
 * 棋盘显示的风格
 *
 */
public class BoardStyle {

    /**
     * true draws the model as it is, with square 0 at the bottom left; false turns the board half
     * a turn, and squares, labels and arrows all follow that.
     */
    private boolean host = true;
    private boolean rotate = false;
    private boolean hasNum = true;
    private boolean hasFrame = true;
    private boolean hasHint = true;
    private boolean hasScroll = true;
    /**
     * Colours default to 0, which is fully transparent, until they are set.
     */
    private int wColor, bColor;
    private int wSelColor, bSelColor;
    /**
     * Must be set before drawChess runs, because it calls drawPiece on these directly.
     */
    private ChessStyle wChessStyle;
    private ChessStyle bChessStyle;

    public ChessStyle getwChessStyle() {
        return wChessStyle;
    }

    public void setwChessStyle(ChessStyle wChessStyle) {
        this.wChessStyle = wChessStyle;
    }

    public ChessStyle getbChessStyle() {
        return bChessStyle;
    }

    public void setbChessStyle(ChessStyle bChessStyle) {
        this.bChessStyle = bChessStyle;
    }

    public boolean isHasHint() {
        return hasHint;
    }

    public void setHasHint(boolean hasHint) {
        this.hasHint = hasHint;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public boolean isHasScroll() {
        return hasScroll;
    }

    public void setHasScroll(boolean hasScroll) {
        this.hasScroll = hasScroll;
    }

    public boolean isHasNum() {
        return hasNum;
    }

    public void setHasNum(boolean hasNum) {
        this.hasNum = hasNum;
    }

    public boolean isHasFrame() {
        return hasFrame;
    }

    public void setHasFrame(boolean hasFrame) {
        this.hasFrame = hasFrame;
    }

    public int getwColor() {
        return wColor;
    }

    public void setwColor(int wColor) {
        this.wColor = wColor;
    }

    public int getbColor() {
        return bColor;
    }

    public void setbColor(int bColor) {
        this.bColor = bColor;
    }

    public int getwSelColor() {
        return wSelColor;
    }

    public void setwSelColor(int wSelColor) {
        this.wSelColor = wSelColor;
    }

    public int getbSelColor() {
        return bSelColor;
    }

    public void setbSelColor(int bSelColor) {
        this.bSelColor = bSelColor;
    }
}
