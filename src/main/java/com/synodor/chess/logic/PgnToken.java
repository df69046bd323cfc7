package com.synodor.chess.logic;

/**
 * PGN逐个解析实现可以接收PGN Token的方法集
 */
public class PgnToken {
    // 字符串
    public static final int STRING       = 0;
    // 正整数
    public static final int INTEGER      = 1;
    // 句点
    public static final int PERIOD       = 2;
    // 星号
    public static final int ASTERISK     = 3;
    // 左中括号
    public static final int LEFT_BRACKET = 4;
    // 右中括号
    public static final int RIGHT_BRACKET= 5;
    // 左小括号
    public static final int LEFT_PAREN   = 6;
    // 右小括号
    public static final int RIGHT_PAREN  = 7;
    // NAG 整数
    public static final int NAG          = 8;
    // 标识符号
    public static final int SYMBOL       = 9;
    // 注释
    public static final int COMMENT      = 10;
    // PGN 文件结束
    public static final int EOF          = 11;
    // 标签变量(不是标签值)
    public static final int TAG          = 12;
    // PGN文件的结束符号: 1-0, 0-1, 1/2-1/2, *
    public static final int RESULT       = 13;

    // PGN 对象类型
    int type;

    // PGN 字符串
    String token;

    /**
     * <p>这个构造函数根据PGN对象构造类型和PGN标识字符串生成PGN对象.</p>
     */
    PgnToken(int type, String token) {
        // type is one of the constants above. token holds text for STRING, SYMBOL, INTEGER, NAG
        // and COMMENT, and is null for punctuation and EOF. parsePgn edits token in place.
        this.type = type;
        this.token = token;
    }

    /**
     * <p>这个接口扩展了PGN文本表示之间转换的能力.</p>
     */
    public interface PgnTokenReceiver {

        /**
         * <p>这个方法处理PGN标签</p>
         *
         * @param current 当前GameNode
         * @param type    PGN类型
         * @param data    PGN文本
         */
        void processToken(GameNode current, int type, String data);

        void setCurrent(GameNode current);

        /**
         * 删除所有信息
         */
        void clear();

        boolean isUpToDate();

    }
}
