/*
 * Turns a game-over message into a flat result object; the message is either a Msg95, whose data
 * carries a result bean, or a Msg22, which carries one directly. Factory.create copies the outcome
 * and each side's id, name, score, add and equipment values. It converts the text result into
 * PseudoGameResult and the numeric win type into WinType. The constructor is private, so Factory
 * is the only way to build one, although the public setters allow later changes.
 */
package com.fenlerio.biz.game.school_class_game.model.bo;

import com.fenlerio.biz.game.school_class_game.vp.enums.PseudoGameResult;
import com.fenlerio.biz.game.school_class_game.vp.enums.WinType;
import com.jaltavel.component_base.netty.message.school_class_game.Msg22;
import com.jaltavel.component_base.netty.message.school_class_game.Msg95;

public class GameResultBO {
    private PseudoGameResult result;
    private WinType winType;

    /**
     * Fields prefixed w hold white's values and those prefixed b hold black's, copied from the
     * bean's White and Black getters.
     */
    private int wId, wScore, wAdd, wEquipment, bId, bScore, bAdd, bEquipment;
    private String wName, bName;


    private GameResultBO() {
    }

    public static class Factory {
        /**
         * The type parameter lets any object be passed, but only Msg95 and Msg22 are accepted.
         * Anything else throws IllegalArgumentException, null included, since instanceof is false
         * for null.
         */
        public static <T> GameResultBO create(T msg) {
            GameResultBO bo = new GameResultBO();
            if (msg instanceof Msg95) {
                Msg95 msg95 = (Msg95) msg;
                Msg95.DataBean.GameResultBean bean = msg95.getData().getGameResult();

                // Result and win type are converted first, so an unknown code throws before any
                // player field is copied and no half-filled object is returned.
                bo.setResult(createResult(bean.getResult()));
                bo.setWinType(createWinType(bean.getWinType()));

                bo.setwId(bean.getWhiteId());
                bo.setwName(bean.getWhiteName());
                bo.setwScore(bean.getWhiteScore());
                bo.setwAdd(bean.getWhiteAdd());
                bo.setwEquipment(bean.getWhiteEqu());
                bo.setbId(bean.getBlackId());
                bo.setbName(bean.getBlackName());
                bo.setbScore(bean.getBlackScore());
                bo.setbAdd(bean.getBlackAdd());
                bo.setbEquipment(bean.getBlackEqu());

            } else if (msg instanceof Msg22) {
                Msg22 msg22 = (Msg22) msg;
                Msg22.GameResultBean bean = msg22.getGameResult();
                bo.setResult(createResult(bean.getResult()));
                bo.setWinType(createWinType(bean.getWinType()));

                bo.setwId(bean.getWhiteId());
                bo.setwName(bean.getWhiteName());
                bo.setwScore(bean.getWhiteScore());
                bo.setwAdd(bean.getWhiteAdd());
                bo.setwEquipment(bean.getWhiteEqu());
                bo.setbId(bean.getBlackId());
                bo.setbName(bean.getBlackName());
                bo.setbScore(bean.getBlackScore());
                bo.setbAdd(bean.getBlackAdd());
                bo.setbEquipment(bean.getBlackEqu());

            } else {
                throw new IllegalArgumentException("error during create GameResultBO");
            }

            return bo;
        }

        /**
         * Used for both Msg95 and Msg22. Matching is on exact text from white's side: "1" is
         * W_WIN, "0" is W_LOSE, "0.5" is DRAW. Text such as "1.0" or " 1" throws
         * IllegalStateException, and a null string throws NullPointerException from the switch.
         */
        private static PseudoGameResult createResult(String result) {
            switch (result) {
                case "1":
                    return PseudoGameResult.W_WIN;
                case "0":
                    return PseudoGameResult.W_LOSE;
                case "0.5":
                    return PseudoGameResult.DRAW;
                default:
                    throw new IllegalStateException("createResult: input param error");
            }
        }

        /**
         * Codes are not contiguous: 0 to 5, 11 to 13, 15 and 16 map to a WinType, while any other
         * value, such as 6, 14 or a negative, throws IllegalArgumentException. createResult throws
         * IllegalStateException instead, so a caller catching only one kind will not catch the
         * other.
         */
        private static WinType createWinType(int winType) {
            switch (winType) {
                case 0:
                    return WinType.UNKNOWN;
                case 1:
                    return WinType.DRAW_AGREEMENT;
                case 2:
                    return WinType.DRAW_50;
                case 3:
                    return WinType.DRAW_STALEMATE;
                case 4:
                    return WinType.DRAW_NO_MATE;
                case 5:
                    return WinType.DRAW_3;
                case 11:
                    return WinType.GIVEUP;
                case 12:
                    return WinType.TIMEOUT;
                case 13:
                    return WinType.CHECKMATE;
                case 15:
                    return WinType.ESCAPE;
                case 16:
                    return WinType.OFFLINE;
                default:
                    throw new IllegalArgumentException("createWinType: error input param");
            }
        }
    }

    /**
     * Setters are public even though only Factory can construct an instance, so any holder of an
     * instance can overwrite a field after create returns.
     */
    public void setResult(PseudoGameResult result) {
        this.result = result;
    }

    public void setWinType(WinType winType) {
        this.winType = winType;
    }

    public void setwId(int wId) {
        this.wId = wId;
    }

    public void setwName(String wName) {
        this.wName = wName;
    }

    public void setwScore(int wScore) {
        this.wScore = wScore;
    }

    public void setwAdd(int wAdd) {
        this.wAdd = wAdd;
    }

    public void setwEquipment(int wEquipment) {
        this.wEquipment = wEquipment;
    }

    public void setbId(int bId) {
        this.bId = bId;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public void setbScore(int bScore) {
        this.bScore = bScore;
    }

    public void setbAdd(int bAdd) {
        this.bAdd = bAdd;
    }

    public void setbEquipment(int bEquipment) {
        this.bEquipment = bEquipment;
    }

    public PseudoGameResult getResult() {
        return result;
    }

    public WinType getWinType() {
        return winType;
    }

    /**
     * Until create fills them, int fields read as 0 and names as null. Both accepted paths in
     * create set every field.
     */
    public int getwId() {
        return wId;
    }

    public String getwName() {
        return wName;
    }

    public int getwScore() {
        return wScore;
    }

    public int getwAdd() {
        return wAdd;
    }

    public int getwEquipment() {
        return wEquipment;
    }

    public int getbId() {
        return bId;
    }

    public String getbName() {
        return bName;
    }

    public int getbScore() {
        return bScore;
    }

    public int getbAdd() {
        return bAdd;
    }

    public int getbEquipment() {
        return bEquipment;
    }
}
