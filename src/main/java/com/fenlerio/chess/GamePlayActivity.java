/*
 * Runs one side of an online two-player chess game: it parses the start or reconnect payload from
 * the Intent, builds the board, clocks and DroidChessController, and then exchanges JSON-like text
 * with NettyService. Local taps go through the gesture listener into ctrl and out as Message2.
 * Service broadcasts reach nettyEvent, which replays opponent moves and handles undo, draw,
 * resign, timeout, rematch, score and reconnect messages by opType. Both paths share state, color,
 * halfMoveCounter, wTime/bTime and tableId, and sendGameResult closes a game by moving state from
 * 0 to 1. A 10-second Message18 heartbeat, acknowledged by Message99, forces a re-login after
 * three beats with no matching reply.
 */
package com.fenlerio.chess;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.GameEndDialogControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.Game;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Pair;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Probe;
import com.fenlerio.stockfish.ProbeResult;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.stockfish.extend_func.PgnUtil;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.LogUtil;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.game.school.RematchGameEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.school_game.Message18;
import com.jaltavel.component_base.netty.message.school_game.Message2;
import com.jaltavel.component_base.netty.message.school_game.Message99;
import com.jaltavel.component_base.widgets.dialog.SingleChoiceDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Game screen that serves as the GUIInterface of its DroidChessController. The controller calls
 * back setPosition, setStatus, requestPromotePiece and moveSoundPlay, and the activity reacts to
 * mates, draws and promotions there. Engine-related callbacks have empty bodies or fixed return
 * values, because both sides are human: the local player taps moves in, and the opponent's moves
 * arrive over the socket and are fed to the controller as human moves too.
 */
@SuppressLint({"NewApi", "Override"})
@Deprecated
public class GamePlayActivity extends BaseActivity implements GUIInterface,
        ActivityCompat.OnRequestPermissionsResultCallback {

    // Taken from the HW_ID extra and passed back unchanged to GameHallActivity when the player
    // leaves with Back set to "back"; stays empty when the extra is absent.
    private String hwId = "";
    // Taken from the STU_ID extra and forwarded together with hwId when returning to the game
    // hall.
    private String stuId = "";
    // Broadcast receiver registered in QueueResponse and unregistered in onDestroy; every netty
    // message for this screen enters through it.
    GamePlay gameplay = new GamePlay();
    private GestureDetector gestureDetector;
    private static final String TAG = "GamePlayActivity";
    private DroidChessController ctrl;
    // Orientation of the piece board: toggled whenever the local colour changes to or from black,
    // then pushed to cb.setFlipped so the local player's pieces are drawn at the bottom.
    private boolean boardFlipped;
    private ChessBoardPlay cb;
    private PromotionDialog promotionDialog;
    private ChoiceDialogControl dialogChoice;
    private GameEndDialogControl dialogControl;
    private LoadingDialogControl dialogLoading;
    private CheckerBoard board;
    // Opponent profile from friend/getUserAllInfo.do. It stays null until that response arrives,
    // becomes an empty object on HTTP failure so isNull lookups still answer, and has its
    // cur_score rewritten after an opType 22 score settlement.
    private JSONObject ravilObj;
    private HttpPostTask mAuthTask;
    private UserEntity mUserEntity;

    // Local player's colour as the server sends it: isMyTurn treats "0" as white and "1" as black,
    // and any other value means the local player never has the move.
    private String color;
    // Last "side" value from a netty message, rewritten by every message (empty when absent), and
    // echoed back in the undo agreement.
    private String side;
    // Colour field of the most recent opType 21 undo message, sent back unchanged when the local
    // player agrees to the undo.
    private String uodoColor;
    // Background code for the end dialog, set by sendGameResult: 0 for a win, 1 for a draw, 2 for
    // a loss.
    private int resultType;
    private GameMode gameMode;
    private int state = 0;//0：游戏中，1：游戏结束
    // Main-thread handler used only for delayed dialog updates, such as dismissing a refusal
    // notice after 2 seconds.
    private Handler mHandler = new Handler();
    // Holds the from/to squares of the most recent opponent promotion. Its toString plus a piece
    // letter is looked up in ctrl to get the full promotion move.
    private Move promotionMove;
    private String postUri;
    private PGNOptions pgnOptions;
    private BookOptions bookOptions;
    private Utils util;
    private CircleImageView leftImg, rightImg;
    // isPromotion is set when the promotion dialog reports a piece. sureUndo becomes true once
    // recordMove has counted at least two moves. isUndo blocks a second undo request until a new
    // move is sent or received.
    private boolean isPromotion, sureUndo, isUndo;
    private SharedPreferences sharedPreferences;
    // Read from the "userInfo" preferences; 0 lets moveSoundPlay play the move sound, and any
    // other value silences it.
    private int soundOff;
    // Consulted by moveSoundPlay; when true each move also triggers a 500 ms vibration.
    private boolean vibrateEnabled;
    private String cachePath;
    // Move counters used only for undo eligibility. recordMove raises both for each plain opponent
    // move, undo lowers them by one or two, gameRestart zeroes them, and a reconnect sets them to
    // the restored tree length plus one.
    private int afterMoveNum = 0, afterUndoMoveNum = 0;
    private TextView leftScore, rightScore, leftName, rightName, leftLevel, rightLevel;
    // "back" means leaving the game opens GameHallActivity with the HW_ID and STU_ID extras; any
    // other value just closes this screen. rivalId is the opponent's user id sent to the profile
    // lookup.
    private String Back = "", rivalId;
    // Once a payload is parsed these hold each side's remaining time in milliseconds as decimal
    // strings: a 10-minute game stores "600000". The countdown parses, decrements and rewrites
    // them every second.
    private String wTime = "0:00", bTime = "0:00";
    // Increment in seconds added to the mover's clock after each local move, as second * 1000
    // milliseconds.
    private int second;
    // fenStr is the starting FEN of the current game, set in gameRestart. Its side-to-move field
    // decides the Message2 numbering in getIndexForMessage2.
    private String tableId, fenStr, chipId, resourceUrl;
    private MediaPlayer moveSound;
    // Half-moves played in the current game. It rises by one for each local and each received
    // move, falls by one or two on undo, and returns to 0 on restart. It gates resigning (at least
    // 4) and offering a draw (at least 6), and numbers Message2 and Message18.
    private int halfMoveCounter = 0;
    private TextView leftTime, rightTime;
    // Drives the once-a-second countdown loop below; gameRestart starts it and onDestroy removes
    // its callbacks.
    Handler handler = new Handler();
    // Countdown tick: while the game runs, one second is taken from the clock of the side to move,
    // both clocks are redrawn, and the tick reposts itself. When a clock goes below zero the game
    // ends on time. Once state is 1, the loop stops and only sets timeOver.
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                if (state == 0) {
                    int remainingTime;
                    // Uses the same controller flag as isMyTurn: when it reports white, the white
                    // clock runs, otherwise the black one.
                    if (ctrl.getPlayColorForWhite()) {
                        remainingTime = Integer.parseInt(wTime) - 1000;
                        wTime = remainingTime + "";
                    } else {
                        remainingTime = Integer.parseInt(bTime) - 1000;
                        bTime = remainingTime + "";
                    }
                    // A negative value means the clock passed zero. Example: "1500" becomes 500
                    // and shows 0:00; the next tick gives -500 and ends the game. A timeout on our
                    // own turn is sent as type 3 (our loss), otherwise as type 4 (opponent's
                    // loss).
                    if ((remainingTime) < 0) {
                        // Drops any pending tick. The postDelayed below still schedules one more,
                        // but sendGameResult has set state to 1 by then, so that final tick only
                        // sets timeOver.
                        handler.removeCallbacks(runnable);
                        if (isMyTurn()) {
                            //我方超时
                            sendGameResult(3, true);
                        } else {
                            //对方超时
                            sendGameResult(4, true);
                        }
                    } else {
                        // Left always shows the white clock and right the black clock, formatted
                        // by Utils as m:ss.
                        leftTime.setText(util.getTime(wTime, "m:ss"));
                        rightTime.setText(util.getTime(bTime, "m:ss"));
                    }
                    handler.postDelayed(this, 1000);
                } else {
                    // Records that the countdown stopped because the game ended; gameRestart
                    // clears it when a new game begins.
                    timeOver = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // Subscription handle of the heartbeat interval. It is captured in onSubscribe so disposeTimer
    // can stop the heartbeat from any game-ending path.
    private Disposable mTimerDisposable;
    // One listener for the four toolbar buttons, dispatched by view id: back leads to exitGame,
    // hisBtn to resign, settledBtn to a draw offer and chatBtn to an undo request. Resign, draw
    // and undo are ignored once state is 1.
    View.OnClickListener ButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared field list (fresh signalKey, user ids, user name, table and type REQUEST)
            // that is spliced into the draw and undo request bodies. It is built on every click,
            // including the back button.
            String signalKey = UUID.randomUUID() + "";
            String event = "signalKey:'" + signalKey + "',userId:'"
                    + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                    + "',userName:'" + mUserEntity.getUserName() + "',tableId:'"
                    + tableId + "',type:'REQUEST'";
            int id = v.getId();
            if (id == R.id.backBtn) {
                exitGame();
            } else if (id == R.id.hisBtn) {  //认输
                if (state == 0) {
                    // Four half-moves means each side has moved twice, matching the toast that
                    // forbids resigning within two rounds.
                    if (halfMoveCounter >= 4) {
                        dialogChoice.setContext("提示", "您是否要认输?");
                        dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                            public void CallBackListener(String result) {
                                if (result.equals("Yes")) {
                                    // Resignation code that case 1 of sendGameResult puts into the
                                    // type field of the opType 22 result record.
                                    gameType = 11;
                                    sendGameResult(1, true);
                                }
                                dialogChoice.dismiss();
                            }
                        });
                        dialogChoice.show();
                    } else {
                        Toast.makeText(baseApp, "两回合之内不可以认输", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (id == R.id.settledBtn) {   //和棋
                if (state == 0) {
                    // Six half-moves, so each side has moved three times before a draw can be
                    // offered, as the toast says.
                    if (halfMoveCounter >= 6) {
                        // A draw may only be offered while it is the local player's move;
                        // otherwise a toast tells the player to offer it on their own turn.
                        if (isMyTurn()) {
                            dialogLoading.setContext("请求和棋，等待对方回应...");
                            dialogLoading.show();
                            // Reply window for the draw offer. If the loading dialog still shows
                            // the waiting text after 10 seconds, no opType 24 reply has changed
                            // it, so it is relabelled as a refusal and can then be dismissed by
                            // touching outside.
                            int timeOut = 10000;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialogLoading.getContext().equals("请求和棋，等待对方回应...")) {
                                        dialogLoading.setOnTouchOutside(true);
                                        dialogLoading.setContext("对方拒绝和棋...");
                                    }
                                }
                            }, timeOut);
                            // opType 24 with event DRAW and state 0 is the draw request. The
                            // opponent answers with an opType 24 RESPONSE that nettyEvent handles.
                            String drawEvent = "{opType:'24'," + event + ",event:'DRAW',state:'0'}";
                            NettyService.getInstance().writeAndFlush(drawEvent);
                        } else {
                            Toast.makeText(baseApp, "请在您下棋时提和", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(baseApp, "三回合之内不可以提和", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (id == R.id.chatBtn) {  //悔棋
                if (state == 0) {
                    // sureUndo is false until recordMove has counted two received moves, so no
                    // undo is possible within the first round, as the toast says.
                    if (sureUndo) {
                        // Checked again because a previous undo can lower afterUndoMoveNum below 2
                        // after sureUndo has become true.
                        if (afterUndoMoveNum > 1) {
                            // isUndo stays true from the last executed undo until a move is sent
                            // or received, which blocks two undos in a row.
                            if (!isUndo) {
                                dialogLoading.setContext("请求悔棋，等待对方回应...");
                                dialogLoading.show();
                                // side is "0" when the controller reports white to move and "1"
                                // otherwise. The responder echoes it back, and the requester
                                // compares it with the colour in the agreement to choose which
                                // toast to show.
                                String undoEvent = "{opType:'21'," + event + ",event:'UNDO',color:'" + color
                                        + "',side:'" + (ctrl.getPlayColorForWhite() ? "0" : "1") + "'}";
                                NettyService.getInstance().writeAndFlush(undoEvent);
                            } else {
                                Toast.makeText(baseApp, "不可以连续悔棋", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(baseApp, "不可以连续悔棋", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(baseApp, "一回合之内不可以悔棋", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    // Gesture handling for the board. A move is processed on touch-down rather than tap-up, so
    // each press immediately selects a square or completes a move. Double taps and scrolls are
    // consumed so they are not handled any further.
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        private float scrollX = 0f;
        private float scrollY = 0f;

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            handleClick(e);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event, MotionEvent e2, float dx, float dy) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A completed tap cancels any pending long-press on the board view.
            cb.cancelLongPress();
            return true;
        }

        // Local move path: ignores touches unless the game is running and it is our turn. The
        // first press selects a piece and a later press returns a move. The move goes to ctrl, our
        // clock gets its increment, and for non-promotions a Message2 is sent at once. Any
        // exception here is dropped, so a failed tap simply has no effect.
        private final void handleClick(MotionEvent event) {
            try {
                if (state == 0 && isMyTurn()) {
                    isPromotion = false;
                    int sq = cb.eventToSquare(event);
                    Move move = cb.mousePressed(sq);
                    // A null move means the press only selected a square; equal from and to
                    // squares mean the same square was pressed twice, so neither case is a move.
                    if ((move != null) && (move.from != move.to)) {
                        ctrl.makeHumanMove(move, 0);

                        //自己走棋 更新时间
                        if (color.equals("0")) {
                            // Adds the increment to our own clock: with second = 5 and wTime
                            // "59000", wTime becomes "64000".
                            int before = Integer.parseInt(wTime);
                            wTime = before + second * 1000 + "";
                        } else {
                            int before = Integer.parseInt(bTime);
                            bTime = before + second * 1000 + "";
                        }
                        String piece = cb.getPiece(move.from);
                        ctrl.getCurrentNode();
                        // Refreshes the tablebase hint decorations for the square now selected on
                        // the board; a negative square clears them.
                        setEgtbHints(cb.getSelectedTo());
                        String signalKey = UUID.randomUUID() + "";
                        //判断是否升变, boolean类型
                        isPromotion(piece, move.to);
                        //更新本地记录的记号数
                        halfMoveCounter = halfMoveCounter + 1;
                        // Only plain moves are reported here. For a pawn reaching the last rank,
                        // ctrl asks for a piece through requestPromotePiece, and the dialog
                        // callback in onCreate sends Message2 with the chosen piece code.
                        if (!isMovePromotion(piece, move)) {
                            Message2 message2 = new Message2();
                            message2.setOpType(String.valueOf(2));
                            message2.setSignalKey(UUID.randomUUID().toString());
                            message2.setInterfaceX(String.valueOf(1));
                            message2.setTableId(tableId);
                            message2.setUuid(mUserEntity.getUuid());
                            message2.setUserId(mUserEntity.getUserId());
                            message2.setIndex(String.valueOf(getIndexForMessage2()));
                            message2.setFrom(String.valueOf(move.from));
                            message2.setTo(String.valueOf(move.to));
                            // Promotion code 0 marks a plain move, which case 0 of nettyEvent's
                            // opType 2 handling replays directly.
                            message2.setPromotion(String.valueOf(0));
                            // Carries the last move of the controller's PGN text, taken after the
                            // move was made.
                            message2.setText(PgnUtil.getLastPgn(ctrl.getPGN(false)));

                            Log.d(TAG, "handleClick: " + GsonProvider.get().toJson(message2));
                            NettyService.getInstance().writeAndFlush(GsonProvider.get().toJson(message2));
                            // Sending a new move lifts the block on consecutive undo requests.
                            isUndo = false;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    private Handler handlerTimer = new Handler();

    // Asks the controller to refresh its clock data. Exceptions, including those thrown after
    // onDestroy clears ctrl, are swallowed.
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                ctrl.updateRemainingTime();
            } catch (Exception e) {
            }
        }
    };
    // Set by the countdown when it stops after the game ended; reset at the next gameRestart.
    private boolean timeOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: dialogs must exist before init, because gameRestart
        // dismisses dialogLoading, and the receiver is registered last, so netty messages are
        // handled only after ctrl and the board exist.
        super.onCreate(savedInstanceState);
        // 设置当前主布局
        setView(R.layout.activity_game_play, true);
        // The local user comes from the last stored UserEntity row; its ids, name, score and
        // avatar are used in every outgoing message.
        mUserEntity = readUser();
        util = Utils.getInstance();

        if (getIntent().hasExtra("Back")) {
            Back = getIntent().getStringExtra("Back");
        }
        if (getIntent().hasExtra("HW_ID")) {
            hwId = getIntent().getStringExtra("HW_ID");
        }
        if (getIntent().hasExtra("STU_ID")) {
            stuId = getIntent().getStringExtra("STU_ID");
        }
        dialogChoice = new ChoiceDialogControl(GamePlayActivity.this);
        dialogLoading = new LoadingDialogControl(GamePlayActivity.this);
        promotionDialog = new PromotionDialog(GamePlayActivity.this);
        // Completes a local promotion. The chosen index goes to ctrl, and Message2 is sent with
        // the piece code from getPromotion. Index 0 to 3 become 5, 4, 3, 2 for white and 11, 10,
        // 9, 8 for black, which the receiver maps back to q, r, b, n: black picking index 1 sends
        // 10 and the opponent appends "r".
        promotionDialog
                .setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
                    public void CallBackListener(int result) {
                        ctrl.reportPromotePiece(result);
                        isPromotion = true;
                        String moveStr = ctrl.getCurrentNode().moveStr;
                        Move rm = ctrl.getPromotePiece();
                        // Strips check and mate marks and keeps the text after "=": "e8=Q+"
                        // becomes "e8=Q" and then "Q".
                        String move = moveStr.replace("+", "");
                        move = move.replace("#", "");
                        int index = move.indexOf("=");
                        String p = move.substring(index + 1, move.length());

                        int promotion = getPromotion(result);

                        String signalKey = UUID.randomUUID() + "";
                        Message2 message2 = new Message2();
                        message2.setOpType(String.valueOf(2));
                        message2.setSignalKey(UUID.randomUUID().toString());
                        message2.setInterfaceX(String.valueOf(1));
                        message2.setTableId(tableId);
                        message2.setUuid(mUserEntity.getUuid());
                        message2.setUserId(mUserEntity.getUserId());
                        message2.setIndex(String.valueOf(getIndexForMessage2()));
                        message2.setFrom(String.valueOf(rm.from));
                        message2.setTo(String.valueOf(rm.to));
                        message2.setPromotion(String.valueOf(promotion));
                        message2.setText(PgnUtil.getLastPgn(ctrl.getPGN(false)));
                        NettyService.getInstance().writeAndFlush(GsonProvider.get().toJson(message2));

                    }
                });
        dialogControl = new GameEndDialogControl(GamePlayActivity.this);
        // End-dialog buttons: 4 closes this screen and posts a RematchGameEvent on the EventBus
        // for another screen to start the next game; 5 shows a "not yet available" toast.
        dialogControl
                .setOnDialogCallBackListener(new GameEndDialogControl.gameEndDialogCallBack() {
                    public void CallBackListener(int result) {
                        switch (result) {
                            case 4:
                                //再来一局
                                finish();
                                EventBus.getDefault().post(RematchGameEvent.newInstance());
                                break;
                            case 5:
                                Toast.makeText(GamePlayActivity.this, "暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }
                });
        try {
            Intent intent = getIntent();

            //首先是获取 gameBeginNettyInfo， 若不存在 则取出 continuance
            String nettyData = intent.getStringExtra("gameBeginNettyInfo");
            Log.d(TAG, "onCreate: gameBeginNettyInfo: " + nettyData);
            if (TextUtils.isEmpty(nettyData)) {
                nettyData = intent.getStringExtra("continuance");
                Log.d(TAG, "onCreate: optype2: " + nettyData);
            }
            // Parses the payload, builds the board and starts the game; a failure inside init is
            // reported as a toast there, and anything thrown here is shown by the catch below.
            init(nettyData);

            // Registers the receiver only after init, so broadcasts sent before this point do not
            // reach nettyEvent.
            QueueResponse();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    // LitePal returns the newest stored user row, or null when none is stored.
    private UserEntity readUser() {
        return LitePal.findLast(UserEntity.class);
    }

    // Turns the launch payload into game state. opType 95 is a reconnect snapshot whose fields sit
    // inside an "attr" JSON string; opType 3 is a fresh game with top-level fields. Both then go
    // through gameRestart, and a snapshot is replayed afterwards by analysisContinuance. An empty
    // payload skips parsing and only builds the views and the controller.
    private void init(String nettyData) {
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        soundOff = sharedPreferences.getInt("soundOff", 0);
        try {
            // Base address for the HTTP calls, taken from the serverUrl inherited from the base
            // activity.
            postUri = serverUrl;
            String optype = "";
            String pgn = "";
            String status = "";
            String mark = "";
            String fen = "";
            String result = "";
            boolean continuance = false;
            if (!TextUtils.isEmpty(nettyData)) {
                JSONObject jsonObject = new JSONObject(nettyData);
                if (jsonObject.isNull("opType")) {
                    optype = "";
                } else {
                    optype = jsonObject.getString("opType");
                }

                // Reconnect snapshot: tableId comes from "id", and the clocks, colour, pgn,
                // status, mark, result and fen come from the nested attr object.
                if (optype.equals("95")) {

                    String model = "";
                    String attr = "";

                    if (jsonObject.isNull("model")) {
                        model = "";
                    } else {
                        model = jsonObject.getString("model");
                    }

                    if (jsonObject.isNull("id")) {
                        tableId = "";
                    } else {
                        tableId = jsonObject.getString("id");
                    }

                    if (jsonObject.isNull("attr")) {
                        attr = "";
                    } else {
                        attr = jsonObject.getString("attr");
                    }
                    // Without an attr string nothing is restored and continuance stays false, so
                    // only the top-level fields reach gameRestart.
                    if (!TextUtils.isEmpty(attr)) {
                        JSONObject attrObj = new JSONObject(attr);
                        if (attrObj.isNull("rivalId")) {
                            rivalId = "";
                        } else {
                            rivalId = attrObj.getString("rivalId");
                        }

                        if (attrObj.isNull("iden")) {
                            String iden = "";
                        } else {
                            String iden = attrObj.getString("iden");
                        }
                        if (attrObj.isNull("minite")) {
                            int minite = 0;
                        } else {
                            int minite = Integer.parseInt(attrObj.getString("minite"));
                        }
                        if (attrObj.isNull("second")) {
                            second = 0;
                        } else {
                            second = Integer.parseInt(attrObj.getString("second"));
                        }
                        // Remaining times as recorded on the server. gameRestart overwrites them,
                        // so they are saved before that call and put back by analysisContinuance.
                        if (attrObj.isNull("getwRemainTime")) {
                            wTime = "0";
                        } else {
                            wTime = attrObj.getString("getwRemainTime");
                        }
                        if (attrObj.isNull("getbRemainTime")) {
                            bTime = "0";
                        } else {
                            bTime = attrObj.getString("getbRemainTime");
                        }
                        if (attrObj.isNull("color")) {
                            color = "";
                        } else {
                            color = attrObj.getString("color");
                        }

                        if (attrObj.isNull("pgn")) {
                            pgn = "";
                        } else {
                            pgn = attrObj.getString("pgn");
                        }
                        if (attrObj.isNull("status")) {
                            status = "";
                        } else {
                            status = attrObj.getString("status");
                        }
                        if (attrObj.isNull("type")) {
                            String type = "";
                        } else {
                            String type = attrObj.getString("type");
                        }

                        if (attrObj.isNull("mark")) {
                            mark = "";
                        } else {
                            mark = attrObj.getString("mark");
                        }

                        if (attrObj.isNull("result")) {
                            result = "";
                        } else {
                            result = attrObj.getString("result");
                        }
                        if (attrObj.isNull("fen")) {
                            fen = "";
                        } else {
                            fen = attrObj.getString("fen");
                        }
                        // Copies the snapshot fields to the top level and reserializes the
                        // payload, so gameRestart can read tableId, color, fen and second under
                        // the same keys as an opType 3 message.
                        jsonObject.put("tableId", tableId);
                        jsonObject.put("color", color);
                        jsonObject.put("fen", fen);
                        jsonObject.put("second", String.valueOf(second));
                        nettyData = jsonObject.toString();
                        continuance = true;
                    }
                } else if (optype.equals("3")) {
                    Log.d(TAG, "init: optype: " + optype);

                    if (jsonObject.isNull("tableId")) {
                        tableId = "";
                    } else {
                        tableId = jsonObject.getString("tableId");
                    }

                    if (jsonObject.isNull("rivalId")) {
                        rivalId = "";
                    } else {
                        rivalId = jsonObject.getString("rivalId");
                    }
                    if (jsonObject.isNull("color")) {
                        color = "";
                    } else {
                        color = jsonObject.getString("color");
                    }

                    int minite;
                    if (jsonObject.isNull("minite")) {
                        minite = 0;
                    } else {
                        minite = Integer.parseInt(jsonObject.getString("minite"));
                    }
                    if (jsonObject.isNull("second")) {
                        second = 0;
                    } else {
                        second = Integer.parseInt(jsonObject.getString("second"));
                    }
                    wTime = minite * 60 * 1000 + "";
                    bTime = minite * 60 * 1000 + "";
                }
            }
            // 双方个人信息
            getUserInfoById(rivalId);

            leftTime = (TextView) findViewById(R.id.left_time);
            leftLevel = (TextView) findViewById(R.id.left_level);
            leftName = (TextView) findViewById(R.id.textViewLeftName);
            leftScore = (TextView) findViewById(R.id.textViewLeftScore);
            rightTime = (TextView) findViewById(R.id.tv_ascg_right_time);
            rightLevel = (TextView) findViewById(R.id.right_level);
            rightName = (TextView) findViewById(R.id.textViewRightName);
            rightScore = (TextView) findViewById(R.id.textViewRightScore);
            leftTime.setText(util.getTime(wTime, "m:ss"));
            rightTime.setText(util.getTime(bTime, "m:ss"));

            ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
            ImageView hisBtn = (ImageView) findViewById(R.id.hisBtn);
            ImageView settledBtn = (ImageView) findViewById(R.id.settledBtn);
            ImageView chatBtn = (ImageView) findViewById(R.id.chatBtn);

            backBtn.setOnClickListener(ButtonClick);
            hisBtn.setOnClickListener(ButtonClick);
            settledBtn.setOnClickListener(ButtonClick);
            chatBtn.setOnClickListener(ButtonClick);

            // Piece letters used when moves are turned into text, which keeps the PGN in Message2
            // in English notation.
            TextIO.setPieceNames("P N B R Q K");

            board = (CheckerBoard) findViewById(R.id.checkerBoard);
            cb = (ChessBoardPlay) findViewById(R.id.chessboard);
            cb.requestFocus();
            cb.setFocusable(true);
            cb.setClickable(true);
            // Each layout pass redraws the checkered background at the piece board's current size;
            // the listener is never removed, so later layout changes are followed too.
            cb.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            board.startDraw(cb.getWidth(), cb.getHeight());
                        }
                    }
            );

            ColorTheme.instance().readColors();
            cb.setColors();
            // All board touches are forwarded to the gesture detector, whose onDown runs
            // handleClick.
            this.gestureDetector = new GestureDetector(this.getstureListener);
            cb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
            leftImg = (CircleImageView) findViewById(R.id.leftUserImg);
            rightImg = (CircleImageView) findViewById(R.id.rightUserImg);
            // A black player sees the board flipped and the background toggled. gameRestart
            // compares against this colour later, so the first game does not flip it a second
            // time.
            if (color != null && color.equals("1")) {
                boardFlipped = !boardFlipped;
                cb.setFlipped(boardFlipped);
                board.toggleColor(cb.getWidth(), cb.getHeight(), 1);
            }

            // Opening book disabled: no book file and no randomness.
            this.bookOptions = new BookOptions();
            this.pgnOptions = new PGNOptions();
            bookOptions.filename = "";
            bookOptions.maxLength = 1000000;
            bookOptions.preferMainLines = false;
            bookOptions.tournamentMode = false;
            bookOptions.random = 0.0;
            // PGN settings: display uses local piece names without headers; import and export keep
            // variations, comments and NAGs; export omits player-action and clock data.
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
            cb.setPgnOptions(this.pgnOptions);

            // Controller with this activity as its GUI and no engine; it owns the position and
            // game tree that the moves go through.
            this.ctrl = new DroidChessController(this, null, this.pgnOptions);

            // Both sides are played as human moves: local taps and received Message2 moves both go
            // through makeHumanMove.
            this.gameMode = new GameMode(GameMode.TWO_PLAYERS);

            ctrl.setEngineStrength("GamePlay", 1000);

            // gameRestart resets both clocks, so the restored remaining times are kept here.
            String wRemainTime = wTime;
            String bRemainTime = bTime;
            //判断状态
            gameRestart(nettyData);

            // For a reconnect, the snapshot's moves, final status and clocks are applied on top of
            // the fresh game that gameRestart created.
            if (continuance) {
                analysisContinuance(wRemainTime, bRemainTime, pgn, fen, status, mark, result);
            }
        } catch (Exception e) {
            Toast.makeText(GamePlayActivity.this, "棋盘初始化异常，错误码: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    // Replays a reconnect snapshot. When the netty queue is empty the fen and pgn are loaded into
    // ctrl and the undo counters are set from the tree length. An END status is resolved into a
    // local result without sending anything, and the score line is read from mark. Finally the
    // saved clocks are restored.
    private void analysisContinuance(String wRemainTime, String bRemainTime, String pgn,
                                     String fen, String status, String mark, String result) {

        try {
            //只在netty队列为空的时候，再尝试读取 重连后恢复界面的数据
            boolean isCache = NettyService.nettyDatas.size() == 0;
            if (isCache) {
                //导入恢复的数据 设置好棋盘
                ctrl.setFENOrPGN(fen, pgn);
                //获取 ctrl里面记录的记号数
                afterUndoMoveNum = ctrl.getGameTreeLength() + 1;
                afterMoveNum = afterUndoMoveNum;
                ctrl.gotoNodeByIndex(afterMoveNum, cb);
            }

            if (!TextUtils.isEmpty(status)) {
                if (status.equals("END")) {
                    // The result is scored from white's side: "1" means white won, "0" white lost,
                    // "0.5" a draw. A white player with result "0" therefore gets type 1 (loss), a
                    // black player type 0 (win).
                    if (result.equals("0")) {
                        if (color.equals("0")) {
                            //自己失败
                            sendGameResult(1, false);
                        } else {
                            //自己胜利
                            sendGameResult(0, false);
                        }
                    } else if (result.equals("0.5")) {
                        //和棋
                        sendGameResult(2, false);
                    } else if (result.equals("1")) {
                        if (color.equals("0")) {
                            //自己胜利
                            sendGameResult(0, false);
                        } else {
                            //自己失败
                            sendGameResult(1, false);
                        }
                    }
                    // mark is a JSON array whose first element holds "white" and "black" JSON
                    // strings with the final score and the change; the entry for the local colour
                    // is used.
                    String cScore = "";
                    String add = "";
                    if (!TextUtils.isEmpty(mark)) {
                        JSONArray jsonArray = new JSONArray(mark);
                        if (jsonArray.length() != 0) {
                            JSONObject objTemp = jsonArray.getJSONObject(0);
                            if (color.equals("0")) {
                                JSONObject obj = new JSONObject(objTemp.getString("white"));
                                if (obj.isNull("score")) {
                                    cScore = "";
                                } else {
                                    cScore = obj.getString("score");
                                }

                                if (obj.isNull("add")) {
                                    add = "";
                                } else {
                                    add = obj.getString("add");
                                }
                            } else {
                                JSONObject obj = new JSONObject(objTemp.getString("black"));
                                if (obj.isNull("score")) {
                                    cScore = "";
                                } else {
                                    cScore = obj.getString("score");
                                }

                                if (obj.isNull("add")) {
                                    add = "";
                                } else {
                                    add = obj.getString("add");
                                }
                            }
                        }
                    }
                    String score = "";
                    // Formats the score line: score "1500" with add "12" gives "1500 +12", add
                    // "-8" gives "1500 -8", and an empty add counts as 0 and gives "1500 +".
                    int intAdd = TextUtils.isEmpty(add) ? 0 : Integer.parseInt(add);
                    if (intAdd >= 0) {
                        score = cScore + " +" + add;
                    } else {
                        score = cScore + " " + add;
                    }

                    // Keeps the result title already set by sendGameResult and only replaces the
                    // score text.
                    dialogControl.setContext(dialogControl.getResult(), score);
                }
            }
            // Restores the clocks saved before gameRestart, because gameRestart rebuilt them from
            // minite, which a snapshot does not carry.
            this.wTime = wRemainTime;
            this.bTime = bRemainTime;
        } catch (Exception e) {
            Toast.makeText(GamePlayActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    // Fetches the opponent's profile. The HTTP task is created lazily and reused; taskCancel
    // clears it so the next call builds a new one. The request carries the opponent's userId plus
    // the common parameters added by Utils.
    private void getUserInfoById(String rivalId) {
        // 获取参与者个人信息
        if (mAuthTask == null) {
            mAuthTask = new HttpPostTask();
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("userId", rivalId);
        util.SupplementParams(this, map, baseApp);
        mAuthTask.setTaskHandler(new getUserInfoHttpTaskHandler());
        mAuthTask.post(postUri + "friend/getUserAllInfo.do", map, null);
    }

    // Handles the profile response: the "data" string is parsed into ravilObj and the player
    // panels are redrawn. A missing data field becomes an empty string, which JSONObject cannot
    // parse, so the failure toast is shown instead.
    private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            String data = "";
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.isNull("data")) {
                        data = "";
                    } else {
                        data = jsonObject.getString("data");
                    }

                    ravilObj = new JSONObject(data);
                    // 设置上棋盘以及身份信息
                    setUserInfoByColor(color);
                } else {
                    Toast.makeText(GamePlayActivity.this, "获取对方信息失败，数据为null", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(GamePlayActivity.this, "获取对方信息失败，错误码:" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void progressUpdate(long progress, long total) {
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }

        @Override
        public void taskFailed(int code, String result) {
            // On failure, ravilObj becomes an empty object, so later isNull checks return empty
            // values; the panels are not redrawn.
            ravilObj = new JSONObject();
        }
    }

    // Places both players on screen. For any colour other than "1" the local player is on the left
    // and the opponent on the right; for "1" or null they swap sides. Avatars are loaded by Glide
    // from the resource_url prefix plus the stored path, with a default image on error. Exceptions
    // are only logged.
    private void setUserInfoByColor(String color) {
        Log.d(TAG, "setUserInfoByColor: 双方个人信息: " + ravilObj);
        try {
            String rivalName = "";
            String rivalScore = "";
            String rivalImg = "";
            String leftImgAvatar = "";
            String rightImgAvatar = "";
            if (ravilObj != null) {
                if (ravilObj.isNull("real_name")) {
                    rivalName = "";
                } else {
                    rivalName = ravilObj.getString("real_name");
                }

                if (ravilObj.isNull("cur_score")) {
                    rivalScore = "";
                } else {
                    rivalScore = ravilObj.getString("cur_score");
                }
            }

            if (color != null && !color.equals("1")) {
                //右侧为对方，左侧为自己
                rightName.setText(rivalName);
                rightScore.setText(rivalScore);
                leftName.setText(mUserEntity.getRealName());
                leftScore.setText(mUserEntity.getCurrScore());

                if (ravilObj.isNull("face_img")) {
                    rivalImg = "";
                } else {
                    rivalImg = ravilObj.getString("face_img");
                }
                rightImgAvatar = rivalImg;
                leftImgAvatar = mUserEntity.getAvatar();
            } else {
                //左侧为对方，右侧为自己
                rightName.setText(mUserEntity.getRealName());
                rightScore.setText(mUserEntity.getCurrScore());
                leftName.setText(rivalName);
                leftScore.setText(rivalScore);
                rightImgAvatar = mUserEntity.getAvatar();

                if (ravilObj.isNull("face_img")) {
                    rivalImg = "";
                } else {
                    rivalImg = ravilObj.getString("face_img");
                }
                leftImgAvatar = rivalImg;
            }
            Log.d(TAG, "setUserInfoByColor: leftAvatar: " + leftImgAvatar + " rightAvatar: " + rightImgAvatar);


            //获取rivalImg 设置头像
            Glide.with(this.getApplicationContext())
                    .load(getResources().getString(R.string.resource_url) + leftImgAvatar)
                    .centerCrop()
                    .dontAnimate()
                    .error(R.mipmap.ic_default_avatar)
                    .into(leftImg);
            Glide.with(this.getApplicationContext())
                    .load(getResources().getString(R.string.resource_url) + rightImgAvatar)
                    .centerCrop()
                    .dontAnimate()
                    .error(R.mipmap.ic_default_avatar)
                    .into(rightImg);
        } catch (Exception e) {
            Log.d(TAG, "setUserInfoByColor: " + e.getLocalizedMessage());
        }

    }

    /**
     * @return 发送给服务器的走棋序号, 黑方先走时加一
     */
    private int getIndexForMessage2() {
        // Turns fenStr's side-to-move into the move index sent in Message2. It returns
        // halfMoveCounter, plus one when the game started with black to move, so indices stay
        // aligned with a white-first numbering: black's first move from a black-to-move FEN has
        // counter 1 and is sent as 2.
        return io.reactivex.Observable.just(fenStr)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        return blackMoveFirst(s);
                    }
                })
                .map(new Function<Boolean, Integer>() {
                    @Override
                    public Integer apply(Boolean aBoolean) throws Exception {
                        Log.d(TAG, "apply: halfMoveCount: " + halfMoveCounter);
                        if (aBoolean) {
                            return halfMoveCounter + 1;
                        } else {
                            return halfMoveCounter;
                        }
                    }
                })
                .blockingFirst(-1);
    }

    // Decides whether a local move needs the promotion dialog: the piece must be "P" or "p", and
    // the target must lie on squares 56 to 63 for "P" or 0 to 7 otherwise. Example: "P" to 60
    // gives true. When a filter rejects the piece, no item reaches blockingFirst and its default
    // false is returned.
    private boolean isMovePromotion(String piece, Move move) {
        return io.reactivex.Observable.just(piece)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return piece == "P" || piece == "p";
                    }
                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        if (piece == "P") {
                            if (move.to >= 56 && move.to <= 63) {
                                return true;
                            }
                        } else {
                            if (move.to >= 0 && move.to <= 7) {
                                return true;
                            }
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
     * @param fenStr 当前fen
     * @return true: 黑方先走
     */
    private static boolean blackMoveFirst(String fenStr) {
        // Reads the second FEN field, the side to move, case-insensitively: "8/8/8/8/8/8/8/8 b - -
        // 0 1" gives true, "w" gives false. Fewer than two fields or any other letter is logged
        // and treated as white to move.
        String[] fields = fenStr.split(" ");
        if (fields.length < 2) {
            Log.d(TAG, "blackMoveFirst: 无法判定是否黑方先走");
            return false;
        }
        String sideToMove = fields[1].toLowerCase();
        if (sideToMove.equals("w")) {
            return false;
        } else if (sideToMove.equals("b")) {
            return true;
        } else {
            Log.d(TAG, "blackMoveFirst: 无法判定是否黑方先走");
            return false;
        }

    }

    // 发送netty消息(通用方法)
    public void sendNetty(int opType, int state, String event) {
        // Generic single-quoted JSON-like message with opType, state and event for the current
        // table and user; setStatus uses it to report automatic draws as opTypes 19 and 20.
        String signalKey = UUID.randomUUID() + "";
        String message = "{opType:'" + opType + "',signalKey:'" + signalKey + "',userId:'"
                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                + "',userName:'" + mUserEntity.getUserName() + "',tableId:'"
                + tableId + "',state:'" + state + "',event:'" + event + "'}";
        NettyService.getInstance().writeAndFlush(message);
    }

    // 获取当前正在走的步数
    private int getMoveIndex() {
        // Full-move number of the controller's current position.
        return ctrl.getPosition().fullMoveCounter;
    }

    // 退出游戏
    private void exitGame() {
        // Leaving the game. While it is running, the player must confirm an escape, which sends
        // opType 13 ESCAPE and costs points. After the game, leaving sends opType 4 OVER through
        // GameOver. Either way the screen is removed from the app's activity list, and the player
        // goes back to the game hall when Back is "back" or the screen just closes.
        if (state == 0) {
            dialogChoice.setContext("提示", "确定逃跑吗？\n将适当扣除积分哦!");
            dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                public void CallBackListener(String result) {
                    if (result.equals("Yes")) {
                        // 逃跑
                        String signalKey = UUID.randomUUID() + "";
                        // The escape is sent before navigating away, so the opponent's nettyEvent
                        // can end the game with case 13.
                        String event = "{opType:'13',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',tableId:'"
                                + tableId + "',event:'ESCAPE'}";
                        NettyService.getInstance().writeAndFlush(event);

                        baseApp.removeActivity(GamePlayActivity.this);
                        // Returning to the hall passes the HW_ID and STU_ID extras back, so that
                        // screen keeps its context.
                        if ("back".equals(Back)) {
                            Intent intent = new Intent();
                            intent.setClass(GamePlayActivity.this, GameHallActivity.class);
                            intent.putExtra("HW_ID", hwId);
                            intent.putExtra("STU_ID", stuId);
                            intent.putExtra("Back", "back");
                            startActivity(intent);
                            quit();
                        } else {
                            closeWindow();
                        }

                    } else if (result.equals("No")) {
                        dialogChoice.dismiss();
                    }
                }
            });
            dialogChoice.show();
        } else {
            GameOver();
            baseApp.removeActivity(GamePlayActivity.this);
            if ("back".equals(Back)) {
                Intent intent = new Intent();
                intent.setClass(this, GameHallActivity.class);
                intent.putExtra("Back", "back");
                intent.putExtra("HW_ID", hwId);
                intent.putExtra("STU_ID", stuId);
                startActivity(intent);
                quit();
            } else {
                closeWindow();
            }
        }
    }

    // 游戏结束
    private void sendGameResult(int type, boolean isSend) {
        // Ends the game with a result code: 0 win, 1 loss by resignation, 2 draw, 3 own timeout, 4
        // opponent timeout, 5 opponent resigned or disconnected, 6 opponent escaped. Only the
        // first call while state is 0 acts: it shows the end dialog and builds an opType 22 record
        // whose white and black arrays hold outcome, score, user id and a flag. The record is sent
        // only when isSend is true.
        try {
            // The heartbeat stops even when the game had already ended, so repeated calls still
            // leave no timer running.
            disposeTimer();
            if (state == 0) {
                state = 1;
                // A pending confirmation, such as a resign or escape prompt, is closed because its
                // action no longer applies.
                if (dialogChoice.isShowing()) {
                    dialogChoice.dismiss();
                }

                // myType gives the side to move 0 and the other side 1 in the black/white arrays of
                // cases 0, 3 and 4, so the side to move is scored as the loser. Example: white mates,
                // black is to move, and the message carries black:['0',…] and white:['1',…].
                boolean whiteToMove = ctrl.getPlayColorForWhite();
                int myType;
                if (whiteToMove) {
                    myType = 1;
                } else {
                    myType = 0;
                }
                ctrl.getCurrentNode();
                int rivalType = 0;
                if (myType == 0) {
                    rivalType = 1;
                }

                String event = "";
                // myScore/myUserId 为白方, rivalScore/rivalUserId 为黑方
                String rivalScore = "";
                String myScore = "";
                String rivalUserId = "";
                String myUserId = "";
                String signalKey = UUID.randomUUID() + "";

                // Outcome entries for the cases that use them: jRivalNumber goes into the black
                // array and jMyNumber into the white one. By default black gets 1 and white 0;
                // cases 1, 5 and 6 swap them when needed so that the winner gets 1.
                int jRivalNumber = 1;
                int jMyNumber = 0;
                // The my* values always describe white. A local white player supplies them from
                // mUserEntity; a black player takes them from ravilObj and puts their own data
                // into the rival* values.
                if (color.equals("0")) {
                    myScore = mUserEntity.getCurrScore();
                    myUserId = mUserEntity.getUserId();
                    if (ravilObj.isNull("cur_score")) {
                        rivalScore = "";
                    } else {
                        rivalScore = ravilObj.getString("cur_score");
                    }

                    if (ravilObj.isNull("user_id")) {
                        rivalUserId = "";
                    } else {
                        rivalUserId = ravilObj.getString("user_id");
                    }
                } else {
                    if (ravilObj.isNull("cur_score")) {
                        myScore = "";
                    } else {
                        myScore = ravilObj.getString("cur_score");
                    }

                    if (ravilObj.isNull("user_id")) {
                        myUserId = "";
                    } else {
                        myUserId = ravilObj.getString("user_id");
                    }

                    rivalScore = mUserEntity.getCurrScore();
                    rivalUserId = mUserEntity.getUserId();
                }

                switch (type) {
                    case 0:
                        resultType = 0;
                        dialogControl.setResult("胜利");
                        // Checkmate win: the outcome entries come from myType and rivalType, and
                        // the record type is fixed at 13.
                        event = "{opType:'22',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',black:['" + myType
                                + "','" + rivalScore + "','" + rivalUserId + "','1'],type:'13',white:['" + rivalType
                                + "','" + myScore + "','" + myUserId + "','1'],tableId:'" + tableId
                                + "',event:'RESTART'}";
                        disposeTimer();
                        break;
                    case 1:
                        resultType = 2;
                        dialogControl.setResult("失败");

                        // A resignation first sends opType 25 LOSE with state 1, which the
                        // opponent's case 25 shows as "opponent resigned".
                        event = "{opType:'25',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',tableId:'"
                                + tableId + "',event:'LOSE',state:'1'}";
                        if (isSend) {
                            NettyService.getInstance().writeAndFlush(event);
                        }

                        // A white resigner keeps black 1 and white 0; a black resigner gets black
                        // 0 and white 1, so the winner always holds 1.
                        if (!color.equals("0")) {
                            jRivalNumber = 0;
                            jMyNumber = 1;
                        }
                        event = "{opType:'22',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',black:['" + jRivalNumber
                                + "','" + rivalScore + "','" + rivalUserId + "','1'],type:'" + gameType + "',white:['" + jMyNumber
                                + "','" + myScore + "','" + myUserId + "','1'],tableId:'" + tableId
                                + "',event:'RESTART'}";
                        disposeTimer();
                        break;
                    case 2:
                        resultType = 1;
                        dialogControl.setResult("和棋");
                        // A draw gives both sides 0.5, with the draw kind taken from gameType.
                        event = "{opType:'22',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',black:['0.5','" + rivalScore + "','" + rivalUserId + "','1'],type:'" + gameType + "',white:['0.5','" + myScore + "','" + myUserId + "','1'],tableId:'" + tableId
                                + "',event:'RESTART'}";
                        disposeTimer();
                        break;
                    case 3:
                        resultType = 2;
                        dialogControl.setResult("超时");
                        // Own timeout: opType 25 LOSE with state 2 tells the opponent, whose case
                        // 25 then records a timeout win without sending.
                        if (isSend) {
                            event = "{opType:'25',signalKey:'" + signalKey + "',userId:'"
                                    + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                    + "',userName:'" + mUserEntity.getUserName() + "',tableId:'"
                                    + tableId + "',event:'LOSE',state:'2'}";
                            NettyService.getInstance().writeAndFlush(event);
                        }
                        // A fresh key is used so that the opType 25 and opType 22 messages of this
                        // case do not share a signalKey.
                        signalKey = UUID.randomUUID() + "";
                        event = "{opType:'22',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',black:['" + myType
                                + "','" + rivalScore + "','" + rivalUserId + "','1'],type:'12',white:['" + rivalType
                                + "','" + myScore + "','" + myUserId + "','1'],tableId:'" + tableId
                                + "',event:'RESTART'}";
                        disposeTimer();
                        break;
                    case 4:
                        resultType = 0;
                        dialogControl.setResult("超时");
                        // Opponent timeout: opType 25 WIN with state 2 is sent, and the opponent's
                        // case 25 then records its own timeout loss.
                        if (isSend) {
                            event = "{opType:'25',signalKey:'" + signalKey + "',userId:'"
                                    + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                    + "',userName:'" + mUserEntity.getUserName() + "',tableId:'"
                                    + tableId + "',event:'WIN',state:'2'}";
                            NettyService.getInstance().writeAndFlush(event);
                        }
                        signalKey = UUID.randomUUID() + "";
                        event = "{opType:'22',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',black:['" + myType
                                + "','" + rivalScore + "','" + rivalUserId + "','1'],type:'12',white:['" + rivalType
                                + "','" + myScore + "','" + myUserId + "','1'],tableId:'" + tableId
                                + "',event:'RESTART'}";
                        disposeTimer();
                        break;
                    case 5:
                        resultType = 0;
                        String jRivalType;
                        String jMyType;
                        // Local win after the opponent resigned or dropped. A white winner gives
                        // white outcome 1 and flag "1" and black 0 with flag "2"; a black winner
                        // gets the mirror image. The record type comes from gameType: 11 or 16.
                        if (color.equals("0")) {
                            jRivalType = "2";
                            jMyType = "1";
                            jRivalNumber = 0;
                            jMyNumber = 1;
                        } else {
                            jRivalType = "1";
                            jMyType = "2";
                        }

                        event = "{opType:'22',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',black:['" + jRivalNumber
                                + "','" + rivalScore + "','" + rivalUserId + "','" + jRivalType + "'],type:'" + gameType + "',white:['" + jMyNumber
                                + "','" + myScore + "','" + myUserId + "','" + jMyType + "'],tableId:'" + tableId
                                + "',event:'RESTART'}";

                        disposeTimer();
                        break;
                    // Same layout as case 5 for an opponent who escaped, with the record type
                    // fixed at 15.
                    case 6:
                        resultType = 0;
                        String jRivalType1;
                        String jMyType1;
                        if (color.equals("0")) {
                            jRivalType1 = "2";
                            jMyType1 = "1";
                            jRivalNumber = 0;
                            jMyNumber = 1;
                        } else {
                            jRivalType1 = "1";
                            jMyType1 = "2";
                        }

                        signalKey = UUID.randomUUID() + "";
                        event = "{opType:'22',signalKey:'" + signalKey + "',userId:'"
                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName() + "',black:['" + jRivalNumber
                                + "','" + rivalScore + "','" + rivalUserId + "','" + jRivalType1 + "'],type:'15',white:['" + jMyNumber
                                + "','" + myScore + "','" + myUserId + "','" + jMyType1 + "'],tableId:'" + tableId
                                + "',event:'RESTART'}";
                        disposeTimer();
                        break;
                }

                // The dialog background follows resultType: 0 win, 1 draw, 2 loss.
                dialogControl.setBackgroundByState(resultType);
                dialogControl.show();
                // With isSend false, as when replaying a snapshot or reacting to the opponent's
                // own report, the result is only displayed.
                if (isSend) {
                    NettyService.getInstance().writeAndFlush(event);
                }
            }
        } catch (JSONException e) {
            // Only JSONException from the ravilObj lookups is caught here; other exceptions reach
            // the caller.
            e.printStackTrace();
        }
    }

    // Changes the game state without the side effects of sendGameResult; used when the opponent's
    // side already records a draw.
    private void setGameState(int state) {
        this.state = state;
    }

    // Shows tablebase hints for the piece on sq: each target square the probe returns is drawn
    // with its ProbeResult as a decoration. A negative square or a null probe result clears all
    // decorations.
    private void setEgtbHints(int sq) {
        if (sq < 0) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<Pair<Integer, ProbeResult>> ml = Probe.getInstance()
                .movePieceProbe(cb.pos, sq);
        if (ml == null) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<ChessBoard.SquareDecoration> sdList = new ArrayList<ChessBoard.SquareDecoration>();
        for (Pair<Integer, ProbeResult> m : ml) {
            sdList.add(new ChessBoard.SquareDecoration(m.first, m.second));
        }
        cb.setSquareDecorations(sdList);
    }

    // Registers the netty broadcast receiver with RECEIVER_NOT_EXPORTED, so other apps cannot
    // deliver to it. The boot, shutdown and battery actions are in the filter, but GamePlay
    // ignores everything except the netty action. Because battery-changed is sticky, its current
    // intent is delivered at registration and ignored.
    private void QueueResponse() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ContextCompat.registerReceiver(this, gameplay, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // 开始计时器
    private void startTimer() {
        // Heartbeat: the first tick comes after 10 seconds and then every 10 seconds, produced on
        // the io scheduler and handled on the main thread. Each tick sends a Message18 carrying
        // halfMoveCounter, the table, the user and a fresh signalKey, and caches it until a
        // matching Message99 arrives.
        Observable.interval(10000, 10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that disposeTimer can cancel the interval when the game ends or
                        // the screen is destroyed.
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Message18 message18 = new Message18();
                        message18.setOpType(String.valueOf(18));
                        message18.setIndex(String.valueOf(halfMoveCounter));
                        message18.setTableId(tableId);
                        message18.setUserId(mUserEntity.getUserId());
                        message18.setSignalKey(UUID.randomUUID().toString());

                        String json = GsonProvider.get().toJson(message18);
                        Log.d(TAG, "onNext: 每隔10s 发送msg18: " + json);
                        NettyService.getInstance().writeAndFlush(json);

                        // Three ticks without a matching Message99 give a count of 3 and trigger
                        // the forced re-login in recordMsg18Count.
                        recordMsg18Count(message18);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //销毁定时器
    private void disposeTimer() {
        // The null check covers a call before the first subscription.
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
    }


    // 实体类处理netty消息
    private synchronized void nettyEvent(String nettyData) {
        // Handles one netty message on the main thread. Common fields are read first, with absent
        // ones becoming empty strings, then the message is dispatched on opType. An empty opType
        // becomes 0 and is ignored; a non-numeric one throws and, like every other failure here,
        // ends in the toast of the outer catch.
        String optype = "";
        String msgColor = "";
        String event = "";
        String moveTo = "";
        String moveFrom = "";
        String type = "";
        String result = "";
        String piece = "";
        String promotion = "";
        try {
            if (!TextUtils.isEmpty(nettyData)) {
                Log.d(TAG, "nettyEvent: " + nettyData);
                JSONObject jsonObject = new JSONObject(nettyData.trim());
                if (jsonObject.isNull("opType")) {
                    optype = "";
                } else {
                    optype = jsonObject.getString("opType");
                }
                if (jsonObject.isNull("to")) {
                    moveTo = "";
                } else {
                    moveTo = jsonObject.getString("to");
                }

                if (jsonObject.isNull("from")) {
                    moveFrom = "";
                } else {
                    moveFrom = jsonObject.getString("from");
                }
                if (jsonObject.isNull("event")) {
                    event = "";
                } else {
                    event = jsonObject.getString("event");
                }
                if (jsonObject.isNull("type")) {
                    type = "";
                } else {
                    type = jsonObject.getString("type");
                }
                if (jsonObject.isNull("result")) {
                    result = "";
                } else {
                    result = jsonObject.getString("result");
                }
                if (jsonObject.isNull("piece")) {
                    piece = "";
                } else {
                    piece = jsonObject.getString("piece");
                }
                // Written into the field, not a local, so a later undo agreement can echo the
                // requester's side back.
                if (jsonObject.isNull("side")) {
                    side = "";
                } else {
                    side = jsonObject.getString("side");
                }
                if (jsonObject.isNull("color")) {
                    msgColor = "";
                } else {
                    msgColor = jsonObject.getString("color");
                }

                if (jsonObject.isNull("promotion")) {
                    promotion = "";
                } else {
                    promotion = jsonObject.getString("promotion");
                }
                int op = 0;
                if (TextUtils.isEmpty(optype)) {
                    op = 0;
                } else {
                    op = Integer.parseInt(optype);
                }

                // Dispatch: 2 opponent move, 3 new game, 12 opponent dropped, 13 opponent escaped,
                // 21 undo, 22 score settlement, 23 rematch, 24 draw, 25 resignation or timeout, 26
                // clock sync, 97 opponent left, 99 heartbeat reply, 95 reconnect snapshot, 9999
                // unstable network.
                switch (op) {
                    //落子
                    case 2: {
                        // moveTo carries the "to" square and moveFrom the "from" square. An empty
                        // field becomes square 0.
                        int toInt;
                        if (TextUtils.isEmpty(moveTo)) {
                            toInt = 0;
                        } else {
                            toInt = Integer.parseInt(moveTo);
                        }
                        int fromInt;
                        if (TextUtils.isEmpty(moveFrom)) {
                            fromInt = 0;
                        } else {
                            fromInt = Integer.parseInt(moveFrom);
                        }

                        //无升变信息则直接跳过
                        if (TextUtils.isEmpty(promotion)) {
                            return;
                        }
                        // Codes match getPromotion: 0 a plain move, 5/4/3/2 a white and 11/10/9/8
                        // a black promotion to queen, rook, bishop or knight. Example: from 52 to
                        // 60 with code 5 looks up the move text plus "q". Any other code makes no
                        // move, but the counter below is still raised.
                        switch (Integer.parseInt(promotion)) {
                            case 0:
                                Move rMove = new Move(fromInt, toInt, 0);
                                ctrl.makeHumanMove(rMove, 0);
                                cb.setSelection(rMove);
                                // Only plain received moves count toward undo eligibility;
                                // recordMove sets sureUndo once two have been counted.
                                recordMove();
                                ctrl.getCurrentNode();
                                break;
                            case 5:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move move = ctrl.getMoveByString(promotionMove.toString() + "q");
                                moveSoundPlay();
                                ctrl.makeHumanMove(move, 0);
                                break;
                            case 4:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move move1 = ctrl.getMoveByString(promotionMove.toString() + "r");
                                moveSoundPlay();
                                ctrl.makeHumanMove(move1, 0);
                                break;
                            case 3:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move move2 = ctrl.getMoveByString(promotionMove.toString() + "b");
                                moveSoundPlay();
                                ctrl.makeHumanMove(move2, 0);
                                break;
                            case 2:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move move3 = ctrl.getMoveByString(promotionMove.toString() + "n");
                                moveSoundPlay();
                                ctrl.makeHumanMove(move3, 0);
                                break;
                            case 11:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move rMove11 = ctrl.getMoveByString(promotionMove.toString() + "q");
                                moveSoundPlay();
                                ctrl.makeHumanMove(rMove11, 0);
                                break;
                            case 10:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move rMove10 = ctrl.getMoveByString(promotionMove.toString() + "r");
                                moveSoundPlay();
                                ctrl.makeHumanMove(rMove10, 0);
                                break;
                            case 9:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move rMove9 = ctrl.getMoveByString(promotionMove.toString() + "b");
                                moveSoundPlay();
                                ctrl.makeHumanMove(rMove9, 0);
                                break;
                            case 8:
                                promotionMove = new Move(fromInt, toInt, 0);
                                Move rMove8 = ctrl.getMoveByString(promotionMove.toString() + "n");
                                moveSoundPlay();
                                ctrl.makeHumanMove(rMove8, 0);
                                break;
                        }
                        // Counts the opponent's half-move and allows undo requests again.
                        halfMoveCounter = halfMoveCounter + 1;
                        isUndo = false;
                        break;
                    }
                    // 再来一局
                    case 3:
                        // 重新开始
                        gameRestart(nettyData);
                        break;
                    // Opponent disconnected: the local side wins with result 5, recorded with game
                    // type 16.
                    case 12:
                        dialogControl.setResult("对方掉线了");
                        gameType = 16;
                        sendGameResult(5, true);
                        break;
                    // Opponent escaped: the local side wins with result 6, whose record type is
                    // fixed at 15.
                    case 13:
                        dialogControl.setResult("对方逃跑了");
                        sendGameResult(6, true);
                        break;
                    // Known opTypes that this screen needs no action for.
                    case 15:
                    case 131:
                        break;
                    case 21: {
                        // The requester's colour is kept so that the agreement can echo it back.
                        uodoColor = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
                        //响应对方发来的悔棋请求
                        if (type.equals("REQUEST")) {
                            // An incoming undo request closes any end dialog and asks the player;
                            // agreeing replies AGREE and undoes locally, refusing replies REFUSE.
                            dialogControl.dismiss();
                            dialogChoice.setContext("提示", "对方请求悔棋，是否同意 ?");
                            dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                                public void CallBackListener(String result) {
                                    if (result.equals("Yes")) {
                                        //同意悔棋, 告知服务器
                                        String signalKey = UUID.randomUUID() + "";
                                        // The agreement echoes the requester's colour and side,
                                        // which the requester compares to choose its toast.
                                        String event = "{opType:'21',signalKey:'" + signalKey + "',userId:'"
                                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName() + "',color:'"
                                                + uodoColor + "',side:'" + side
                                                + "',state:'0',result:'AGREE',event:'UNDO',type:'RESPONSE'"
                                                + ",tableId:'" + tableId + "'}";

                                        // The responder undoes with isCtrl false; the requester
                                        // undoes with isCtrl true when the AGREE arrives, and undo
                                        // picks one or two half-moves so that both boards end on
                                        // the same position.
                                        NettyService.getInstance().writeAndFlush(event);
                                        // 执行悔棋
                                        undo(false);
                                    } else if (result.equals("No")) {
                                        String signalKey = UUID.randomUUID() + "";
                                        String event = "{opType:'21',signalKey:'" + signalKey + "',userId:'"
                                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName() + "',color:'"
                                                + color + "',state:'0',result:'REFUSE',event:'UNDO',type:'RESPONSE'"
                                                + ",tableId:'" + tableId + "'}";
                                        NettyService.getInstance().writeAndFlush(event);
                                    }
                                }
                            });
                            dialogChoice.show();
                            dialogChoice.countDown();
                        } else {
                            // 结束
                            if (result.equals("AGREE")) {
                                // When the echoed side equals the colour in the message, the toast
                                // says both sides went back one round, otherwise half a round.
                                if (side.equals(msgColor)) {
                                    showToastL("对手同意了您的悔棋请求！双方回退一回合。");
                                } else {
                                    showToastL("对手同意了您的悔棋请求！双方回退半回合。");
                                }
                                undo(true);
                                dialogLoading.dismiss();
                            } else {
                                // A refusal replaces the waiting text in the loading dialog and
                                // closes it after 2 seconds.
                                String context = "对手拒绝了您的悔棋请求！游戏继续...";
                                dialogLoading.setContext(context);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialogLoading.dismiss();
                                    }
                                }, 2000);

                            }
                        }
                        break;
                    }
                    // Score settlement after a game. wObj always ends up as the local player's
                    // entry and bObj as the opponent's, whatever the colour. The local chip id is
                    // looked up on the share endpoint.
                    case 22: {
                        JSONObject wObj;
                        JSONObject bObj;
                        if (color.equals("0")) {
                            wObj = jsonObject.getJSONObject("white");
                            bObj = jsonObject.getJSONObject("black");
                            String wChipId = jsonObject.getString("wChipId");
                            findChipId(wChipId);
                        } else {
                            wObj = jsonObject.getJSONObject("black");
                            bObj = jsonObject.getJSONObject("white");
                            String bChipId = jsonObject.getString("bChipId");
                            findChipId(bChipId);
                        }
                        int oScore;
                        int oAdd;
                        int rivalScore;
                        int rivalAdd;
                        String myScore = mUserEntity.getCurrScore();
                        String myAdd;
                        if (wObj.isNull("add")) {
                            myAdd = "";
                        } else {
                            myAdd = wObj.getString("add");
                        }
                        oScore = Integer.parseInt(myScore);
                        oAdd = Integer.parseInt(myAdd);
                        // The local score is raised by the change: "1500" with add "-8" is stored
                        // as "1492", while the dialog shows "1500 -8".
                        mUserEntity.setCurrScore((oScore + oAdd) + "");

                        String score = "";
                        if (oAdd >= 0) {
                            score = myScore + " +" + oAdd;
                        } else {
                            score = myScore + " " + oAdd;
                        }
                        dialogControl.setContext(dialogControl.getResult(), score);

                        String friendScore;
                        if (ravilObj.isNull("cur_score")) {
                            friendScore = "";
                        } else {
                            friendScore = ravilObj.getString("cur_score");
                        }
                        String friendAdd;
                        if (bObj.isNull("add")) {
                            friendAdd = "";
                        } else {
                            friendAdd = bObj.getString("add");
                        }
                        rivalScore = Integer.parseInt(friendScore);
                        rivalAdd = Integer.parseInt(friendAdd);
                        rivalScore = rivalScore + rivalAdd;
                        // The opponent's stored score receives the same update, so the next result
                        // record carries the new value.
                        ravilObj.put("cur_score", rivalScore);
                        break;
                    }
                    // Rematch request or reply. A request closes the end dialog and asks the
                    // player; an agreement needs nothing here, because the new game arrives as
                    // opType 3.
                    case 23:
                        // 再来一局
                        if (type.equals("REQUEST")) {
                            dialogControl.dismiss();
                            dialogChoice.setContext("提示", "对方请求再来一局, 是否同意 ?");
                            dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                                public void CallBackListener(String result) {
                                    if (result.equals("Yes")) {
                                        String signalKey = UUID.randomUUID() + "";
                                        String event = "{opType:'23',signalKey:'" + signalKey + "',userId:'"
                                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName()
                                                + "',state:'0',result:'AGREE',event:'RESTART',type:'RESPONSE'"
                                                + ",tableId:'" + tableId + "'}";

                                        NettyService.getInstance().writeAndFlush(event);

                                    } else if (result.equals("No")) {
                                        String signalKey = UUID.randomUUID() + "";
                                        String event = "{opType:'23',signalKey:'" + signalKey + "',userId:'"
                                                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName()
                                                + "',state:'0',result:'REFUSE',event:'RESTART',type:'RESPONSE'"
                                                + ",tableId:'" + tableId + "'}";
                                        NettyService.getInstance().writeAndFlush(event);
                                    }
                                }
                            });
                            dialogChoice.show();
                            dialogChoice.countDown();
                        } else {
                            // 结束
                            if (event.equals("RESTART")) {
                                if (!result.equals("AGREE")) {
                                    // A refused rematch keeps the game ended and shows the refusal
                                    // for 2 seconds.
                                    state = 1;
                                    String context = "对方拒绝再来一局";
                                    dialogLoading.setContext(context);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogLoading.dismiss();
                                        }
                                    }, 2000);

                                }
                            }
                        }
                        break;
                    // 和棋结果
                    case 24:
                        if (type.equals("REQUEST")) {
                            // Incoming draw offer. When the player agrees, the AGREE response is
                            // sent first. Then a white player records the draw with
                            // sendGameResult, gameType 1, while a black player only shows the draw
                            // locally, leaving the record to white.
                            if (event.equals("DRAW")) {
                                dialogChoice.setContext("提示", "对方请求和棋, 是否同意 ?");
                                dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                                    public void CallBackListener(String result) {
                                        if (result.equals("Yes")) {
                                            String signalKey = UUID.randomUUID() + "";
                                            String event = "{opType:'24',signalKey:'" + signalKey + "',userId:'"
                                                    + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                                    + "',userName:'" + mUserEntity.getUserName()
                                                    + "',state:'1',result:'AGREE',event:'DRAW',type:'RESPONSE'"
                                                    + ",tableId:'" + tableId + "'}";

                                            NettyService.getInstance().writeAndFlush(event);
                                            if (color.equals("0")) {
                                                //和棋
                                                gameType = 1;
                                                sendGameResult(2, true);
                                            } else {
                                                //对方已经显示和棋 修改本地状态码
                                                setGameState(1);
                                                // Background code 1 is the draw style, as in
                                                // resultType.
                                                dialogControl.setBackgroundByState(1);
                                                dialogControl.setResult("和棋");
                                                dialogControl.show();
                                            }

                                        } else if (result.equals("No")) {
                                            String signalKey = UUID.randomUUID() + "";
                                            String event = "{opType:'24',signalKey:'" + signalKey + "',userId:'"
                                                    + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                                                    + "',userName:'" + mUserEntity.getUserName()
                                                    + "',state:'0',result:'REFUSE',event:'DRAW',type:'RESPONSE'"
                                                    + ",tableId:'" + tableId + "'}";
                                            NettyService.getInstance().writeAndFlush(event);
                                        }
                                    }
                                });
                                dialogChoice.show();
                                dialogChoice.countDown();
                            }

                        } else {
                            if (event.equals("DRAW")) {
                                // The requester receives AGREE: the waiting dialog closes and the
                                // draw is applied; only a white requester sends the record.
                                if (result.equals("AGREE")) {
                                    dialogLoading.dismiss();
                                    dialogControl.setResult("对方同意和棋");
                                    gameType = 1;
                                    // Only the white player sends the draw result.
                                    sendGameResult(2, color.equals("0"));
                                } else {
                                    String context = "对方拒绝和棋";
                                    dialogLoading.setContext(context);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialogLoading.dismiss();
                                        }
                                    }, 2000);
                                }
                            }
                        }
                        break;
                    // Resignation or timeout from the opponent's client: state "1" is a
                    // resignation, giving a local win with type 5 and game type 11. State "2" is a
                    // timeout: LOSE means the opponent lost on time, anything else means the local
                    // player did.
                    case 25: {
                        String stateStr = "";
                        if (jsonObject.isNull("state")) {
                            stateStr = "";
                        } else {
                            stateStr = jsonObject.getString("state");
                        }
                        if (stateStr.equals("1")) {
                            //对方认输
                            dialogControl.setResult("对方认输!");
                            gameType = 11;
                            sendGameResult(5, true);
                        } else if (stateStr.equals("2")) {
                            //超时认输
                            if (event.equals("LOSE")) {
                                // The opponent already sent the record, so the timeout win is only
                                // displayed, and the opponent's clock is shown as 0:00: the right
                                // (black) clock for a white player, the left (white) clock for a
                                // black player.
                                sendGameResult(4, false);
                                if (color.equals("0")) {
                                    rightTime.setText("0:00");
                                } else {
                                    leftTime.setText("0:00");
                                }
                            } else {
                                // Local timeout loss reported by the other side: displayed without
                                // sending, and the local clock is zeroed on screen.
                                gameType = 12;
                                sendGameResult(3, false);
                                if (color.equals("0")) {
                                    leftTime.setText("0:00");
                                } else {
                                    rightTime.setText("0:00");
                                }
                            }
                            dialogControl.setResult("超时");
                        }


                        break;
                    }
                    // Server clock sync: both clocks are replaced, and an absent field leaves an
                    // empty string in its place.
                    case 26:
                        wTime = jsonObject.isNull("getwRemainTime") ? "" : jsonObject.getString("getwRemainTime");
                        bTime = jsonObject.isNull("getbRemainTime") ? "" : jsonObject.getString("getbRemainTime");
                        break;
                    // The opponent left: the loading dialog shows this and can be dismissed by
                    // touching outside.
                    case 97:
                        dialogLoading.setOnTouchOutside(true);
                        dialogLoading.setContext("对方已经离开...");
                        break;
                    // A heartbeat reply; receiveMsg99 clears the pending Message18 cache when its
                    // signalKey matches.
                    case 99: {
                        Log.d(TAG, "nettyEvent receive 99: " + nettyData);
                        Message99 message99 = GsonProvider.get().fromJson(nettyData, Message99.class);
                        receiveMsg99(message99);
                        break;
                    }
                    // Reconnect snapshot during play: only model GAME with a non-empty attr is
                    // applied. Its clocks, pgn, fen, status, mark and result go to
                    // analysisContinuance, while colour and table stay as they are.
                    case 95: {
                        String model;
                        if (jsonObject.isNull("model")) {
                            model = "";
                        } else {
                            model = jsonObject.getString("model");
                        }
                        if (model.equals("GAME")) {
                            String attr = "";
                            String iden = "";

                            if (jsonObject.isNull("attr")) {
                                attr = "";
                            } else {
                                attr = jsonObject.getString("attr");
                            }
                            if (!TextUtils.isEmpty(attr)) {
                                JSONObject attrObj = new JSONObject(attr);

                                String oper = "";
                                if (attrObj.isNull("oper")) {
                                    oper = "";
                                } else {
                                    oper = attrObj.getString("oper");
                                }

                                if (attrObj.isNull("iden")) {
                                    iden = "";
                                } else {
                                    iden = attrObj.getString("iden");
                                }

                                String wRemainTime = "";
                                if (attrObj.isNull("getwRemainTime")) {
                                    wRemainTime = "";
                                } else {
                                    wRemainTime = attrObj.getString("getwRemainTime");
                                }

                                String bRemainTime = "";
                                if (attrObj.isNull("getbRemainTime")) {
                                    bRemainTime = "";
                                } else {
                                    bRemainTime = attrObj.getString("getbRemainTime");
                                }

                                String attrColor = "";
                                if (attrObj.isNull("color")) {
                                    attrColor = "";
                                } else {
                                    attrColor = attrObj.getString("color");
                                }

                                String pgn = "";
                                if (attrObj.isNull("pgn")) {
                                    pgn = "";
                                } else {
                                    pgn = attrObj.getString("pgn");
                                }
                                String status = "";
                                if (attrObj.isNull("status")) {
                                    status = "";
                                } else {
                                    status = attrObj.getString("status");
                                }
                                String attrType = "";
                                if (attrObj.isNull("type")) {
                                    attrType = "";
                                } else {
                                    attrType = attrObj.getString("type");
                                }

                                String mark = "";
                                if (attrObj.isNull("mark")) {
                                    mark = "";
                                } else {
                                    mark = attrObj.getString("mark");
                                }

                                result = "";
                                if (attrObj.isNull("result")) {
                                    result = "";
                                } else {
                                    result = attrObj.getString("result");
                                }
                                String fen = "";
                                if (attrObj.isNull("fen")) {
                                    fen = "";
                                } else {
                                    fen = attrObj.getString("fen");
                                }
                                String attrPromotion = "";
                                if (attrObj.isNull("promotion")) {
                                    attrPromotion = "";
                                } else {
                                    attrPromotion = attrObj.getString("promotion");
                                }
                                String promotionType = "";
                                if (attrObj.isNull("promotionType")) {
                                    promotionType = "";
                                } else {
                                    promotionType = attrObj.getString("promotionType");
                                }

                                analysisContinuance(wRemainTime, bRemainTime, pgn, fen, status, mark, result);
                            }

                        }
                        break;
                    }
                    case 9999:
                        // An unstable network ends play locally. The dialog offers a single "OK"
                        // button whose only action closes this screen.
                        state = 1;
                        dialogChoice.setContext("提示", "当前网络不稳定...请稍候...");
                        dialogChoice.setButtonText("", "好的");
                        dialogChoice.setButtonMode(0);
                        dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {

                            @Override
                            public void CallBackListener(String result) {
                                baseApp.removeActivity(GamePlayActivity.this);
                                closeWindow();

                            }
                        });
                        dialogChoice.show();
                        break;
                    default:
                        Log.d(TAG, "nettyEvent: 无关optype, 忽略");
                        break;
                }
            }
        } catch (Exception e) {
            Toast.makeText(GamePlayActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Last-rank test by letter and target: "P" on squares 56 to 63 or "p" on 0 to 7. Example: "p"
    // to 3 returns true, "P" to 3 returns false.
    private boolean isPromotion(String piece, int index) {
        boolean isPromotion = false;
        if (piece.equals("P")) {
            if (index > 55) {
                isPromotion = true;
            }
        } else if (piece.equals("p")) {
            if (index < 8) {
                isPromotion = true;
            }
        }
        return isPromotion;
    }

    // 悔棋方法
    private void undo(boolean isCtrl) {
        // Takes back one or two half-moves so that both boards agree. isCtrl true is the requester
        // applying an accepted undo, false is the responder. Two are undone when the opponent has
        // replied since the request: a white requester on the move after black's reply undoes 2,
        // and black, not on the move, also undoes 2. All three counters move by the same amount.
        boolean myTurn = isMyTurn();
        if (isCtrl) {
            if (myTurn) {
                ctrl.undoMove();
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 2;
                afterMoveNum = afterMoveNum - 2;
                halfMoveCounter = halfMoveCounter - 2;
            } else {
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 1;
                afterMoveNum = afterMoveNum - 1;
                halfMoveCounter = halfMoveCounter - 1;
            }
        } else {
            if (myTurn) {
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 1;
                afterMoveNum = afterMoveNum - 1;
                halfMoveCounter = halfMoveCounter - 1;
            } else {
                ctrl.undoMove();
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 2;
                afterMoveNum = afterMoveNum - 2;
                halfMoveCounter = halfMoveCounter - 2;
            }
        }
        // Blocks another undo until a new move is sent or received; below two counted moves, undo
        // is disabled entirely.
        isUndo = true;
        if (afterUndoMoveNum < 2) {
            sureUndo = false;
        }
    }

    // Whether the local player has the move: color "0" needs white to move and "1" black to move.
    // Any other colour, such as an empty one before a payload arrives, gives false, so the board
    // ignores taps.
    private boolean isMyTurn() {
        Log.d(TAG, "isMyTurn: " + color + "w turn: " + ctrl.getPlayColorForWhite());
        switch (color) {
            case "0":
                if (ctrl.getPlayColorForWhite()) {
                    return true;
                } else {
                    return false;
                }
            case "1":
                return !ctrl.getPlayColorForWhite();
            default:
                Log.d(TAG, "isMyTurn: default false");
                return false;
        }

    }

    private void gameRestart(String nettyData) {
        // Starts a game from a start payload. It clears the loading dialog and all counters, reads
        // table, colour, time control and start FEN, and resets both clocks to minite minutes. The
        // board is flipped if the colour changed, the player panels are redrawn, and a new
        // controller game is loaded from fenStr. The one-second countdown and the heartbeat are
        // then started.
        dialogLoading.dismiss();
        // Every undo and move counter goes back to its initial value here, so a rematch starts
        // with resigning, draw offers and undo locked again.
        state = 0;
        halfMoveCounter = 0;
        afterMoveNum = 0;
        afterUndoMoveNum = 0;
        sureUndo = false;
        try {
            if (!TextUtils.isEmpty(nettyData)) {
                JSONObject jsonObject = new JSONObject(nettyData);

                if (jsonObject.isNull("tableId")) {
                    tableId = "";
                } else {
                    tableId = jsonObject.getString("tableId");
                }
                String msgColor = "";
                if (jsonObject.isNull("color")) {
                    msgColor = "";
                } else {
                    msgColor = jsonObject.getString("color");
                }
                int minite;
                if (jsonObject.isNull("minite")) {
                    minite = 0;
                } else {
                    minite = Integer.parseInt(jsonObject.getString("minite"));
                }
                if (jsonObject.isNull("second")) {
                    second = 0;
                } else {
                    second = Integer.parseInt(jsonObject.getString("second"));
                }
                if (jsonObject.isNull("fen")) {
                    fenStr = "";
                } else {
                    fenStr = jsonObject.getString("fen");
                }
                // Both clocks start equal: minite 5 gives "300000" for white and black.
                wTime = minite * 60 * 1000 + "";
                bTime = minite * 60 * 1000 + "";
                leftTime.setText(util.getTime(wTime, "m:ss"));
                rightTime.setText(util.getTime(bTime, "m:ss"));
                cb.setColors();
                // Flips only when the colour changes: previously "0", now "1" makes boardFlipped
                // true and toggles the background to mode 1; switching back flips again and
                // selects mode 0.
                if (!color.equals(msgColor)) {
                    boardFlipped = !boardFlipped;
                    cb.setFlipped(boardFlipped);
                    if (boardFlipped) {
                        board.toggleColor(cb.getWidth(), cb.getHeight(), 1);
                    } else {
                        board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
                    }
                }
                color = msgColor;

                // Clears any selection left from the previous game.
                cb.setSelection(null);

                //重新设置 两人信息照片
                setUserInfoByColor(color);

                try {
                    Log.d(TAG, "gameRestart: " + fenStr);
                    // The controller starts a fresh game with default time data, and the position
                    // is then set from fenStr with an empty PGN.
                    ctrl.newGame(gameMode, new TimeControlData());
                    ctrl.setFENOrPGN(fenStr, "");
                    ctrl.setGameMode(gameMode);
                    // The first countdown tick comes one second after the game starts.
                    handler.postDelayed(runnable, 1000);
                    //定时发送计时信息18
                    startTimer();
                } catch (ChessParseError e) {
                    e.printStackTrace();
                }
                if (timeOver) {
                    timeOver = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void moveSoundPlay() {
        // Any earlier player is released before a new one is created, so at most one MediaPlayer
        // is held; create may return null, in which case nothing plays.
        if (soundOff == 0) {
            if (moveSound != null) {
                moveSound.release();
            }
            try {
                moveSound = MediaPlayer.create(this, R.raw.movesound);
                if (null != moveSound) {
                    moveSound.start();
                }
            } catch (Exception e) {
            }
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
    }

    private int getPromotion(int index) {
        // Maps the promotion dialog's index to the wire code: white 0 to 3 gives 5, 4, 3, 2 and
        // black gives 11, 10, 9, 8, decoded in nettyEvent as q, r, b, n. An index outside 0 to 3
        // returns 0, the plain-move code.
        boolean isWhite = color.equals("0");
        int promotion = 0;
        if (!isWhite) {
            switch (index) {
                case 0:
                    promotion = 11;
                    break;
                case 1:
                    promotion = 10;
                    break;
                case 2:
                    promotion = 9;
                    break;
                case 3:
                    promotion = 8;
                    break;
                default:
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    promotion = 5;
                    break;
                case 1:
                    promotion = 4;
                    break;
                case 2:
                    promotion = 3;
                    break;
                case 3:
                    promotion = 2;
                    break;
                default:
                    break;
            }
        }
        return promotion;
    }

    // Shows a text in the loading dialog and closes it after the given number of milliseconds.
    private void showDialogDifference(String context, int millis) {
        dialogLoading.setContext(context);
        dialogLoading.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogLoading.dismiss();
            }
        }, millis);
    }

    private void GameOver() {
        // Sends opType 4 OVER for this table when a player leaves after the game has ended.
        String signalKey = UUID.randomUUID() + "";
        String event = "{opType:'4',signalKey:'" + signalKey + "',userId:'"
                + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid()
                + "',userName:'" + mUserEntity.getUserName() + "',tableId:'"
                + tableId + "',event:'OVER'}";
        NettyService.getInstance().writeAndFlush(event);
    }

    // 关闭窗口
    private void closeWindow() {
        // Closes the screen with a fade transition after removing it from the app's activity list.
        baseApp.removeActivity(GamePlayActivity.this);
        GamePlayActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        GamePlayActivity.this.finish();
    }

    // 记录可悔棋数
    private void recordMove() {
        // Counts a received plain move: after the second one afterUndoMoveNum reaches 2 and undo
        // becomes possible.
        afterUndoMoveNum = afterUndoMoveNum + 1;
        afterMoveNum = afterMoveNum + 1;
        if (afterUndoMoveNum >= 2) {
            sureUndo = true;
        }
    }

    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variations) {
        // Controller callback after each position change. In variantInfo, "#" marks checkmate of
        // the side to move and "--" a draw. Mate on our own turn is a local loss shown without
        // sending; mate on the opponent's turn sends a win after 500 ms. For a draw, white sends
        // the record and black only shows it.
        if (!TextUtils.isEmpty(variantInfo)) {
            if (variantInfo.indexOf("#") != -1) {
                //将杀

                if (isMyTurn()) {
                    // 对方获胜
                    state = 1;
                    dialogControl.setBackgroundByState(2);
                    if ("0".equals(color)) {
                        // 自己执白, 黑方获胜
                        dialogControl.setResult("黑方胜");
                    } else {
                        dialogControl.setResult("白方胜");
                    }
                    dialogControl.show();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendGameResult(0, true);
                        }
                    }, 500);
                }
            }
            if (variantInfo.indexOf("--") != -1) {
                dialogControl.setResult("和棋");
                if (color.equals("0")) {
                    gameType = 0;
                    sendGameResult(2, true);
                } else {
                    setGameState(1);
                    dialogControl.setBackgroundByState(1);
                    dialogControl.show();
                }
            }
            // The move sound plays only when the controller supplied variantInfo text.
            moveSoundPlay();
        }

        // The board view always receives the new position, whether or not the game ended.
        cb.setPosition(pos);
    }

    // Result kind written into the opType 22 type field by cases 1, 2 and 5: 0 draw by position
    // mark, 1 agreed draw, 2 fifty-move rule, 4 dead position, 5 repetition, 11 resignation, 16
    // disconnect. It is set just before sendGameResult is called; cases 0, 3, 4 and 6 use fixed
    // types instead.
    private int gameType = 0;

    @Override
    public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

    }

    @Override
    public Context getContext() {
        // The application context is returned rather than the activity, so callers holding it do
        // not keep this screen alive.
        return getApplicationContext();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirmation and escape flow as the toolbar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void computerMoveMade(String move) {

    }

    @Override
    public void requestPromotePiece() {
        // The dialog offers white pieces (0) for a white player and black pieces (1) otherwise.
        promotionDialog.show(color.equals("0") ? 0 : 1);
    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    @Override
    public String playerName() {
        return null;
    }

    @Override
    public void setStatus(GameStatus status) {
        // Automatic draws detected by the controller are reported to the server as opTypes 19 and
        // 20 with a state code (4 repetition, 1 fifty-move, 3 dead position) and then recorded as
        // result 2 with the matching gameType.
        if (status.state == Game.GameState.DRAW_REP) {

            LogUtil.e("--netty-x", "   " + afterMoveNum + "步数！");
            sendNetty(19, 4, "DRAW");
            sendNetty(20, 4, "DRAW");
            gameType = 5;
            sendGameResult(2, true);
            showToastS("三次重复局面，双方和棋！");
        } else if (status.state == Game.GameState.DRAW_50) {
            sendNetty(19, 1, "DRAW");
            sendNetty(20, 1, "DRAW");
            gameType = 2;
            sendGameResult(2, true);
            showToastS("50回合内，未吃子，未动兵，双方和棋！");
        } else if (status.state == Game.GameState.DRAW_NO_MATE) {
            sendNetty(19, 3, "DRAW");
            sendNetty(20, 3, "DRAW");
            gameType = 4;
            sendGameResult(2, true);
            showToastS("死局，双方和棋！");
        }
    }

    @Override
    public void setSelection(Move m) {

    }

    @Override
    public void reportInvalidMove(Move m) {

    }

    @Override
    public void reportEngineName(String engine) {

    }

    @Override
    public void reportEngineError(String errMsg) {

    }

    @Override
    public void moveListUpdated() {
    }

    @Override
    public boolean whiteBasedScores() {
        return false;
    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDifference) {
    }

    @Override
    public void getEvaluation(String evaluation) {

    }

    @Override
    public void updateEngineTitle() {
    }

    @Override
    public void updateTimeControlTitle() {
    }

    @Override
    public void reportMoveHints(GameTree.Node hints) {
    }

    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    // Receives the service broadcasts. Registered without a handler, it runs on the main thread,
    // so nettyEvent can update views directly.
    class GamePlay extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.fenlerio.service.INTENT_NETTY_ACTION".equals(intent.getAction())) {
                // The message text travels in the "nettyData" extra; other actions in the filter
                // are ignored.
                String nettyData = intent.getExtras().getString("nettyData");
                nettyEvent(nettyData);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the heartbeat, stop the countdown, unregister the receiver, release
        // the sound, then drop the controller; posts still pending in mHandler are not removed.
        super.onDestroy();
        disposeTimer();
        handler.removeCallbacks(runnable);
        unregisterReceiver(gameplay);
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        ctrl = null;
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Posts the chip id to the share endpoint. The handler reads status_code and, when it is not
    // "200", error_msg, but nothing is shown to the user.
    private void findChipId(String bChipId) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("chipId", bChipId);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getFindChipIdTaskHandler());
        task.post(serverUrl + "/gameshare/share.do", map, null);
    }

    class getFindChipIdTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            String status = "", msg = "";
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.isNull("status_code")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status_code");
                    }
                    if (jsonObject.isNull("data")) {
                        String data = "";
                    } else {
                        String data = jsonObject.getString("data");
                    }
                    if (jsonObject.isNull("recordsTotal")) {
                        String recordsTotal = "";
                    } else {
                        String recordsTotal = jsonObject.getString("recordsTotal");
                    }
                    if (!status.equals("200")) {
                        if (jsonObject.isNull("error_msg")) {
                            msg = "";
                        } else {
                            msg = jsonObject.getString("error_msg");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int errCode, String result) {
        }

        @Override
        public void progressUpdate(long progress, long total) {
        }

        @Override
        public void taskCancel() {
        }

    }

    // Heartbeats sent since the last matching Message99; any matching reply clears the whole list.
    private List<Message18> cachedMsg18List = new ArrayList<>(10);
    // Heartbeats counted since the last reset; three trigger the forced re-login.
    private int msg18Count = 0;

    // Caches a sent heartbeat and counts it. At the third without a reply, the heartbeat stops and
    // a non-cancellable dialog says the connection is lost. Its button clears the stored user,
    // opens the login screen and closes every other activity.
    private void recordMsg18Count(Message18 message18) {
        cachedMsg18List.add(message18);
        msg18Count++;
        if (msg18Count >= 3) {
            // 弹窗提醒, 强制重新登录
            disposeTimer();
            new SingleChoiceDialog.Builder()
                    .setTitle("您已断开连接")
                    .setCancelable(false)
                    .setButtonText("确定")
                    .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                        @Override
                        public void onClick(SingleChoiceDialog dialog) {
                            new LoginModel().clearUser();
                            LoginActivity.actionStart(GamePlayActivity.this, null, null);
                            ActivityUtils.finishOtherActivities(LoginActivity.class);
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager(), "");
            mHandler.removeCallbacks(timeUpdater);
        }
    }

    private void resetMsg18Count() {
        msg18Count = 0;
    }

    /**
     * @param message99 收到msg99 移除所有已接收到msg99的msg18
     */
    private void receiveMsg99(Message99 message99) {
        // Any cached Message18 whose signalKey matches the reply clears the list and resets the
        // count. Example: cached A and B, a reply for B leaves nothing. Returning right after
        // clear matters, because continuing the for-each over a list modified during iteration
        // would throw ConcurrentModificationException.
        if (!cachedMsg18List.isEmpty()) {
            for (Message18 msg18 : cachedMsg18List) {
                if (msg18.getSignalKey().equals(message99.getSignalKey())) {
                    cachedMsg18List.clear();
                    resetMsg18Count();
                    return;
                }
            }
        }
    }
}
