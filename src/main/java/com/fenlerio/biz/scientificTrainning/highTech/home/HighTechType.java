/*
 * Enumerates the high-tech training categories, each pairing a Chinese display name with an
 * integer tableCode that adapters and contracts pass around with the constant.
 */
package com.fenlerio.biz.scientificTrainning.highTech.home;

/**
 * 高端训练类型列表
 */
public enum HighTechType {
    /**
     * Declaration order, not tableCode, sets ordinal() and the order values() returns, so
     * reordering these lines changes both while each tableCode stays the same.
     */
    KILL_THE_KING   ("杀王训练"  , 4),
    MID_GAME        ("中局训练"  , 2),
    GAIN_PIECE      ("得子训练"  , 5),
    SPECIAL         ("特殊训练"  , 6),

    OPENNING        ("开局训练"  , 1),
    THE_MESS        ("残局训练"  , 3),

    KEY_POINT       ("重点题"   , -1),
    MISTAKES        ("错题"    , -2);

    private String name;
    private int tableCode;

    HighTechType(String name, int tableCode) {
        this.name = name;
        this.tableCode = tableCode;
    }

    public String getName() {
        return name;
    }

    public int getTableCode() {
        return tableCode;
    }

    @Override
    public String toString() {
        return "HighTechType{" +
                "name='" + name + '\'' +
                ", tableCode=" + tableCode +
                '}';
    }
}
