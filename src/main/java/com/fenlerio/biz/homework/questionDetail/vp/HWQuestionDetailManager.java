/*
 * Holds the state of one mission, meaning one level being played. HWQuestionDetailManager owns a
 * single CurrentMissionStruct, which its private constructor creates empty, and hands it out or
 * swaps it through a getter and a setter. CurrentMissionStruct is a plain mutable bean whose
 * fields describe the level: its id and position, win condition, type, step counts, move lists for
 * each side, user colour, fen, result and purchase state. Three nested enums supply the
 * choice-valued fields. No setter validates or derives anything, so each field holds whatever a
 * caller last set, or the Java default (0, false or null) until then.
 */
package com.fenlerio.biz.homework.questionDetail.vp;

import com.fenlerio.biz.scientific_trainning.castle.game.model.CastlePlayer;

import java.util.List;

public final class HWQuestionDetailManager {
    private static final String TAG = "HWQuestionDetailManager";
    //主要的实体类
    private CurrentMissionStruct currentMissionStruct;


    /**
     * Private so that instances come only from init(). The struct starts with every field at its
     * default, so its lists, enums and strings read null until someone sets them.
     */
    private HWQuestionDetailManager(){
        currentMissionStruct  = new CurrentMissionStruct();

    }

    /**
     * Returns a new manager on each call rather than a shared one, so each caller gets its own
     * mission state.
     */
    public static HWQuestionDetailManager init() {
        return new HWQuestionDetailManager();
    }


    public CurrentMissionStruct getCurrentMissionStruct() {
        return currentMissionStruct;
    }

    /**
     * Replaces the reference only. Anyone who already fetched the old struct through
     * getCurrentMissionStruct keeps that old object and does not see later writes to the new one.
     */
    public void setCurrentMissionStruct(CurrentMissionStruct currentMissionStruct) {
        this.currentMissionStruct = currentMissionStruct;
    }


    /**
     * 当前关目的数据容器 描述一关的数据结构
     */
    public static class CurrentMissionStruct {
        private int missionId;  //关目id
        private int missionNumber;  //关目在列表中的位置
        private WinCondition winCondition;  //胜利条件
        private MissionType missionType;  //关目类型
        /**
         * Nothing ties this to steps: no code here keeps currSteps at or below the total, or
         * resets it between levels.
         */
        private int currSteps;    //当前使用步数
        private int steps;    //总共步数
        /**
         * False by default, so a freshly created struct reads as not alive until setAlive(true) is
         * called.
         */
        private boolean isAlive; //本关是否存活

        /**
         * Null until set, like computerMoveList. Callers must set the list or null-check it before
         * iterating.
         */
        private List<String> humanMoveList;
        private List<String> computerMoveList;   //电脑走法列表
        /**
         * Null until set, and no default colour is assumed.
         */
        private UserChessColor userChessColor;//用户方的颜色 白还是黑
        private int time;
        private String missionName;
        private int result;
        private String fen;
        private CastlePlayer castlePlayer;

        /**
         * False until setPurchase is called. Nothing in this class links it to relId.
         */
        private boolean isPurchase;   //已经购买
        private int relId;  //付费id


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

        public void setHumanMoveList(List<String> humanMoveList) {
            this.humanMoveList = humanMoveList;
        }

        public List<String> getComputerMoveList() {
            return computerMoveList;
        }

        public void setComputerMoveList(List<String> computerMoveList) {
            this.computerMoveList = computerMoveList;
        }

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

        public String getMissionName() {
            return missionName;
        }

        public void setMissionName(String missionName) {
            this.missionName = missionName;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getFen() {
            return fen;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public CastlePlayer getCastlePlayer() {
            return castlePlayer;
        }

        public void setCastlePlayer(CastlePlayer castlePlayer) {
            this.castlePlayer = castlePlayer;
        }

        /**
         * Which side the user plays. It is kept as an enum rather than a boolean so a caller can
         * tell an unset colour (null) from either side.
         */
        public enum UserChessColor {
            USER_WHITE,  //用户方是白色
            USER_BLACK  //用户方是黑色
        }

        public enum MissionType {
            ONE_STEP,
            MULTI_STEP,
        }


        public enum WinCondition {
            CHECK_MATE,
            CONSISTANCY,
        }

        public boolean isPurchase() {
            return isPurchase;
        }

        public void setPurchase(boolean purchase) {
            isPurchase = purchase;
        }

        public int getRelId() {
            return relId;
        }

        public void setRelId(int relId) {
            this.relId = relId;
        }

        @Override
        public String toString() {
            // Meant for logging. Only missionName and fen are wrapped in single quotes, and null
            // lists, enums or castlePlayer print as "null" through string concatenation instead of
            // throwing.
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
                    ", missionName='" + missionName + '\'' +
                    ", result=" + result +
                    ", fen='" + fen + '\'' +
                    ", castlePlayer=" + castlePlayer +
                    ", isPurchase=" + isPurchase +
                    ", relId=" + relId +
                    '}';
        }
    }


}
