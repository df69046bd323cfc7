/*
 * Keeps in-memory state for a castle-game session: a CurrentMissionStruct for the active mission,
 * a PropsStruct counting time, skip and heart props, and a separate step counter. The only way to
 * get an instance is the static init factory, which builds a new manager on every call, so callers
 * share state only by passing the same instance around. Both structs exist from construction, and
 * the setters replace them whole without any checks.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import java.util.List;

/**
 * @ClassName CastleGameManager
 * @description 城堡游戏的管理类
 */

public final class CastleGameManager {


    private static final String TAG = "CastleGameManager";

    private CurrentMissionStruct currentMissionStruct;

    private PropsStruct propsStruct;

    /**
     * Starts at 0 and is independent of CurrentMissionStruct.currSteps; setting one leaves the
     * other unchanged, so code that tracks steps must choose which counter it reads.
     */
    private int currSteps = 0;

    public CurrentMissionStruct getCurrentMissionStruct() {
        return currentMissionStruct;
    }

    public void setCurrentMissionStruct(CurrentMissionStruct currentMissionStruct) {
        this.currentMissionStruct = currentMissionStruct;
    }

    public void setPropsStruct(PropsStruct propsStruct) {
        this.propsStruct = propsStruct;
    }

    public int getCurrSteps() {
        return currSteps;
    }

    public void setCurrSteps(int currSteps) {
        this.currSteps = currSteps;
    }

    public PropsStruct getPropsStruct() {
        return propsStruct;
    }


    /**
     * Private so init is the sole entry point. Because both structs are created here, the getters
     * return non-null until a setter is passed null.
     */
    private CastleGameManager() {
        currentMissionStruct = new CurrentMissionStruct();
        propsStruct = new PropsStruct();

    }

    /**
     * Not a singleton: two calls return two managers with separate missions and props.
     */
    public static CastleGameManager init() {
        return new CastleGameManager();
    }


    public void useTime() {

    }

    public void useSkip() {

    }

    public void useHeart() {

    }


    /**
     * Plain counters with no bounds. The setters accept zero or negative values, so any limit on
     * using a prop has to be enforced by the caller.
     */
    public static class PropsStruct {
        @Override
        public String toString() {
            return "PropsStruct{" +
                    "time=" + time +
                    ", skip=" + skip +
                    ", heart=" + heart +
                    '}';
        }

        private int time;
        private int skip;
        private int heart;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getSkip() {
            return skip;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public int getHeart() {
            return heart;
        }

        public void setHeart(int heart) {
            this.heart = heart;
        }

        /**
         * A fresh struct starts with 3 of each prop: heart, skip and time.
         */
        public PropsStruct() {
            this.heart = 3;
            this.skip = 3;
            this.time = 3;
        }
    }

    /**
     * Describes the active mission. Fields change only through setters, so until then they hold
     * Java defaults: 0 for the ints, false for isAlive, and null for the enums and move lists.
     */
    public static class CurrentMissionStruct {

        @Override
        public String toString() {
            // Null lists and enums print as "null", which tells an unset mission apart from one
            // with empty move lists.
            return "CurrentMissionStruct{" +
                    "missionId=" + missionId +
                    ", missionNumber=" + missionNumber +
                    ", winCondition=" + winCondition +
                    ", missionType=" + missionType +
                    ", currSteps=" + currSteps +
                    ", steps=" + steps +
                    ", isAlive=" + isAlive +
                    ", humanMoveList=" + humanMoveList +
                    ", computerMoveList=" + computerMoveList +
                    ", userChessColor=" + userChessColor +
                    ", time=" + time +
                    '}';
        }

        private int missionId;
        private int missionNumber;
        private WinCondition winCondition;
        private MissionType missionType;
        private int currSteps;
        private int steps;
        /**
         * Starts false, so a new mission reads as not alive until setAlive(true).
         */
        private boolean isAlive;
        private List<String> humanMoveList;
        private List<String> computerMoveList;

        private UserChessColor userChessColor;

        private int time;

        public UserChessColor getUserChessColor() {
            return userChessColor;
        }

        public void setUserChessColor(UserChessColor userChessColor) {
            this.userChessColor = userChessColor;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getMissionId() {
            return missionId;
        }

        public void setMissionId(int missionId) {
            this.missionId = missionId;
        }

        public int getMissionNumber() {
            return missionNumber;
        }

        public void setMissionNumber(int missionNumber) {
            this.missionNumber = missionNumber;
        }

        public WinCondition getWinCondition() {
            return winCondition;
        }

        public void setWinCondition(WinCondition winCondition) {
            this.winCondition = winCondition;
        }

        public MissionType getMissionType() {
            return missionType;
        }

        public void setMissionType(MissionType missionType) {
            this.missionType = missionType;
        }

        public int getCurrSteps() {
            return currSteps;
        }

        public void setCurrSteps(int currSteps) {
            this.currSteps = currSteps;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public boolean isAlive() {
            return isAlive;
        }

        public void setAlive(boolean alive) {
            isAlive = alive;
        }

        public List<String> getHumanMoveList() {
            return humanMoveList;
        }

        /**
         * Keeps the caller's list by reference without copying. Later changes to that list, or to
         * the one returned by the getter, change this struct's moves too.
         */
        public void setHumanMoveList(List<String> humanMoveList) {
            this.humanMoveList = humanMoveList;
        }

        public List<String> getComputerMoveList() {
            return computerMoveList;
        }

        public void setComputerMoveList(List<String> computerMoveList) {
            this.computerMoveList = computerMoveList;
        }

        /**
         * Like the other nested enums, these values are only stored and printed here; nothing in
         * this file branches on them.
         */
        public static enum MissionType {
            ONE_STEP,
            MULTI_STEP
        }

        public static enum WinCondition {
            CHECK_MATE,
            CONSISTANCY
        }


        public static enum UserChessColor {
            USER_WHITE,
            USER_BLACK
        }

    }

}
