/*
 * Gives one read view over game start data that may arrive as a Msg95, a Msg3, or both. Every
 * getter reads msg95 first and falls back to msg3, so when both are present the msg95 values win.
 * Most getters throw IllegalStateException when both messages are null. The remaining-time getters
 * return null and getPgn returns an empty string instead. getFrom and getTo read only msg95 and
 * throw even when msg3 is present.
 */
package com.fenlerio.biz.game.school_class_game.model.bo;

import android.text.TextUtils;

import com.jaltavel.component_base.netty.message.school_class_game.Msg3;
import com.jaltavel.component_base.netty.message.school_class_game.Msg95;

import javax.annotation.Nullable;

public class GameInitBO {
    /**
     * Message for every getter that needs at least one of the two messages. ERROR_95 is used by
     * the getters that accept only msg95.
     */
    private final static String ERROR = "msg3 && msg95 都为null";
    private final static String ERROR_95 = "msg95 is null";

    private Msg3 msg3;
    private Msg95 msg95;

    /**
     * Nothing is checked here, so an instance with both messages null builds fine and fails only
     * when a throwing getter is called.
     */
    public GameInitBO(@Nullable Msg3 msg3, @Nullable Msg95 msg95) {
        this.msg3 = msg3;
        this.msg95 = msg95;
    }

    public String getTableId() {
        if (msg95 != null) {
            return msg95.getData().getTableId();
        } else if (msg3 != null) {
            return msg3.getTableId();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    public int getSecond() {
        if (msg95 != null) {
            return msg95.getData().getSecond();
        } else if (msg3 != null) {
            return msg3.getSecond();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    public int getMinute() {
        if (msg95 != null) {
            return msg95.getData().getMinute();
        } else if (msg3 != null) {
            return msg3.getMinute();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    /**
     * Both sources are turned into text with String.valueOf, so the caller gets the same String
     * form whichever message supplied the color.
     */
    public String getColor() {
        if (msg95 != null) {
            return String.valueOf(msg95.getData().getColor());
        } else if (msg3 != null) {
            return String.valueOf(msg3.getColor());
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    public String getSignalKey() {
        if (msg95 != null) {
            return msg95.getSignalKey();
        } else if (msg3 != null) {
            return msg3.getSignalKey();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    public String iden() {
        if (msg95 != null) {
            return msg95.getData().getIden();
        } else if (msg3 != null) {
            return msg3.getIden();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    public int getWhiteId() {
        if (msg95 != null) {
            return msg95.getData().getWhiteId();
        } else if (msg3 != null) {
            return msg3.getWhiteId();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    public int getBlackId() {
        if (msg95 != null) {
            return msg95.getData().getBlackId();
        } else if (msg3 != null) {
            return msg3.getBlackId();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    /**
     * The FEN comes from the opening field, which is spelled getOpenning on msg95 and getOpening
     * on msg3.
     */
    public String getFen() {
        if (msg95 != null) {
            return msg95.getData().getOpenning();
        } else if (msg3 != null) {
            return msg3.getOpening();
        } else {
            throw new IllegalStateException(ERROR);
        }
    }

    /**
     * From msg3, a value of zero or less counts as absent: with msg95 null, a msg3 time of 0 gives
     * null and 300 gives 300L. The msg95 value is returned without that check.
     */
    @Nullable
    public Long getwRemainTime() {
        if (msg95 != null) {
            return msg95.getData().getWRemainTime();
        } else if (msg3 != null && msg3.getWRemainTime() > 0) {
            return (long) msg3.getWRemainTime();
        } else {
            return null;
        }
    }

    @Nullable
    public Long getbRemainTime() {
        if (msg95 != null) {
            return msg95.getData().getBRemainTime();
        } else if (msg3 != null && msg3.getBRemainTime() > 0) {
            return (long) msg3.getBRemainTime();
        } else {
            return null;
        }
    }

    /**
     * There is no msg3 fallback here: with only msg3 set, this throws IllegalStateException with
     * ERROR_95, and so does getTo.
     */
    public int getFrom() {
        if (msg95 != null) {
            return msg95.getData().getFrom();
        } else {
            throw new IllegalStateException(ERROR_95);
        }
    }

    public int getTo() {
        if (msg95 != null) {
            return msg95.getData().getTo();
        } else {
            throw new IllegalStateException(ERROR_95);
        }
    }

    /**
     * An empty or null msg3 text, or having no message at all, yields an empty string rather than
     * null or an exception.
     */
    public String getPgn() {
        if (msg95 != null) {
            return msg95.getData().getText();
        } else if (msg3 != null && !TextUtils.isEmpty(msg3.getText())) {
            return msg3.getText();
        } else {
            return "";
        }
    }

    /**
     * Returns what the constructor received, null included, without the fallback the other getters
     * apply.
     */
    public Msg95 getMsg95() {
        return msg95;
    }

    public Msg3 getMsg3() {
        return msg3;
    }

    @Override
    public String toString() {
        return "GameInitBO{" +
                "msg3=" + msg3 +
                ", msg95=" + msg95 +
                '}';
    }
}
