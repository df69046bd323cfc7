/*
 * Derives per-player views of a stored game record and converts it to other forms. The side checks
 * all rest on comparing a user id with the record's black uid, and getScore and getResult use that
 * one test to pick the white or black fields. gameEntry2PgnString replays the stored moves into a
 * chess Game with tag headers and returns its PGN text. pgn2Moves and moves2Pgn turn a move list
 * into packed little-endian 16-bit values and back.
 */
package com.fenlerio.synodor.manager;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.synodor.chess.eco.EcoBook;
import com.synodor.chess.eco.EcoEntry;
import com.synodor.chess.logic.Game;
import com.synodor.chess.logic.GameResult;
import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.PositionBuilder;
import com.tencent.R;
import com.fenlerio.synodor.bytes.ReadByteBuffer;
import com.fenlerio.synodor.bytes.WriteByteBuffer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 和棋局相关的帮助信息
 * @see GameEntry
 */
public class GameHelper {

	// 是否为房主
	public static boolean getHost(FriendEntry user, GameEntry entry){
		// A null user counts as the host; otherwise the user's id decides.
		return user == null || getHost(user.getId(), entry);
	}

	/**
	 * True whenever the id is not the black uid, so any id other than black's counts as the host
	 * side, not only white's.
	 */
	private static boolean getHost(int id, GameEntry entry){
	    return entry.getbUid() != id;
    }

	// 是否能悔棋
	public static boolean canRetract(GameEntry entry){
		// Only the four listed type codes allow taking back a move; every other type returns
		// false.
		switch (entry.getType()) {
		case 8194:
		case 8202:
		case 8203:
		case 8204:
			return true;
		default:
			return false;
		}
	}

	// 对弈积分
	public static int getScore(int id, GameEntry entry) {
	    // The host reads the white score, and anyone else reads the black score.
	    return getHost(id, entry) ? entry.getwScore() : entry.getbScore();
    }

	// 对弈结果
	public static int getResult(int id, GameEntry entry) {
        // Stored result 1 gives 0 to the host and 1 to the other side, result 2 gives the reverse,
        // and any other stored value gives 2 to both.
        boolean host = getHost(id, entry);
        switch(entry.getResult()) {
        case 1:
            return host ? 0 : 1;
        case 2:
            return host ? 1 : 0;
            default:
                return 2;
        }
    }

    /**
     * 将棋谱实体类转换为PGN字符串
     */
    public static String gameEntry2PgnString(Context context, GameEntry entry){
        // The game is replayed from the record's own rule and start position.
        Game game = new Game(entry.getRule(), entry.getStartPos(), null, 0, 0);
        // A LinkedHashMap keeps the tags in the order they are put.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Event", String.format("%s%s", context.getString(R.string.app_name), context.getString(FormatUtil.typeText(entry))));
        headers.put("Date", DateFormat.format("yyyy.MM.dd", entry.getDate()).toString());
        headers.put("Site", String.valueOf(entry.getId()));
        headers.put("Round", "1");
        headers.put("White", FormatUtil.userName(context, entry.getwName(), entry.getwScore()));
        headers.put("Black", FormatUtil.userName(context, entry.getbName(), entry.getbScore()));
        headers.put("WhiteId", String.valueOf(entry.getwUid()));
        headers.put("BlackId", String.valueOf(entry.getbUid()));
        headers.put("TimeControl ", String.format("%d+%d", entry.getTime(), entry.getAdd()));
        // Termination and the Elo tags are added only when the stored value is positive, so a zero
        // score leaves its tag out.
        if(entry.getReason() > 0)
            headers.put("Termination", FormatUtil.reasonString(context, entry));
        if(entry.getwScore() > 0)
            headers.put("WhiteElo", String.valueOf(entry.getwScore()));
        if(entry.getbScore() > 0)
            headers.put("BlackElo", String.valueOf(entry.getbScore()));
        // Opening names are looked up only when the start position equals what
        // PositionBuilder.createStart() returns; each of ECO, Opening and Variation is added only
        // if non-empty.
        if(PositionBuilder.createStart().equals(entry.getStartPos()))
        {
            EcoEntry ecoEntry = EcoBook.getInstance(context).queryEcoEntry(entry.getMoveList());
            if(!TextUtils.isEmpty(ecoEntry.getEco()))
                headers.put("ECO", ecoEntry.getEco());
            if(!TextUtils.isEmpty(ecoEntry.getOpn()))
                headers.put("Opening", ecoEntry.getOpn());
            if(!TextUtils.isEmpty(ecoEntry.getVar()))
                headers.put("Variation", ecoEntry.getVar());
        }
        game.setHeaders(headers);
        // Moves are added in stored order before the result is set, and then toPgn renders the
        // whole game.
        for(Move move : entry.getMoveList()) {
            game.addMoveToGameTree(move);
        }
        game.setResult(GameResult.valueOf(entry.getResult()));
        return game.toPgn();
    }

    /**
     * byte转为Move
     */
    public static List<Move> pgn2Moves(byte[] pgn) {
        if(pgn == null)
            return new ArrayList<>();
        // Each move takes two bytes, so an odd trailing byte is never read: 6 bytes give 3 moves
        // and 5 bytes give 2.
        int len = pgn.length / 2;
        List<Move> moves = new ArrayList<>(len);
        // Little-endian matches the byte order that moves2Pgn writes.
        ReadByteBuffer bb = ReadByteBuffer.little(pgn);
        for(int i = 0; i < len; i++) {
        	moves.add(Move.create(bb.readShort()));
        }
        return moves;
    }

    /**
     * Move转为byte
     */
    public static byte[] moves2Pgn(List<Move> moves) {
        // Null or empty lists give an empty array, which pgn2Moves turns back into an empty list.
        if(moves == null || moves.isEmpty())
            return new byte[0];
        WriteByteBuffer bb = WriteByteBuffer.little();
        for(Move move : moves)
            bb.writeShort((short) move.getValue());
        return bb.array();
    }
}
