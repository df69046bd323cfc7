/*
 * Keeps one live chess game in step with a server connection and with an optional game screen.
 * Opening, move, resync, retract, chat, player-state and end messages go in through the receive
 * methods. Each one updates a shared Game tree and a viewing cursor (node), and mirrors the change
 * to the screen when one is attached. Local actions go out through SendWork. A main-thread Handler
 * polls the clocks to drive the tick and timeout sounds and the timeout report. receiveGameOpen
 * must run before most other calls, because they read game and entry without null checks;
 * gameLeave and gameClear drop both again.
 */
package com.fenlerio.synodor.manager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.synodor.chess.board.BoardSoundData;
import com.synodor.chess.logic.Game;
import com.synodor.chess.logic.GameNode;
import com.synodor.chess.logic.GameResult;
import com.synodor.chess.logic.GameState;
import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Position;
import com.synodor.chess.logic.UndoInfo;
import com.fenlerio.synodor.activity.GamePlayerActivity;
import com.fenlerio.synodor.app.ID;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

public class GameManager {
    private static GameManager instance;

    private Context context;
    private GameGui gui;

    private SendWork sendWork;
    private MatchManager matchManager;
    private BoardSoundData sound;
    private BoardCastManager boardCast;

    /**
     * host 0 plays white and host 1 plays black (see isPlayerMove); any other value is a
     * spectator. num holds the last reported watcher count.
     */
    private int host, num;
    private int wSkin, bSkin;
    /**
     * Online flags for white and black, decoded from the bits passed to receivePlayerState.
     */
    private boolean wState, bState;
    private boolean enableDraw, enableRetract, enablePlayer, enableWatcher;
    /**
     * isOneMinute makes the early-move hint show at most once per game. isTimeOut limits the
     * timeout sound to once until a tick clears it. The tick flags record which side's tick sound
     * is playing.
     */
    private boolean isOneMinute, isTimeOut, isWhiteTick, isBlackTick;
    private boolean submitAnalyseData;

    /**
     * Kind of the last retract (1) or draw (2) request seen in receiveChart; agree/disagree
     * handling and gameAnswer read it to pick their texts.
     */
    private int mid;
    private Game game;
    /**
     * Browsing cursor shown on screen, which may trail the game's current node while the user
     * steps through history; undo, redo and the sync code all move it.
     */
    private GameNode node;
    private GameEntry entry;
    private List<ChatEntry> chatList;
    /**
     * countDraw counts draw offers made through gameDraw; continueDraw is set there and cleared by
     * every makeMove, so it is true only until the next move.
     */
    private int countDraw;
    private boolean continueDraw;

    /**
     * Private because getInstance hands out the one shared object; the collaborators are also
     * fetched as shared instances.
     */
    private GameManager(Context context) {
        this.context = context;
        this.matchManager = MatchManager.getInstance(context);
        this.sendWork = SendWork.getInstance(context);
        this.sound = BoardSoundData.getInstance(context);
        this.boardCast = BoardCastManager.getInstance(context);
        this.chatList = new ArrayList<ChatEntry>();
    }

    /**
     * On success, a running game is resynced; with no game screen, GAME_RESAVE (24) is requested
     * instead.
     * Either way the pending match retry is cancelled.
     */
    public void reconnect(boolean success) {
        if (success) {
            if (gui == null) {
                sendWork.startService(ID.GAME_RESAVE);
            } else {
                //对局进行中，同步对局
                sendResaveGame();
            }
            matchManager.cancel();
        } else {
            matchManager.reconnect();
        }
    }

    /**
     * 100 minutes in ms (6,000,000); fixTime treats any reported clock above this as 1000 ms.
     */
    private static final int MAX_MOVE_TIME = 100 * 60 * 1000;

    /**
     * Resets every per-game flag before building the game, so nothing from a previous game leaks
     * in. host 2 enables spectator chat.
     */
    public void receiveGameOpen(int host, GameEntry entry, int wLeft, int bLeft, int wSkin, int bSkin) {
        Log.d("GameManager", "receiveGameOpen: ");
        this.host = host;
        this.entry = entry;
        this.wSkin = wSkin;
        this.bSkin = bSkin;
        num = 0;
        wState = true;
        bState = true;
        enableDraw = true;
        enableRetract = GameHelper.canRetract(entry);
        enablePlayer = true;
        enableWatcher = host == 2;
        isOneMinute = false;
        isTimeOut = false;
        submitAnalyseData = false;
        countDraw = 0;
        continueDraw = false;

        // Stops any tick still sounding from the previous game before the new clocks start.
        stopTick();

        chatList.clear();
        boardCast.sendLocalBroadcast("GAME_CHAT");

        // Base time and increment go in as ms; time 10 and add 5 give 600,000 ms and 5,500 ms.
        game = new Game(entry.getRule(),
                entry.getStartPos(),
                null,
                entry.getTime() * 60 * 1000,
                entry.getAdd() * 1000 + 500);
        // Replays the moves already played so a game joined mid-way reaches the server's position;
        // the cursor then starts on the latest node.
        for (Move move : entry.getMoveList()) {
            game.addMoveToGameTree(move);
        }
        node = game.getCurrentNode();
        fixTime(wLeft, bLeft);

        // With no screen attached the activity is launched; otherwise the screen is reinitialised
        // in place for the new game.
        if (gui == null) {
            GamePlayerActivity.start(context);
        } else {
            setGui(gui);
        }

        startTimeHandler();

        // A match-found notification is posted only to players, and only while the app is not in
        // the foreground.
        if (isPlayer()) {
            matchManager.success();
            if (GameManager.isBackground(context)) {
                //应用处于后台，发送通知
                Intent intent = new Intent(context, GamePlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(context)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("匹配完毕")
                        .setContentTitle("众弈国象")
                        .setContentText("您的对局已匹配完毕，赶快下棋吧！")
                        .setContentIntent(pi)
                        .setAutoCancel(true)
                        .build();
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(R.string.move_start, notification);
            }
        }
    }

    /**
     * Does nothing before a game opens or once it has a result (non-zero). Otherwise it reports
     * the last move's index, both clocks and the encoded last move so the server can resync.
     */
    public void sendResaveGame() {
        if (entry == null || entry.getResult() != 0) {
            return;
        }

        // Index of the last played move, matching the index sent by sendLastMove.
        int index = game.getIndex() - 1;

        int oTime = game.getRemainingTime(true);
        int mTime = game.getRemainingTime(false);

        int wLeft = game.whiteMove() ? mTime : oTime;
        int bLeft = game.whiteMove() ? oTime : mTime;

        Move move = game.getCurrentMove();
        int mValue = move == null ? 0 : move.getValue();

        sendWork.gameResave(entry.getId(), index, wLeft, mValue, bLeft);
    }

    /**
     * Brings the local main line into line with the server's list, then applies the server clocks.
     * When no moves differ and the lists are equal in length, nothing changes.
     */
    public void receiveResaveGame(int wLeft, int bLeft, List<Move> moveList) {
        if (entry == null) {
            return;
        }

        // 同步走法
        List<Move> mainMoveList = game.getMainMoveList();
        // At the first differing move i, all local moves from i are undone and all server moves
        // from i are replayed. Example: local 10, server 8, mismatch at
        // 6 → undo 4, replay server moves 6 and 7.
        int sameMoveNum = Math.min(moveList.size(), mainMoveList.size());
        for (int i = 0; i < sameMoveNum; i++) {
            if (!mainMoveList.get(i).equals(moveList.get(i))) {
                undoMove(mainMoveList.size() - i);
                for (int j = i; j < moveList.size(); j++) {
                    makeMove(moveList.get(j), true);
                }
                fixTime(wLeft, bLeft);
                return;
            }
        }

        // A positive diffMoveNum means local is ahead of the server, and a negative one means it
        // is behind. When local is two or more ahead, the extra moves are dropped.
        int diffMoveNum = mainMoveList.size() - moveList.size();
        if (diffMoveNum > 1) {
            undoMove(diffMoveNum);
            fixTime(wLeft, bLeft);
        } else if (diffMoveNum == 1) {
            // A one-move lead where host 0 has white no longer to move, or host 1 has white to
            // move, is resent as this player's own move; otherwise it is undone.
            if (host == 0 && !game.whiteMove() ||
                    host == 1 && game.whiteMove()) {
                sendLastMove();
            } else {
                undoMove(diffMoveNum);
                fixTime(wLeft, bLeft);
            }
        } else if (diffMoveNum <= -1) {
            // Replays the server moves past the local end; with local 5 and server 7 it plays
            // server moves 5 and 6.
            for (int i = 0; i < -diffMoveNum; i++) {
                makeMove(moveList.get(mainMoveList.size() + i), true);
            }
            fixTime(wLeft, bLeft);
        }
    }

    /**
     * Applies only the first end message for the game; a later one finds a non-zero result and is
     * ignored.
     */
    public void receiveGameEnd(int result, int wScore, int bScore, int wAdd, int bAdd, int wCount, int bCount, int reason) {
        if (entry == null) {
            return;
        }
        if (entry.getResult() == 0) {
            game.setResult(GameResult.valueOf(result));
            game.stopTime();

            // Reason 9 is refined from the final position into 10, 11 or 12, one per rule-draw
            // state; other reasons pass through unchanged.
            switch (reason) {
                case 9:
                    // 若为和棋，则根据局面细分和棋原因
                    GameState gameState = game.getCurrentGameState();
                    if (gameState == GameState.DRAW_NO_MATE) {
                        reason = 10;
                    } else if (gameState == GameState.DRAW_REP) {
                        reason = 11;
                    } else if (gameState == GameState.DRAW_50) {
                        reason = 12;
                    }
                    break;
            }
            entry.setMoveList(game.getMainMoveList());
            entry.setResult(result);
            entry.setReason(reason);
            // A score is stored as -1 when that side's count is below 8; a count of 7, for
            // example, hides the score.
            entry.setwScore(wCount < 8 ? -1 : wScore);
            entry.setbScore(bCount < 8 ? -1 : bScore);
            entry.setwAdd(wAdd);
            entry.setbAdd(bAdd);
            entry.setwCount(wCount);
            entry.setbCount(bCount);

            isPlayer();
            // One last updateTime shows the frozen clocks before the poll loop and the tick sound
            // stop.
            updateTime();
            stopTimeHandler();
            stopTick();
            if (gui != null) {
                gui.gameEnd(host, entry);
            }
        }
    }

    /**
     * Unlike gameClear, this also tells the server the player left.
     */
    public void gameLeave() {
        submitAnalyseData();
        this.gui = null;
        this.entry = null;
        this.game = null;

        stopTick();
        stopTimeHandler();

        sendWork.gameLeave();
    }

    public void gameClear() {
        this.gui = null;
        this.entry = null;

        this.game = null;

        stopTick();
        stopTimeHandler();
    }

    /**
     * Rebases the clocks on the values being reported, so the local clock and the message start
     * from the same numbers.
     */
    public void sendLastMove() {
        int index = this.game.getIndex() - 1;

        int oTime = game.getRemainingTime(true);
        int mTime = game.getRemainingTime(false);
        int wLeft = game.whiteMove() ? mTime : oTime;
        int bLeft = game.whiteMove() ? oTime : mTime;
        game.setBaseTime(game.whiteMove(), oTime, mTime);

        Move move = game.getCurrentMove();
        int mValue = move == null ? 0 : move.getValue();
        sendWork.gameMove(index, wLeft, mValue, bLeft);
    }

    /**
     * The server index equal to the local move count means the server's move is the next one and
     * is played here. One less means it is already present and only the clocks are fixed. Any
     * other gap asks for a full resync. The reported times are passed swapped when white is to
     * move and unchanged otherwise.
     */
    public void receiveMove(int index, int wLeft, Move move, int bLeft) {
        if (entry == null) {
            return;
        }
        if (index == game.getIndex()) {
            // 落后一步
            makeMove(move, true);
            fixTime(game.whiteMove() ? bLeft : wLeft, game.whiteMove() ? wLeft : bLeft);
        } else if (index + 1 == game.getIndex()) {
            // 已同步，只修正时间
            fixTime(game.whiteMove() ? bLeft : wLeft, game.whiteMove() ? wLeft : bLeft);
        } else {
            // 同步失败，请求resave
            sendResaveGame();
        }
    }

    /**
     * redos moves the cursor to the live node first, so undoMove animates each step back to the
     * agreed index. Side branches are then dropped, and the clocks restart from local values.
     */
    public void receiveRetract(int index) {
        redos();
        undoMove(game.getIndex() - index);
        game.removeSupTree();
        fixTime(game.getRemainingTime(true), game.getRemainingTime(false));
    }

    /**
     * Ignored unless it is this player's turn. After sending, a position that is already a rule
     * draw (50-move, no mating material or repetition) triggers an automatic draw offer.
     */
    public void gameMove(Move move) {
        if (isPlayerMove()) {
            makeMove(move, false);
            sendLastMove();

            GameState gameState = game.getCurrentGameState();
            if (gameState == GameState.DRAW_50
                    || gameState == GameState.DRAW_NO_MATE
                    || gameState == GameState.DRAW_REP) {
                // 若为规则和棋，则自动发送和棋消息
                gameDraw();
            }
        }
    }

    /**
     * opp marks a move that came from the server. The screen animates it only then, and only if
     * the cursor was on the new node's parent, meaning the user was watching the live position. A
     * user browsing history keeps their place.
     */
    private void makeMove(Move move, boolean opp) {
        continueDraw = false;
        Position lastPos = game.getCurrentPos();
        game.addMoveToGameTree(move);
        Position nextPos = game.getCurrentPos();
        GameNode addedNode = game.getCurrentNode();

        if (node == addedNode.getParent()) {
            node = addedNode;
            if (gui != null && opp) {
                gui.makeMove(lastPos, move, nextPos);
            }
        }

        // lastPos.whiteMove() names the side that just moved, which is the side giving check.
        if (entry.getRule().inCheck(nextPos)) {
            if (this.gui != null && !isBackground(this.gui.getContext())) {
                Toast.makeText(gui.getContext(), lastPos.whiteMove() ? "白方将军！" : "黑方将军！",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes back up to size moves and stops early once nothing is left. Each step is animated, and
     * the cursor follows, only when the cursor started on the live node.
     */
    private void undoMove(int size) {
        GameNode nextNode = node;
        boolean opp = nextNode == game.getCurrentNode();
        Move move;
        Position lastPos = game.getCurrentPos();
        for (int i = 0; i < size; i++) {
            if (game.canUndoMove()) {
                move = game.getCurrentMove();
                game.undoMove();
                if (opp) {
                    Position nextPos = game.getCurrentPos();
                    if (gui != null) {
                        gui.undoMove(lastPos, move, nextPos);
                    }
                    lastPos = nextPos;
                }
            }
        }
        if (opp) {
            node = game.getCurrentNode();
        }
    }

    public Position getCurrentPosition() {
        return (game != null) ? game.getCurrentPos() : null;
    }

    public boolean isEnableDraw() {
        return enableDraw;
    }

    public void setEnableDraw(boolean enableDraw) {
        this.enableDraw = enableDraw;
    }

    public boolean isEnableRetract() {
        return enableRetract;
    }

    public void setEnableRetract(boolean enableRetract) {
        this.enableRetract = enableRetract;
    }

    public boolean isEnablePlayer() {
        return enablePlayer;
    }

    public void setEnablePlayer(boolean enablePlayer) {
        this.enablePlayer = enablePlayer;
    }

    public boolean isEnableWatcher() {
        return enableWatcher;
    }

    public void setEnableWatcher(boolean enableWatcher) {
        this.enableWatcher = enableWatcher;
    }

    public List<ChatEntry> getChatList() {
        return chatList;
    }

    /**
     * mid selects the message kind: 0 chat, 1 retract request, 2 draw request, 3 a text reply
     * turned into 4 (agree) or 5 (disagree). shotChart holds only when the local user is a player
     * and the sender is the other player.
     */
    public void receiveChart(int uid, int mid, String message) {
        if (entry == null) {
            return;
        }
        int myUid = LoginManager.getInstance(context).getUID();
        boolean isOpponent = uid == entry.getwUid() || uid == entry.getbUid();
        boolean shotChart = isPlayer() && isOpponent && uid != myUid;

        String hint;
        hint = context.getString(uid == entry.getwUid() ? R.string.white_player : R.string.black_player);

        switch (mid) {
            case 0:
                // Player chat is shown only while enablePlayer is set, and spectator chat only
                // while enableWatcher is set.
                if (isOpponent && enablePlayer || !isOpponent && enableWatcher) {
                    updateChat(uid, message);
                    chatList.add(new ChatEntry(uid, myUid, message));
                    boardCast.sendLocalBroadcast("GAME_CHAT");
                }
                break;
            case 3:
                String result = message;
                if (result != null) {
                    // Recognised text replies are fed back through this method as kind 4 or 5, so
                    // they reach the same handling as a coded answer.
                    if ("同意".equals(result)
                            || "同意和棋".equals(result)
                            || "同意悔棋".equals(result)) {
                        receiveChart(uid, 4, result);
                    } else if ("拒绝".equals(result)
                            || "拒绝和棋".equals(result)
                            || "拒绝悔棋".equals(result)) {
                        receiveChart(uid, 5, result);
                    } else if (result.contains("禁言")) {
                        if (gui != null) {
                        }
                    }
                }
                break;
            case 4:
                // Answers are ignored when no request is pending (this.mid 0).
                if (this.mid != 0) {
                    // 收到自己的agree消息且未开启对应请求时忽略
                    if (uid == myUid
                            && (!enableRetract || this.mid != 1)
                            && (!enableDraw || this.mid != 2)) {
                        break;
                    }
                    updateAsk(2,
                            context.getString(this.mid == 1
                                    ? R.string.agree_retract : R.string.agree_draw));
                    chatList.add(new ChatEntry(uid, myUid, context.getString(this.mid == 1 ?
                            R.string.agree_retract : R.string.agree_draw)));
                    boardCast.sendLocalBroadcast("GAME_CHAT");
                }
                break;
            case 5:
                if (this.mid != 0) {
                    // 收到自己的disagree消息且未开启对应请求时忽略
                    if (uid == myUid
                            && (!enableRetract || this.mid != 1)
                            && (!enableDraw || this.mid != 2)) {
                        break;
                    }
                    updateAsk(3,
                            context.getString(this.mid == 1
                                    ? R.string.disagree_retract : R.string.disagree_draw));
                    chatList.add(new ChatEntry(uid, myUid, context.getString(this.mid == 1 ?
                            R.string.disagree_retract : R.string.disagree_draw)));
                    boardCast.sendLocalBroadcast("GAME_CHAT");
                }
                break;
            // The opponent's request gets an answer dialog (mode 0), or an automatic refusal when
            // retracts are disabled. Everyone else just sees a notice (mode 1).
            case 1:
                this.mid = mid;
                if (shotChart) {
                    if (enableRetract) {
                        updateAsk(0,
                                hint + context.getString(R.string.ask_answer_retract));
                    } else {
                        gameAnswer(false);
                    }
                } else {
                    updateAsk(1,
                            hint + context.getString(R.string.ask_retract));
                }
                chatList.add(new ChatEntry(uid, myUid, context.getString(R.string.ask_retract)));
                boardCast.sendLocalBroadcast("GAME_CHAT");
                break;
            case 2:
                // When the position is already a rule draw, the opponent's draw request is met at
                // once with a draw offer. No dialog opens and this.mid stays as it was.
                if (game.getCurrentGameState() == GameState.DRAW_50 ||
                        game.getCurrentGameState() == GameState.DRAW_NO_MATE ||
                        game.getCurrentGameState() == GameState.DRAW_REP) {
                    //欲求和，但局面已满足规则和棋，直接回应求和
                    if (shotChart) {
                        sendWork.gameOffer(2);
                    }
                    break;
                }
                this.mid = mid;
                if (shotChart) {
                    if (enableDraw) {
                        updateAsk(0,
                                hint + context.getString(R.string.ask_answer_draw));
                    } else {
                        gameAnswer(false);
                    }
                } else {
                    updateAsk(1,
                            hint + context.getString(R.string.ask_draw));
                }
                chatList.add(new ChatEntry(uid, myUid, context.getString(R.string.ask_draw)));
                boardCast.sendLocalBroadcast("GAME_CHAT");
                break;
        }
    }

    public int getCountDraw() {
        return countDraw;
    }

    public boolean isContinueDraw() {
        return continueDraw;
    }

    private void updateChat(int uid, String message) {
        if (this.gui != null) {
            this.gui.addShot(uid, message);
        }
    }

    private void updateAsk(int mode, String message) {
        if (this.gui != null) {
            this.gui.showDialog(mode, message);
        }
    }

    public void gameResign() {
        sendWork.gameOffer(3);
    }

    public void gameDrawRep() {
        int myUid = LoginManager.getInstance(context).getUID();
        sendWork.gameOffer(2);
        sendWork.gameAsk(myUid, 2, context.getString(R.string.ask_answer_draw_rep));
    }

    /**
     * Unlike gameDrawRep, this also counts the offer and sets continueDraw until the next move.
     */
    public void gameDraw() {
        int myUid = LoginManager.getInstance(context).getUID();
        sendWork.gameOffer(2);
        sendWork.gameAsk(myUid, 2, context.getString(R.string.ask_answer_draw));

        countDraw++;
        continueDraw = true;
    }

    public void gameRetract() {
        int myUid = LoginManager.getInstance(context).getUID();
        sendWork.gameOffer(1);
        sendWork.gameAsk(myUid, 1,
                context.getString(R.string.ask_answer_retract));
    }

    public void gameChat(String message) {
        int myUid = LoginManager.getInstance(context).getUID();
        sendWork.gameChat(myUid, message);
    }

    /**
     * Uses this.mid to tell which request is being answered. Agreement also sends the matching
     * offer. For a repetition draw no text message is sent: agreeing sends only the offer, and
     * refusing just closes the dialog (mode -1).
     */
    public void gameAnswer(boolean answer) {
        int myUid = LoginManager.getInstance(context).getUID();
        if (answer) {
            if (this.mid == 1) {
                sendWork.gameOffer(1);
                sendWork.gameAsk(myUid, 4,
                        context.getString(R.string.agree_retract));
            } else if (this.mid == 2) {
                sendWork.gameOffer(2);
                if (game.getCurrentGameState() == GameState.DRAW_REP) {
                    //重复局面和棋时只回应求和
                } else {
                    sendWork.gameAsk(myUid, 4,
                            context.getString(R.string.agree_draw));
                }
            }
        } else {
            if (this.mid == 1) {
                sendWork.gameAsk(myUid, 5,
                        context.getString(R.string.disagree_retract));
            } else if (this.mid == 2) {
                if (game.getCurrentGameState() != GameState.DRAW_REP) {
                    sendWork.gameAsk(myUid, 5,
                            context.getString(R.string.disagree_draw));
                } else {
                    //关闭dialog
                    updateAsk(-1, null);
                }
            }
        }
    }

    /**
     * Server clocks replace local ones except in three cases. -1 keeps the local value. A reading
     * above MAX_MOVE_TIME becomes 1000 ms. For this player's own side a difference within 5 s
     * keeps the local value: host 0 with 60,000 local and 57,000 reported keeps 60,000, but a
     * report of 50,000 is taken.
     */
    private void fixTime(int wLeft, int bLeft) {
        int oTime = game.getRemainingTime(true);
        int mTime = game.getRemainingTime(false);
        if (wLeft > MAX_MOVE_TIME) wLeft = 1000;
        if (bLeft > MAX_MOVE_TIME) bLeft = 1000;
        if (wLeft == -1 || host == 0 && Math.abs(oTime - wLeft) <= 5000) wLeft = oTime;
        if (bLeft == -1 || host == 1 && Math.abs(mTime - bLeft) <= 5000) bLeft = mTime;
        game.setBaseTime(game.whiteMove(), wLeft, bLeft);
        game.startTime();
        updateTime();
    }

    /**
     * Created without a Looper argument, so it runs on the thread that built the singleton. Each
     * pass reschedules itself after the delay returned by updateTime, clamped to 1–1000 ms.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendEmptyMessageDelayed(0, Math.max(1, Math.min(1000, updateTime())));
        }
    };

    /**
     * Clears any pending message first so only one poll chain runs.
     */
    private void startTimeHandler() {
        stopTimeHandler();
        timeHandler.sendEmptyMessage(0);
    }

    private void stopTimeHandler() {
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Refreshes the screen and sounds from the side-to-move's remaining time oLeft, and returns
     * the ms until the next display boundary.
     */
    private int updateTime() {
        //本次行棋剩余时间
        int wLeft = game.getRemainingTime(true);
        int bLeft = game.getRemainingTime(false);
        int oLeft = game.whiteMove() ? wLeft : bLeft;
        boolean isSelf = host == 0 && game.whiteMove() || host == 1 && !game.whiteMove();
        boolean needStopTick = true;
        // Under 10 s a positive remainder plays the mover's tick. At zero or below, and only on
        // this player's own turn, the timeout is reported and its sound played once.
        if (oLeft < 10000) {
            if (oLeft > 0) {
                if (game.whiteMove()) {
                    playWhiteTick();
                } else {
                    playBlackTick();
                }
                isTimeOut = false;
                needStopTick = false;
            } else if (isSelf) {
                //己方超时，发送超时消息
                sendWork.gameOffer(4);
                playTimeout();
            }
        } else if (game.getIndex() < 2 && entry.getTime() * 60 * 1000 - oLeft > 50000) {
            boolean shotHint = isSelf && !isOneMinute && gui != null;
            if (shotHint) {
                isOneMinute = true;
                gui.showDialog(4, context.getString(R.string.hint_one_minute_move));
            }
        }
        if (needStopTick) {
            stopTick();
        }
        if (gui != null) {
            gui.updateTime(game.whiteMove(), wLeft, bLeft);
        }
        // oLeft 12,345 gives 345 ms so the next update lands on a whole second; oLeft 5,432 gives
        // 32 ms for tenth-second updates; overtime waits 1000 ms.
        return oLeft < 0 ? 1000 : oLeft < 10000 ? oLeft % 100 : oLeft % 1000;
    }

    /**
     * Stops black's tick first when the turn changes, then starts white's only if it is not
     * already playing.
     */
    private void playWhiteTick() {
        if (isBlackTick) {
            stopTick();
        }
        if (!isWhiteTick) {
            isWhiteTick = true;
            sound.playTick();
        }
    }

    private void playBlackTick() {
        if (isWhiteTick) {
            stopTick();
        }
        if (!isBlackTick) {
            isBlackTick = true;
            sound.playTick();
        }
    }

    private void stopTick() {
        if (isWhiteTick || isBlackTick) {
            isWhiteTick = false;
            isBlackTick = false;
            sound.stopTick();
        }
    }

    private void playTimeout() {
        if (!isTimeOut) {
            isTimeOut = true;
            sound.playTimeout();
        }
    }

    public GameEntry getEntry() {
        return entry;
    }

    public void setEntry(GameEntry entry) {
        this.entry = entry;
    }

    /**
     * Needs entry and game set, since it reads both directly. A finished game shows its end screen
     * straight away.
     */
    public void setGui(GameGui gui) {
        this.gui = gui;
        this.gui.initGui(host, entry, wSkin, bSkin);
        updatePosition();
        updateTime();
        updateWatchNumber();
        updatePlayerState();
        if (entry.getResult() != 0) {
            gui.gameEnd(host, entry);
        }
    }

    private void updatePosition() {
        if (gui != null) {
            gui.setPosition(game.getCurrentPos(), game.getCurrentMove());
        }
    }

    /**
     * Bit 0 is white and bit 1 is black; state 2 marks white offline and black online.
     */
    public void receivePlayerState(byte state) {
        wState = (state & 1) != 0;
        bState = (state & 2) != 0;
        updatePlayerState();
    }

    private void updatePlayerState() {
        if (gui != null) {
            gui.updatePlayerState(wState, bState);
        }
    }

    public void receiveWatchNumber(int num) {
        if (entry == null) {
            return;
        }
        this.num = num;
        updateWatchNumber();
    }

    private void updateWatchNumber() {
        if (gui != null) {
            gui.updateWatchNumber(num);
        }
    }

    public boolean isPlayer() {
        return host == 0 || host == 1;
    }

    public boolean isPlayerMove() {
        return host == 0 && game.whiteMove()
                || host == 1 && !game.whiteMove();
    }

    /**
     * Redo follows only default children; canUndo is false at the root, whose move is null.
     */
    public boolean canRedo() {
        return node.getDefaultChild() != null;
    }

    public boolean canUndo() {
        return node.move != null;
    }

    /**
     * Rebuilds the position at the cursor by replaying the default line from the start. It then
     * applies the cursor's default child on a copy and animates that single step. If the cursor is
     * not on the default line, nothing moves.
     */
    public void redo() {
        if (canRedo()) {
            GameNode nextNode = game.getRootNode();
            Position curPos = entry.getStartPos();
            while ((nextNode = nextNode.getDefaultChild()) != null) {
                if (nextNode.getParent() == node) {
                    Position defaultPos = new Position(curPos);
                    Move move = nextNode.move;
                    game.getRule().makeMove(defaultPos, move, new UndoInfo());
                    node = nextNode;
                    if (this.gui != null) {
                        this.gui.makeMove(curPos, move, defaultPos);
                    }
                    break;
                } else {
                    game.getRule().makeMove(curPos, nextNode.move, new UndoInfo());
                }
            }
        }
    }

    /**
     * Replays the default line up to the cursor so curPos is the position before the cursor's
     * move. The cursor then steps to its parent, and the step is animated backwards.
     */
    public void undo() {
        if (canUndo()) {
            GameNode nextNode = game.getRootNode();
            Position curPos = game.getStartPos();
            while ((nextNode = nextNode.getDefaultChild()) != null) {
                if (nextNode == node) {
                    Position defaultPos = new Position(curPos);
                    Move move = node.move;
                    game.getRule().makeMove(defaultPos, move, new UndoInfo());
                    node = node.getParent();
                    if (this.gui != null) {
                        this.gui.undoMove(defaultPos, move, curPos);
                    }
                    break;
                } else {
                    game.getRule().makeMove(curPos, nextNode.move, new UndoInfo());
                }
            }
        }
    }

    /**
     * True when the user is viewing the live position rather than browsing history.
     */
    public boolean isCurrent() {
        return node == game.getCurrentNode();
    }

    public void undos() {
        node = game.getRootNode();
        if (gui != null) {
            gui.setPosition(game.getStartPos(), null);
        }
    }

    public void redos() {
        node = game.getCurrentNode();
        if (gui != null) {
            gui.setPosition(game.getCurrentPos(), game.getCurrentMove());
        }
    }

    public void submitAnalyseData() {
    }

    /**
     * The context passed on the first call is kept for the life of the process; later arguments
     * are ignored.
     */
    public static GameManager getInstance(Context context) {
        if (instance == null) {
            instance = new GameManager(context);
        }
        return instance;
    }

    /**
     * Finds this app's process by package name. It reports background for any importance other
     * than foreground, and reports false when the process is not listed.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
