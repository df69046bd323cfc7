/*
 * Holds one game's record: its players, timing, result and move list. From these it rebuilds the
 * game's rules, start position, move text and final position. The rule set is chosen from the type
 * code, and a 960 start is derived from the date and both player ids, so the start follows from
 * stored fields alone. The move text and end position are computed on first request and cached.
 * Entries travel as Parcels with the moves packed to bytes by GameHelper, and two entries are
 * equal when their ids match.
 */
package com.fenlerio.synodor.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.synodor.chess.logic.ChessUtil;
import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Position;
import com.synodor.chess.logic.PositionBuilder;
import com.synodor.chess.logic.Rule;
import com.synodor.chess.logic.RuleBuilder;
import com.synodor.chess.logic.UndoInfo;
import com.fenlerio.synodor.refresh.RefreshEntry;

import java.util.List;

public class GameEntry extends RefreshEntry implements Parcelable
{
    public static final Creator<GameEntry> CREATOR = new Creator<GameEntry>()
    {
        @Override
        public GameEntry createFromParcel(Parcel source)
        {
            return new GameEntry(source);
        }

        @Override
        public GameEntry[] newArray(int size)
        {
            return new GameEntry[size];
        }
    };

    private long id;
    private long date;
    private int type;
    private int time;
    private int add;

    private int wUid;
    private String wName = "?";
    private int wAdd;
    private int wCount;
    private int wScore;

    private int bUid;
    private String bName = "?";
    private int bAdd;
    private int bCount;
    private int bScore;

    private List<Move> moveList;
    private int result;
    /** 是否已删除 */
    private boolean delete;
    private int reason;

    /**
     * Filled on first use by getPgnStr and getEndPos; no setter resets them, so they reflect the
     * fields as they stood at that first call.
     */
    private String pgnCache;
    private Position endPosCache;

    public GameEntry()
    {

    }

    public GameEntry(long id)
    {
        this.id = id;
    }

    /**
     * Always true, so any refresh check on a game entry asks for a refresh.
     */
    @Override
    public boolean needReturn()
    {
        return true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; wAdd, wCount, bAdd and bCount
     * are not in the parcel and come back as 0.
     */
    public GameEntry(Parcel in)
    {
        id      = in.readLong();
        date    = in.readLong();
        type    = in.readInt();
        time    = in.readInt();
        add     = in.readInt();

        wUid    = in.readInt();
        wName   = in.readString();
        wScore  = in.readInt();

        bUid    = in.readInt();
        bName   = in.readString();
        bScore  = in.readInt();

        // The byte length precedes the packed moves so the array can be sized before readByteArray
        // fills it.
        byte[] pgn = new byte[in.readInt()];
        in.readByteArray(pgn);
        this.moveList = GameHelper.pgn2Moves(pgn);

        result  = in.readInt();
        reason  = in.readInt();
        delete  = in.readInt()!=0;
    }

    public String getPgnStr()
    {
        if (pgnCache == null)
        {
            pgnCache = ChessUtil.movesToString(getRule(), getStartPos(), moveList);
        }
        return pgnCache;
    }

    public Rule getRule()
    {
        // Type 8204 or 8196 selects the 960 rule; every other type, including 0, uses the standard
        // rule.
        return type == 8204 || type == 8196 ?
                RuleBuilder.chess960:RuleBuilder.standard;
    }

    public Position getStartPos()
    {
        // For 960 the start index is the date in seconds plus both uids, modulo 960. A date of
        // 5000 with uids 10 and 20 gives 5 + 10 + 20 = 35, so start 35.
        return getRule()==RuleBuilder.chess960 ?
                PositionBuilder.createChess960((date/1000+wUid+bUid) % 960):PositionBuilder.createStart();
    }

    public Position getEndPos()
    {
        if (endPosCache == null)
        {
            endPosCache = getStartPos();
            Rule rule = getRule();
            // Each move is applied in order to the cached position; the shared UndoInfo.instance
            // is passed because the undo data is discarded here.
            for (Move move : moveList)
            {
                rule.makeMove(endPosCache, move, UndoInfo.instance);
            }
        }
        // Returns a new Position built from the cache, so the cached object itself is never handed
        // out.
        return new Position(endPosCache);
    }

    public boolean containPlayer(int uid)
    {
        return wUid == uid || bUid == uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeLong(date);
        dest.writeInt(type);
        dest.writeInt(time);
        dest.writeInt(add);

        dest.writeInt(wUid);
        dest.writeString(wName);
        dest.writeInt(wScore);

        dest.writeInt(bUid);
        dest.writeString(bName);
        dest.writeInt(bScore);

        // moves2Pgn must produce bytes that pgn2Moves in the parcel constructor can read back.
        byte[] pgn = GameHelper.moves2Pgn(this.moveList);
        dest.writeInt(pgn.length);
        dest.writeByteArray(pgn);

        dest.writeInt(result);
        dest.writeInt(reason);
        dest.writeInt(delete?1:0);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public int getAdd()
    {
        return add;
    }

    public void setAdd(int add)
    {
        this.add = add;
    }

    public int getwUid()
    {
        return wUid;
    }

    public void setwUid(int wUid)
    {
        this.wUid = wUid;
    }

    public String getwName()
    {
        return wName;
    }

    public void setwName(String wName)
    {
        this.wName = wName;
    }

    public int getwScore()
    {
        return wScore;
    }

    public void setwScore(int wScore)
    {
        this.wScore = wScore;
    }

    public int getbUid()
    {
        return bUid;
    }

    public void setbUid(int bUid)
    {
        this.bUid = bUid;
    }

    public String getbName()
    {
        return bName;
    }

    public void setbName(String bName)
    {
        this.bName = bName;
    }

    public int getbScore()
    {
        return bScore;
    }

    public void setbScore(int bScore)
    {
        this.bScore = bScore;
    }

    public List<Move> getMoveList()
    {
        return moveList;
    }

    public void setMoveList(List<Move> moveList)
    {
        this.moveList = moveList;
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public int getReason()
    {
        return reason;
    }

    public void setReason(int reason)
    {
        this.reason = reason;
    }

    public int getwAdd()
    {
        return wAdd;
    }

    public void setwAdd(int wAdd)
    {
        this.wAdd = wAdd;
    }

    public int getbAdd()
    {
        return bAdd;
    }

    public void setbAdd(int bAdd)
    {
        this.bAdd = bAdd;
    }

    public int getwCount()
    {
        return wCount;
    }

    public void setwCount(int wCount)
    {
        this.wCount = wCount;
    }

    public int getbCount()
    {
        return bCount;
    }

    public void setbCount(int bCount)
    {
        this.bCount = bCount;
    }

    public boolean isDelete()
    {
        return delete;
    }

    public void setDelete(boolean delete)
    {
        this.delete = delete;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof GameEntry))
            return false;
        GameEntry that = (GameEntry)obj;
        // Equality uses only the id, so two records of the same game with different fields count
        // as equal.
        return this.getId() == that.getId();
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into 32 bits by XORing its halves; this matches equals, since both
        // depend on the id alone.
        return (int)(id ^ (id >>> 32));
    }
}
