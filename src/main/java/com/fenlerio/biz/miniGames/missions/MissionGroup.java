/*
 * Lists the five mission groups, each with an English key and a Chinese display name. Because enum
 * constants are Serializable, a group can travel as an Intent extra to the container activity,
 * which builds the matching mission fragment from it.
 */
package com.fenlerio.biz.miniGames.missions;

public enum MissionGroup {
    OPENNING("openning", "开局摆法"),
    KNOW_CHESS_SQUARE("know_chess_square", "认识棋格"),
    MOVE_CHESS("move_chess", "走子"),
    EAT_CHESS("eat_chess", "吃子"),
    SUCCESSIVE_EAT("successive_eat", "连吃");

    private String enName;
    private String chName;

    MissionGroup(String enName, String chName) {
        this.enName = enName;
        this.chName = chName;
    }

    public String getEnName() {
        return enName;
    }

    public String getChName() {
        return chName;
    }

    @Override
    public String toString() {
        return "MissionGroup{" +
                "enName='" + enName + '\'' +
                ", chName='" + chName + '\'' +
                ", name='" + name() + '\'' +
                '}';
    }
}
