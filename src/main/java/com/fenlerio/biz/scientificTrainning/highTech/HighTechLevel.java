/*
 * Lists six ranking tiers, each with a display name and a numeric code from 1 to 6 that equals its
 * position in declaration order plus one.
 */
package com.fenlerio.biz.scientificTrainning.highTech;

public enum HighTechLevel {

    LEVEL_1("棋手", 1),
    LEVEL_2("棋士", 2),
    LEVEL_3("小师", 3),
    LEVEL_4("候补大师", 4),
    LEVEl_5("棋协大师", 5),
    LEVEL_6("特级大师", 6);

    private String name;
    private int code;

    HighTechLevel(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    /**
     * Prints both fields, e.g. LEVEL_3 gives its name with code=3.
     */
    @Override
    public String toString() {
        return "HighTechLevel{" +
                "name='" + name + '\'' +
                ", code=" + code +
                '}';
    }
}
