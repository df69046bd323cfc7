/*
 * Describes one capture exercise: the attacker's square, the target squares and the obstacle
 * squares, all held as integer square values.
 */
package com.fenlerio.biz.miniGames.missions.eatChess.model;

import java.util.List;

public class SituationEntity {

    private int attackerSquare;

    private List<Integer> targetSquareList;
    /** 障碍 */
    private List<Integer> obstacleSquare;

    /**
     * The lists are stored as given, not copied. A caller that later changes them also changes
     * what the getters return.
     */
    public SituationEntity(int attackerSquare, List<Integer> targetSquareList, List<Integer> obstacleSquare) {
        this.attackerSquare = attackerSquare;
        this.targetSquareList = targetSquareList;
        this.obstacleSquare = obstacleSquare;
    }

    public int getAttackerSquare() {
        return attackerSquare;
    }

    public List<Integer> getTargetSquareList() {
        return targetSquareList;
    }

    public List<Integer> getObstacleSquare() {
        return obstacleSquare;
    }

    @Override
    public String toString() {
        return "SituationEntity{" +
                "attackerSquare=" + attackerSquare +
                ", targetSquareList=" + targetSquareList +
                ", obstacleSquare=" + obstacleSquare +
                '}';
    }
}
