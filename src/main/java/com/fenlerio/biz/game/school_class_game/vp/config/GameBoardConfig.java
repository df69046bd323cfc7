/*
 * Wraps one shared DroidChessController so callers can load a position, show endgame-table hints
 * and work out move counts and whose turn it is. init must run first: it fills the PGN and book
 * options, creates the controller and a two-player GameMode. Most methods call requireInit, which
 * throws IllegalStateException until then. Turn and count queries all read the controller's
 * current PGN and split it into half-move tokens with parsePgn. They then decide by parity,
 * falling back to the FEN side-to-move field when no moves exist. getHalfMoveCounter,
 * isMovePromotion and getIndexForMsg2 wait on their observables with blockingFirst, so they block
 * the calling thread.
 */
package com.fenlerio.biz.game.school_class_game.vp.config;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Pair;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Probe;
import com.fenlerio.stockfish.ProbeResult;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.extend_func.PgnUtil;
import com.fenlerio.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * ChessBoard 初始化 及 操作 的集合
 *
 */
public class GameBoardConfig {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GameBoardConfig INSTANCE;

    private GameBoardConfig() {
    }

    private static final String TAG = "GameBoardConfig";

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static GameBoardConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (GameBoardConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameBoardConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null until init runs; requireInit uses this to detect an uninitialised singleton.
     */
    private DroidChessController ctrl;

    private GameMode gameMode;

    private BookOptions bookOptions;

    private PGNOptions pgnOptions;


    /**
     * Calling init again replaces the controller, the mode and the options, so this object no
     * longer references the previous controller or its game.
     */
    public void init(GUIInterface gui) {
        bookOptions = new BookOptions();

        pgnOptions = new PGNOptions();
        bookOptions.filename = "";
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0;
        pgnOptions.view.variations = true;
        pgnOptions.view.comments = true;
        pgnOptions.view.nag = true;
        pgnOptions.view.headers = false;
        pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;
        pgnOptions.imp.variations = true;
        pgnOptions.imp.comments = true;
        pgnOptions.imp.nag = true;
        pgnOptions.exp.variations = true;
        pgnOptions.exp.comments = true;
        pgnOptions.exp.nag = true;
        pgnOptions.exp.playerAction = false;
        pgnOptions.exp.clockInfo = false;

        // pgnOptions is fully configured before this point because it is passed into the
        // controller constructor.
        ctrl = new DroidChessController(gui, null, pgnOptions);
        // set game mode
        gameMode = new GameMode(GameMode.TWO_PLAYERS);

        ctrl.setEngineStrength("GamePlay", 1000);
    }

    /**
     * Throws IllegalStateException unless init has set both ctrl and gameMode.
     */
    private void requireInit() {
        if (ctrl == null || gameMode == null) {
            throw new IllegalStateException(" Must call init() before use GameBoardConfig!");
        }
    }

    /**
     * Resets the controller to a fresh game with a default TimeControlData, then loads the given
     * FEN or PGN. A ChessParseError is only printed: the caller gets no exception, and setGameMode
     * is skipped for that call.
     */
    public void newGame(String fenOrPgn) {
        Log.d(TAG, "newGame: " + fenOrPgn);
        requireInit();
        try {
            ctrl.newGame(gameMode, new TimeControlData());
            ctrl.setFENOrPGN(fenOrPgn, "");
            ctrl.setGameMode(gameMode);

        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
        }

    }

    public DroidChessController getCtrl() {
        requireInit();
        return this.ctrl;
    }

    /**
     * A negative selectedSquare means nothing is selected and clears all decorations; a null probe
     * result clears them the same way.
     */
    public void setEgtbHints(int selectedSquare, ChessBoardPlay cb) {
        requireInit();
        if (selectedSquare < 0) {
            cb.setSquareDecorations(null);
            return;
        }

        ArrayList<Pair<Integer, ProbeResult>> hints =
                Probe.getInstance().movePieceProbe(cb.pos, selectedSquare);
        if (hints == null) {
            cb.setSquareDecorations(null);
            return;
        }

        ArrayList<ChessBoard.SquareDecoration> egtbHints = new ArrayList<>();
        // Each probe pair becomes one decoration, placed on square p.first and showing result
        // p.second.
        for (Pair<Integer, ProbeResult> p : hints) {
            egtbHints.add(new ChessBoard.SquareDecoration(p.first, p.second));
        }

        cb.setSquareDecorations(egtbHints);
    }

    /**
     * 当前 已走 半步 数 棋步 数
     */
    public int getHalfMoveCounter() {
        requireInit();
        // An empty PGN means no moves yet, so 0 is returned without parsing. Otherwise the result
        // is the number of tokens parsePgn yields.
        if (TextUtils.isEmpty(getCtrl().getPGN(false))) {
            return 0;
        }
        return parsePgn(getCtrl().getPGN(false))
                .map(new Function<List<String>, Integer>() {
                    @Override
                    public Integer apply(List<String> list) throws Exception {
                        Log.d(TAG, "apply: " + list);
                        return list.size();
                    }
                })
                .blockingFirst();
    }


    /**
     * Returns true only when a pawn reaches its last rank: 'P' (white) landing on squares 56–63,
     * or 'p' (black) landing on squares 0–7. Every other case empties the stream, so
     * blockingFirst(false) yields false. Example: 'P' with m.to 60 gives true, while 'P' with m.to
     * 52 gives false.
     */
    public boolean isMovePromotion(final String piece, final Move m) {
        requireInit();
        return Observable.just(piece)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return "P".equals(piece) || "p".equals(piece);
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // 白兵到第 8 横线，黑兵到第 1 横线
                        if ("P".equals(s)) {
                            if (m.to >= 56 && m.to <= 63)
                                return true;
                        } else {
                            if (m.to >= 0 && m.to <= 7)
                                return true;
                        }
                        return false;
                    }
                })
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        return true;
                    }
                })
                .blockingFirst(false);

    }


    /**
     * Checks the caller's id against the white and black ids, using the emission of whiteTurn.
     * Example: with myId 7, wId 7 and bId 9, it emits true only while white is to move. An id that
     * matches neither player always emits false.
     */
    public Observable<Boolean> isMyTurn(final int myId, final int wId, final int bId) {
        Log.d(TAG, "isMyTurn: wturn: " + whiteTurn());
        requireInit();
        return whiteTurn()
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean isWhiteTurn) throws Exception {

                        // 白方走
                        if (myId == wId && isWhiteTurn) {
                            return true;
                        }

                        // 黑方走
                        if (myId == bId && !isWhiteTurn) {
                            return true;
                        }
                        Log.d(TAG, "apply: 无法判定是否轮到我走棋");
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * @return 白方走棋 ？
     */
    public Observable<Boolean> whiteTurn() {
        // Emits true when white is to move, decided by the parity of the half-move tokens from
        // parsePgn.
        Log.d(TAG, "whiteTurn: " + getCtrl().getPGN(false));
        requireInit();
        return parsePgn(getCtrl().getPGN(false))
                .map(new Function<List<String>, Integer>() {
                    @Override
                    public Integer apply(List<String> list) throws Exception {
                        Log.d(TAG, "white turn apply: " + list);
                        if (list.isEmpty()) {
                            return 0;
                        } else {
                            return list.size();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer halfSteps) throws Exception {
                        Log.d(TAG, "apply: " + halfSteps);
                        // With no moves recorded, the FEN decides. 'w', an unrecognised side
                        // field, or an empty FEN all give true; 'b' gives false.
                        if (TextUtils.isEmpty(getCtrl().getPGN(false))) {
                            return !blackMoveFirst(getCtrl().getFEN());
                        }
                        Log.d(TAG, "wturn pgn: " + getCtrl().getPGN(false) + " halfsteps: " + halfSteps
                                + " fen: " + getCtrl().getFEN());

                        // In PGN, '...' marks a game whose first recorded move is black's, so the
                        // parity flips: after 1 half-move, white is to move. In an ordinary game,
                        // 2 half-moves give white's turn and 3 give black's.
                        if (getCtrl().getPGN(false).contains("...")) {
                            return halfSteps % 2 == 1;
                        }

                        return halfSteps % 2 == 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }


    /**
     * Returns the half-move count, plus one when fenStr has black to move. Example: a FEN with 'b'
     * and 4 recorded half-moves gives 5; the same count with 'w' gives 4.
     */
    public int getIndexForMsg2(String fenStr) {
        requireInit();
        return Observable.just(fenStr)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        return blackMoveFirst(s);
                    }
                })
                .map(new Function<Boolean, Integer>() {
                    @Override
                    public Integer apply(Boolean isBlackFirst) throws Exception {
                        Log.d(TAG, "apply: halfMoveCount: " + getHalfMoveCounter());
                        if (isBlackFirst) {
                            return getHalfMoveCounter() + 1;
                        }

                        return getHalfMoveCounter();
                    }
                })
                .blockingFirst();

    }


    /**
     * Static and needs no init. A null or empty fenStr is treated as the standard start position
     * and gives false. Only the second space-separated field is read. A non-empty string with no
     * space makes split[1] throw ArrayIndexOutOfBoundsException.
     */
    public static boolean blackMoveFirst(String fenStr) {
        String fen = fenStr;

        if (ObjectUtils.isEmpty(fenStr)) {
            fen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
        }

        String[] split = fen.split(" ");
        // The field is lower-cased, so 'W' and 'B' are accepted too; anything else falls through
        // to false.
        String color = split[1].toLowerCase();
        if (color.equals("w")) {
            return false;
        }

        if (color.equals("b")) {
            return true;
        }

        Log.d(TAG, "blackMoveFirst: 无法判定是否黑方先走");
        return false;
    }


    /**
     * Turns a PGN move string into one token per half-move, and an empty input emits an empty
     * list. The source emits a single value and never calls onComplete, so callers take only the
     * first item.
     */
    public Observable<List<String>> parsePgn(final String pgn) {
        Log.d(TAG, "parsePgn: " + pgn);
        requireInit();

        return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        String newPgn = pgn;
                        // Every '...' is removed before tokenising. whiteTurn therefore checks for
                        // that marker on the raw PGN itself.
                        if (pgn.contains("...")) {
                            newPgn = pgn.replace("...", "");
                        }

                        if (!TextUtils.isEmpty(newPgn)) {
                            emitter.onNext(newPgn);
                        } else {
                            emitter.onNext("");
                        }

                    }
                })
                .map(new Function<String, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull String s) throws Exception {

                        List<String> result = new ArrayList<>(10);

                        if (TextUtils.isEmpty(s)) {
                            return Collections.EMPTY_LIST;
                        }
                        Log.d(TAG, "apply: pgn: " + s);

                        String removeDot = PgnUtil.removeDots(s);
                        // 走法 拆分 切割每一步
                        String[] split = removeDot.split(" ");
                        for (int i = 0; i < split.length; i++) {
                            String move = split[i];
                            // A token that starts with a digit keeps only the text after its first
                            // dot, so '12.Nf3' becomes 'Nf3'. A digit token with no dot, such as
                            // '12', is kept whole because indexOf returns -1. replaceAll then
                            // strips any dots left in the token.
                            if (StringUtils.isStartWithNumber(move)) {
                                move = move.substring(move.indexOf(".") + 1).replace("", "");
                            }

                            move = move.replaceAll("\\.", "");
                            result.add(move);

                        }

                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());

    }

    /**
     * 走子数 转 回合数
     */
    public int convertMoveNums(int moveNums) {
        // Converts half-moves to a full-move number by rounding up: 5 gives 3, 4 gives 2, 0 gives
        // 0.
        if (moveNums % 2 == 1) {
            return moveNums / 2 + 1;
        } else {
            return moveNums / 2;
        }
    }

    /**
     * 生成 新的 fen
     */
    public String modifyFenMoveNums(Position pos, int moveNums) {
        // Mutates the passed Position: halfMoveClock is set to moveNums itself and fullMoveCounter
        // to the rounded-up half. For example, moveNums 5 writes counters 5 and 3 into the
        // returned FEN.
        pos.halfMoveClock = moveNums;
        pos.fullMoveCounter = convertMoveNums(moveNums);
        return TextIO.toFEN(pos);
    }

}
