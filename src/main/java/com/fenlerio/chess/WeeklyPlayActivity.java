/*
 * Runs one networked chess game of the weekly match on the device. It builds the board from the
 * start or reconnect message passed in the launching intent, lets the local player move only on
 * their turn, and sends every move, promotion, undo, draw offer, resignation and result to the
 * server as JSON-style strings through NettyService. Server messages come back as broadcasts to
 * the inner receiver, which hands them to nettyEvent; that method dispatches on opType to apply
 * rival moves, answer requests, sync clocks and show rank-change dialogs. The field color ("1"
 * when the local player is white), compared with the controller's side to move, decides whose turn
 * it is, which clock ticks and which panel shows whom. The states flag (0 playing, 1 over) gates
 * the buttons and the clock, and sendGameResult sets it to 1 so a result goes out at most once
 * until gameRestart resets it.
 */
package com.fenlerio.chess;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.bumptech.glide.Glide;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.CircleImageView;
import com.fenlerio.controls.GameDoubleEndDiaControl;
import com.fenlerio.controls.GameEndDiaControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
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
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.LogUtil;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.WeeklyGameActivity;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * The activity is also the GUIInterface callback target of the DroidChessController it creates, so
 * the controller reports new positions, game status and promotion requests back here, and most of
 * the game logic runs inside those callbacks.
 */
@SuppressLint({"NewApi", "Override"})
public class WeeklyPlayActivity extends BaseActivity implements GUIInterface, ActivityCompat.OnRequestPermissionsResultCallback {
    final private static String TAG = "WeeklyPlayActivity";
    // Chess controller that holds the game tree and the side to move; it is created in init, gets
    // a fresh game from gameRestart and is cleared in onDestroy, so code that runs after
    // destruction must not rely on it.
    private DroidChessController ctrl;

    // Becomes true once recordMove has counted at least two plies since the last reset, and false
    // again when undo drops that count below two; the undo button refuses a request while it is
    // false.
    private boolean sureUndo;
    // Set after any undo is applied and cleared by the next move either side makes, which is how
    // the undo button rejects two undo requests in a row.
    private boolean isUndo;

    // Piece picker shown when the local player's pawn promotes; its callback finishes the move and
    // sends it to the server.
    private PromotionDialog promotionDialog;

    // Set by the clock runnable when it stops because the game has ended; gameRestart posts the
    // runnable again only when this is true, so two ticking loops are not started at once.
    private boolean timeOver;

    // Touchable board view that turns touches into squares and moves and draws the current
    // position.
    private ChessBoardPlay cb;

    // Board background drawn behind the pieces; it is redrawn on every layout pass and its colours
    // are toggled when the local player is black.
    private CheckerBoard board;

    // 对方的升变走子，等待升变类型消息
    private Move promotionMove;
    // Opening-book settings filled in init; the filename is left empty.
    private BookOptions bookOptions;
    // Flip state of the board view; it is toggled in init when the local player is black and in
    // gameRestart whenever the colour changes between games.
    private boolean boardFlipped;
    // PGN view, import and export settings handed to the controller when it is built.
    private PGNOptions pgnOptions;
    // Two-player mode, so the controller waits for moves from both sides rather than asking an
    // engine.
    private GameMode gameMode;
    // Player for the move sound; a new one is created for every move and the previous one released
    // first.
    private MediaPlayer moveSound;
    // Zero means the move sound is played.
    private int soundOff;
    // When true, moveSoundPlay also vibrates for half a second.
    private boolean vibrateEnabled;

    // Cleared before each local move and set by the promotion dialog callback once a piece has
    // been chosen.
    private boolean isPromotion;

    // Result dialog used when the rank did not change; it shows only the current rank and stars.
    private GameEndDiaControl dialogControl;

    // Result dialog used when the star total changed; it shows the rank before and after together
    // with the change.
    private GameDoubleEndDiaControl doubledialogControl;

    // The left panel belongs to the white player and the right panel to the black player,
    // whichever of them is local.
    private CircleImageView leftImg;
    private CircleImageView rightImg;

    // Shared helper that formats millisecond strings as m:ss and adds common request parameters.
    private Utils util;
    // Name and rank labels of the two panels, filled by the two user-info responses.
    private TextView leftName;
    private TextView rightName;
    private TextView leftScore;
    private TextView rightScore;
    // Non-blocking message box used while waiting for the rival's answer and for short timed
    // notices.
    private LoadingDialogControl dialogLoading;
    // Yes/No dialog reused for every question; each use installs a new callback before showing it,
    // so only the latest callback is active.
    private ChoiceDialogControl dialogChoice;

    // current user data
    private UserEntity mUserEntity;
    // One HTTP task serves both the rival and the self profile request, and each call sets its
    // handler before posting; the self request is only started from inside the rival response
    // handler, so the two never overlap.
    private HttpPostTask mAuthTask;
    private AsyncBitmapLoader asyncLoaderForLeft;
    private AsyncBitmapLoader asyncLoaderForRight;
    private GestureDetector gestureDetector;
    // Rival profile from the user-info response; sendGameResult reads cur_score and user_id from
    // it.
    private JSONObject ravilObj;
    // Table id from the start or reconnect message; every outgoing message carries it so the
    // server can match it to this game.
    private String tableId;
    // User id of the opponent, used for the first profile request.
    private String rivalId;
    // Latest side field from any server message; when agreeing to an undo it is overwritten with
    // the local side to move before being sent back.
    private String side;
    // Colour field of the latest undo message, echoed back unchanged when the undo is agreed.
    private String uodoColor;
    private Handler mHandler = new Handler();
    // "1" when the local player is white, otherwise "0"; it is taken as-is from a start or restart
    // message but inverted from a reconnect message, where the server marks white as "0".
    private String color;
    // Increment in seconds added to the local player's clock after each of their moves.
    private int second;
    // Together with nettyTwo this admits only the first opType 25 message: the check two >
    // nettyTwo passes once, with 2 > 1, and the increment then makes it fail.
    private int two = 2;
    private int nettyTwo = 1;
    // Starts at 1 so only the first opType 22 scoring message shows a result dialog.
    private int nettyTwos = 1;
    // Name stems indexed by grade minus one; each dialog receives one with the star count
    // appended, so grade 2 with 3 stars gives "qishi3".
    private String[] pingyinStr = {"xiaobing", "qishi", "zhujiao", "chengbao", "wanghou", "guowang"};
    // Rank titles indexed by grade minus one, in the same order as pingyinStr.
    private String[] duanweiStr = {"倔强小兵", "英勇骑士", "权力主教", "华丽城堡", "尊贵王后", "至尊国王"};
    // Level numerals indexed directly by the level number; index 0 is empty so a level of 0 shows
    // no numeral.
    private String[] levelArr = {"", "Ⅰ", "Ⅱ", "Ⅲ", "Ⅳ", "Ⅴ"};
    // Game state: 0 while playing, 1 once a result is known; the buttons, the clock and
    // sendGameResult all check it.
    private int states = 0;
    // Background state for the result dialogs: 0 win, 1 draw, 2 loss, set by sendGameResult.
    private int resultType;
    // Remaining time of each side in milliseconds, kept as decimal strings because it is parsed
    // and rewritten on every clock tick and after every local move.
    private String wTime = "0:00";
    private String bTime = "0:00";
    // Left clock shows white's time and the right clock black's.
    private TextView leftTime;
    private TextView rightTime;
    // Base server address for the HTTP profile requests.
    private String postUri;
    // Marks that the position after the local player's move ended the game: "3" for a checkmate,
    // "2" for a stalemate; setPosition sets it and the move senders read it after sending the
    // move.
    private String identify = "";
    // Plies played in this game, raised by recordMove and lowered by undo; resigning needs at
    // least 4 and offering a draw at least 6.
    private int afterMoveNum = 0;
    // Moves up and down together with afterMoveNum and decides when undo is allowed; a reconnect
    // sets both to the tree length plus one.
    private int afterUndoMoveNum = 0;
    // Set once a threefold-repetition draw is reported so setPosition does not also treat the same
    // end as a stalemate.
    private Boolean isRep = false;
    // Prefix placed before avatar paths returned by the profile requests.
    private String resourceUrl;
    private String cachePath;

    //广播
    WeeklyGame weeklygame = new WeeklyGame();

    // 结束类型，随结果发送给服务器
    private int gameType = 0;

    //当前用户信息
    private String Self_real_name;
    private String Self_user_img;
    private String Self_user_title;
    private String Self_user_level;
    private String Self_score;
    private String Self_user_level2;
    // "back" makes every exit return to WeeklyGameActivity with HW_ID, STU_ID and the same flag;
    // any other value leaves through closeWindow.
    private String backs = "";
    private String hwId = "";
    private String stuId = "";
    // Number of levels in each grade, indexed by grade with index 0 unused; getStar squares these
    // values to get the stars one full grade is worth.
    public int[] Levels = {0, 3, 4, 4, 5, 5, 1};

    // Sets up the dialogs and their callbacks first, then builds the board from the intent data,
    // then subscribes to server broadcasts; the receiver registration at the end also covers the
    // system-dialog action.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_week_game_play, true);
        // 获取数据源
        mUserEntity = LitePal.findLast(UserEntity.class);
        if (getIntent().hasExtra("Back")) {
            backs = getIntent().getStringExtra("Back");
        }
        if (getIntent().hasExtra("HW_ID")) {
            hwId = getIntent().getStringExtra("HW_ID");
        }
        if (getIntent().hasExtra("STU_ID")) {
            stuId = getIntent().getStringExtra("STU_ID");
        }
        util = Utils.getInstance();
        // Set here and again in init, before the first profile request needs it.
        postUri = serverUrl;
        resourceUrl = this.getResources().getString(R.string.resource_url);
        dialogChoice = new ChoiceDialogControl(this);
        dialogLoading = new LoadingDialogControl(this);
        promotionDialog = new PromotionDialog(this);
        // Runs after the local player picks a promotion piece: the controller completes the move,
        // then two messages go out in order, opType 2 PROMOTIONTYPE with the server piece code and
        // opType 41 ADDMANUAL with the move text and FEN for the game record.
        promotionDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(int answer) {
                ctrl.reportPromotePiece(answer);
                isPromotion = true;

                final String moveStr = ctrl.getCurrentNode().moveStr;
                moveStr.replace("+", "");
                moveStr.replace("#", "");
                // Takes the text after "=" and strips check and mate signs, so "e8=Q+" gives "Q";
                // it is lowercased when the local player is black.
                final String piece = moveStr.substring(moveStr.indexOf("=") + 1, moveStr.length()).replace("+", "").replace("#", "");

                String signalKey = "" + UUID.randomUUID();
                // The colour field uses the server's numbering, 0 for white and 1 for black, which
                // is the reverse of the local color field.
                String prostStr = "{opType:'2',signalKey:'" + signalKey
                        + "',userId:'" + mUserEntity.getUserId()
                        + "',uuid:'" + mUserEntity.getUuid()
                        + "',userName:'" + mUserEntity.getUserName()
                        + "',color:'" + (color.equals("1") ? 0 : 1)
                        + "',promotion:'" + getPromotion(answer) + "',"
                        + "piece:" + "'" + (color.equals("1") ? piece : piece.toLowerCase()) + "',"
                        + "event:'" + "PROMOTIONTYPE" + "'," + "tableId:'" + tableId + "'}";
                NettyService.getInstance().writeAndFlush(prostStr);
                LogUtil.e("--netty", "向服务器发送opType:'2'，生变时的请求：" + ("    " + prostStr));

                String signalKey2 = "" + UUID.randomUUID();
                // The promoted move, whose from and to squares go into the record message.
                Move mChoice = ctrl.getPromotePiece();
                if (afterMoveNum != 1) {
                    int round = afterMoveNum / 2;
                }
                LogUtil.e("--netty->", "41 :line 264  " + color);
                LogUtil.e("--netty->", "41 :line 267  " + ctrl.getPlayColorForWhite());
                // The move text gets the position's full-move counter as prefix only when
                // getPlayColorForWhite is false; a counter of 12 and move e8=Q give "12e8=Q".
                String getMoveTextStr = !(ctrl.getPlayColorForWhite()) ? (getMoveIndex() + moveStr) : moveStr;
                LogUtil.e("--netty->", "getMoveIndex:41 生变：  " + getMoveIndex());
                prostStr = "{opType:'41',signalKey:'" + signalKey2
                        + "',userId:'" + mUserEntity.getUserId()
                        + "',event:'" + "ADDMANUAL"
                        + "',uuid:'" + mUserEntity.getUuid()
                        + "',userName:'" + mUserEntity.getUserName()
                        + "',text:'" + getMoveTextStr
                        + "',fen:'" + ctrl.getFEN() + "'"
                        + ",from:'" + mChoice.from + "'"
                        + ",to:'" + mChoice.to + "'," + "tableId:'" + tableId + "'}";
                NettyService.getInstance().writeAndFlush(prostStr);
                LogUtil.e("--netty", "向服务器发送opType:'41'，生变时的请求：" + ("    " + prostStr));

                // identify was set by setPosition while the promotion move was applied: "2"
                // reports a stalemate draw and "3" a checkmate won by the local player.
                if ("2".equals(identify)) {
                    sendNetty(19, 2, "DRAW");
                    gameType = 3;
                    sendGameResult(2, true);
                } else if ("3".equals(identify)) {
                    // After the local move it is normally the rival's turn, so the checkmate is
                    // reported as WIN.
                    if (isMyTurn()) {
                        sendNetty(19, 3, "LOSE");
                    } else {
                        sendNetty(19, 3, "WIN");
                    }
                    sendGameResult(0, true);
                }
            }
        });
        dialogControl = new GameEndDiaControl(this);

        // State 4 is the dialog's close action: the server is told the game is over, then the
        // screen returns to the weekly list.
        dialogControl.setOnDialogCallBackListener(new GameEndDiaControl.gameEndDialogCallBack() {
            @Override
            public void CallBackListener(int state) {
                switch (state) {
                    case 4:
                        GameOver();
                        // With the "back" flag the list is reopened with the homework and student
                        // ids; otherwise closeWindow opens it without them.
                        if ("back".equals(backs)) {
                            Intent intent = new Intent();
                            intent.setClass(WeeklyPlayActivity.this, WeeklyGameActivity.class);
                            intent.putExtra("HW_ID", hwId);
                            intent.putExtra("STU_ID", stuId);
                            intent.putExtra("Back", "back");
                            startActivity(intent);
                            quit();
                        } else {
                            closeWindow();
                        }
                        break;
                }
            }
        });

        doubledialogControl = new GameDoubleEndDiaControl(this);

        // Same close handling as the single-rank dialog, so whichever dialog showed the result
        // leaves the game the same way.
        doubledialogControl.setOnDialogCallBackListener(new GameDoubleEndDiaControl.gameEndDialogCallBack() {
            @Override
            public void CallBackListener(int state) {
                switch (state) {
                    case 4:
                        GameOver();
                        if ("back".equals(backs)) {
                            Intent intent = new Intent();
                            intent.setClass(WeeklyPlayActivity.this, WeeklyGameActivity.class);
                            intent.putExtra("HW_ID", hwId);
                            intent.putExtra("STU_ID", stuId);
                            intent.putExtra("Back", "back");
                            startActivity(intent);
                            quit();
                        } else {
                            closeWindow();
                        }
                        break;
                }
            }
        });
        // The start message comes from "gameBeginNettyInfo" or, for a resumed game, "continuance";
        // a failure is only logged, so the activity stays open with whatever init had set up.
        try {
            // 初始化数据
            Intent intent = getIntent();
            // Empty when the game was resumed rather than newly matched.
            String gameBegin = intent.getStringExtra("gameBeginNettyInfo");
            if (TextUtils.isEmpty(gameBegin)) {
                gameBegin = intent.getStringExtra("continuance");
            }
            // Must run before QueueResponse so the controller exists when the first server message
            // arrives.
            init(gameBegin);
            QueueResponse();
        } catch (Exception e) {
            Log.d(TAG, "onCreate: " + e.getLocalizedMessage());
        }
        // 初始化广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册监听
        registerReceiver(weeklygame, filter);
    }

    /**
     * 初始化
     *
     * @param gameBegin 开局或断线重连时的数据
     */
    private void init(String gameBegin) {
        // Accepts two message shapes: an opType 95 reconnect with its fields in a nested "attr"
        // JSON string, and a fresh start with top-level fields where both clocks start at minite
        // minutes; after reading them it builds the views, the board and the controller.
        try {
            String attr = "";
            String iden = "";
            // Set to "1" only for a reconnect with attributes, which loads the saved position at
            // the end.
            String hasResult = "0";
            String pgn = "";
            String status = "";
            String type = "";
            String mark = "";
            String result = "";
            String fen = "";
            Integer minite;
            postUri = serverUrl;
            if (!TextUtils.isEmpty(gameBegin)) {
                JSONObject paramsJson = new JSONObject(gameBegin);
                String opType = paramsJson.isNull("opType") ? "" : paramsJson.getString("opType");
                // Reconnect message: the remaining clock times come from the server instead of
                // being computed from minite.
                if (opType.equals("95")) {
                    String model = paramsJson.isNull("model") ? "" : paramsJson.getString("model");
                    tableId = paramsJson.isNull("tableId") ? "" : paramsJson.getString("tableId");
                    attr = paramsJson.isNull("attr") ? "" : paramsJson.getString("attr");
                    if (!TextUtils.isEmpty(attr)) {
                        JSONObject attrJson = new JSONObject(attr);
                        //初始化 后端传来的数据
                        rivalId = attrJson.isNull("rivalId") ? "" : attrJson.getString("rivalId");
                        iden = attrJson.isNull("iden") ? "" : attrJson.getString("iden");
                        minite = attrJson.isNull("minite") ? 0 : Integer.parseInt(attrJson.getString("minite"));
                        second = attrJson.isNull("second") ? 0 : Integer.parseInt(attrJson.getString("second"));
                        wTime = attrJson.isNull("getwRemainTime") ? "0" : attrJson.getString("getwRemainTime");
                        bTime = attrJson.isNull("getbRemainTime") ? "0" : attrJson.getString("getbRemainTime");
                        String color = attrJson.isNull("color") ? "" : attrJson.getString("color");
                        pgn = attrJson.isNull("pgn") ? "" : attrJson.getString("pgn");
                        status = attrJson.isNull("status") ? "" : attrJson.getString("status");
                        type = attrJson.isNull("type") ? "" : attrJson.getString("type");
                        mark = attrJson.isNull("mark") ? "" : attrJson.getString("mark");
                        result = attrJson.isNull("result") ? "" : attrJson.getString("result");
                        fen = attrJson.isNull("fen") ? "" : attrJson.getString("fen");
                        // The server marks white as "0" here, so "0" becomes local "1"; for
                        // example a message colour of "0" makes the local player white.
                        this.color = color.equals("0") ? "1" : "0";
                        LogUtil.e("--opType95的断线重连：", "    " + attrJson.toString());
                        hasResult = "1";
                    }
                } else {
                    // Fresh start message, colour used as-is.
                    tableId = paramsJson.isNull("tableId") ? "" : paramsJson.getString("tableId");
                    rivalId = paramsJson.isNull("rivalId") ? "" : paramsJson.getString("rivalId");
                    color = paramsJson.isNull("color") ? "" : paramsJson.getString("color");
                    minite = paramsJson.isNull("minite") ? 0 : Integer.parseInt(paramsJson.getString("minite"));
                    second = paramsJson.isNull("second") ? 0 : Integer.parseInt(paramsJson.getString("second"));
                    //获取服务器传来的时间，更新自己本地时间
                    int minute2Millisecond = minite * 60000;
                    // Both clocks start equal in milliseconds, so minite 5 gives "300000" for
                    // each.
                    wTime = minute2Millisecond + "";
                    bTime = minute2Millisecond + "";
                }
            }
            // The reply handler fills the rival panel and then requests the local player's own
            // profile.
            getUserInfoById(rivalId);
            leftTime = findViewById(R.id.left_time);
            leftLevel = findViewById(R.id.left_level);
            leftName = findViewById(R.id.textViewLeftName);
            leftScore = findViewById(R.id.textViewLeftScore);
            rightTime = findViewById(R.id.tv_ascg_right_time);
            rightLevel = findViewById(R.id.right_level);
            rightName = findViewById(R.id.textViewRightName);
            rightScore = findViewById(R.id.textViewRightScore);
            // Clock labels show the starting or resumed times before the first tick.
            leftTime.setText(util.getTime(wTime, "m:ss"));
            rightTime.setText(util.getTime(bTime, "m:ss"));
            ImageView backBtn = findViewById(R.id.backBtn);
            ImageView hisBtn = findViewById(R.id.hisBtn);
            ImageView settled = findViewById(R.id.settledBtn);
            ImageView chatBtn = findViewById(R.id.chatBtn);
            // All four buttons share one listener that dispatches on the view id.
            backBtn.setOnClickListener(ButtonClick);
            hisBtn.setOnClickListener(ButtonClick);
            settled.setOnClickListener(ButtonClick);
            chatBtn.setOnClickListener(ButtonClick);

            // Move strings then use these English letters, which the promotion callback reads
            // after "=".
            TextIO.setPieceNames("P N B R Q K");
            board = findViewById(R.id.checkerBoard);
            cb = findViewById(R.id.chessboard);
            cb.requestFocus();
            cb.setFocusable(true);
            cb.setClickable(true);
            cb.setPgnOptions(pgnOptions);
            // Redraws the board background with the view's size after every layout pass, so it
            // matches the board once the view has been measured.
            cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    board.startDraw(cb.getWidth(), cb.getHeight());
                }
            });

            ColorTheme.instance().readColors();
            cb.setColors();
            // Every touch on the board goes through the gesture listener, whose onDown makes the
            // local move.
            gestureDetector = new GestureDetector(getstureListener);
            cb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
            leftImg = findViewById(R.id.leftUserImg);
            rightImg = findViewById(R.id.rightUserImg);
            // A black local player sees the board flipped and the background colours toggled to
            // match.
            if (color != null) {
                if (!color.equals("1")) {
                    boardFlipped = !boardFlipped;
                    cb.setFlipped(boardFlipped);
                    board.toggleColor(cb.getWidth(), cb.getHeight(), 1);
                }
            }

            // Opening book is given no file, and variations, comments and NAGs are kept on import,
            // view and export.
            bookOptions = new BookOptions();
            pgnOptions = new PGNOptions();
            bookOptions.filename = "";
            bookOptions.maxLength = 1000000;
            bookOptions.preferMainLines = false;
            bookOptions.tournamentMode = false;
            bookOptions.random = 0.0;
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
            // Controller without an engine; the strength setting is passed as given.
            ctrl = new DroidChessController(this, null, pgnOptions);
            gameMode = new GameMode(GameMode.TWO_PLAYERS);
            ctrl.setEngineStrength("GamePlay", 1000);
            TimeControlData tcData = new TimeControlData();
            // Starts an empty game with default time settings; the clocks shown come from wTime
            // and bTime rather than the controller.
            ctrl.newGame(gameMode, tcData);
            ctrl.setGuiPaused(true);
            ctrl.setGuiPaused(false);
            ctrl.startGame();
            // Starts the one-second clock loop.
            handler.postDelayed(runnable, 1000);

            // The saved position is loaded only after newGame, so it replaces the empty game
            // rather than being overwritten by it.
            if (hasResult.equals("1")) {
                analysisContinuance(wTime, bTime, pgn, fen, status, mark, result);
            }
        } catch (Exception e) {
            // Any setup failure is shown as a long toast with the exception message.
            Toast toast = Toast.makeText(this, "棋盘初始化异常，错误码: " + e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * 断线重连时加载棋局状态，对局已结束时显示结果
     */
    private void analysisContinuance(String wRemain, String bRemain, String pgn, String fen, String status, String mark, String result) {
        // Shared by startup and the opType 95 handler: it loads the saved moves when the service
        // has no buffered messages, shows the final result when the server says the game has
        // ended, and finally takes the server's remaining times.
        LogUtil.e("--netty", "给自己处理95断开重连，加载棋局状态" + pgn + "     " + fen + " --》结果：" + result + " 的局面");
        try {
            // With buffered messages waiting, the position is left unchanged.
            if (NettyService.nettyDatas.size() == 0) {
                ctrl.setFENOrPGN(fen, pgn);
                LogUtil.e("--netty->", "棋盘的步数：" + ctrl.getGameTreeLength());
                // The counters restart from the tree length plus one, so a tree of 10 moves gives
                // 11, and the board is moved to that node.
                afterUndoMoveNum = ctrl.getGameTreeLength() + 1;
                afterMoveNum = afterUndoMoveNum;
                LogUtil.e("--netty->", "自己的棋盘的步数：" + afterMoveNum);

                ctrl.gotoNodeByIndex(afterMoveNum, cb);
            }
            // Only a finished game shows a result here; an unfinished one simply continues.
            if (!TextUtils.isEmpty(status) && status.equals("END")) {
                if (!TextUtils.isEmpty(result)) {
                    JSONArray json = new JSONArray(result);
                    // 自己一方(白或黑)的积分数据
                    String preGrade = "";
                    String preStar = "";
                    String star = "";
                    String preLevel = "";
                    String level = "";
                    String grade = "";
                    // Only the first entry of the result array is read, taking the white or black
                    // sub-object according to the local colour.
                    if (json.length() != 0) {
                        JSONObject jsons = json.getJSONObject(0);
                        if (color.equals("1")) {
                            JSONObject gradeData = new JSONObject(jsons.getString("white"));
                            preGrade = gradeData.isNull("preGrade") ? "" : gradeData.getString("preGrade");
                            grade = gradeData.isNull("grade") ? "" : gradeData.getString("grade");
                            preStar = gradeData.isNull("preStar") ? "" : gradeData.getString("preStar");
                            star = gradeData.isNull("star") ? "" : gradeData.getString("star");
                            preLevel = gradeData.isNull("preLevel") ? "" : gradeData.getString("preLevel");
                            level = gradeData.isNull("level") ? "" : gradeData.getString("level");
                        } else {
                            JSONObject gradeData = new JSONObject(jsons.getString("black"));
                            preGrade = gradeData.isNull("preGrade") ? "" : gradeData.getString("preGrade");
                            grade = gradeData.isNull("grade") ? "" : gradeData.getString("grade");
                            preStar = gradeData.isNull("preStar") ? "" : gradeData.getString("preStar");
                            star = gradeData.isNull("star") ? "" : gradeData.getString("star");
                            preLevel = gradeData.isNull("preLevel") ? "" : gradeData.getString("preLevel");
                            level = gradeData.isNull("level") ? "" : gradeData.getString("level");
                        }
                    }
                    // Grades start at 1 while the name arrays start at 0, so grade 3 reads index
                    // 2.
                    int gradeIndex = Integer.parseInt(grade) - 1;
                    int preGradeIndex = Integer.parseInt(preGrade) - 1;
                    // mark is counted from white's side: "1" means white won, "0" means black won,
                    // "0.5" a draw; each branch turns that into a win or loss for the local
                    // colour.
                    if (mark.equals("0")) {
                        //输
                        if (color.equals("1")) {
                            doubledialogControl.setBackgroundByState(2);
                            dialogControl.setBackgroundByState(2);
                            // The star difference picks the dialog: 0 shows the single-rank
                            // dialog, anything else the before-and-after dialog.
                            int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                            int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                            int starChange = oneLevelStar - twoLevelStar;
                            if (starChange == 0) {
                                dialogControl.setContext("失败", duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                        pingyinStr[gradeIndex] + star,
                                        star);
                                dialogControl.show();
                            } else {
                                // Loss text uses only a space before the number because starChange
                                // already carries its minus sign, while win and draw texts add
                                // "+".
                                doubledialogControl.setContext("失败", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                        pingyinStr[preGradeIndex] + preStar,
                                        " " + starChange + "",
                                        preStar,
                                        duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                        pingyinStr[gradeIndex] + star,
                                        star);
                                doubledialogControl.show();
                            }
                            // false means only the local state, result text and dialog background
                            // change; nothing is sent because the server already has the result.
                            sendGameResult(1, false);
                            //赢
                        } else {
                            doubledialogControl.setBackgroundByState(0);
                            dialogControl.setBackgroundByState(0);
                            int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                            int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                            int starChange = oneLevelStar - twoLevelStar;
                            doubledialogControl.setContext("胜利", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                    pingyinStr[preGradeIndex] + preStar,
                                    " +" + starChange + "",
                                    preStar,
                                    duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                    pingyinStr[gradeIndex] + star,
                                    star);
                            doubledialogControl.show();
                            sendGameResult(0, false);
                        }

                    } else if (mark.equals("0.5")) {
                        doubledialogControl.setBackgroundByState(1);
                        dialogControl.setBackgroundByState(1);
                        int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                        int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                        int starChange = oneLevelStar - twoLevelStar;
                        if (starChange == 0) {
                            dialogControl.setContext("和棋", duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                    pingyinStr[gradeIndex] + star,
                                    star);
                            dialogControl.show();
                        } else {
                            doubledialogControl.setContext("和棋", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                    pingyinStr[preGradeIndex] + preStar,
                                    " +" + starChange + "",
                                    preStar,
                                    duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                    pingyinStr[gradeIndex] + star,
                                    star);
                            doubledialogControl.show();
                        }
                        sendGameResult(2, false);
                    } else if (mark.equals("1")) {
                        //赢
                        if (color.equals("1")) {
                            doubledialogControl.setBackgroundByState(0);
                            dialogControl.setBackgroundByState(0);
                            int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                            int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                            int starChange = oneLevelStar - twoLevelStar;
                            doubledialogControl.setContext("胜利", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                    pingyinStr[preGradeIndex] + preStar,
                                    " +" + starChange + "",
                                    preStar,
                                    duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                    pingyinStr[gradeIndex] + star,
                                    star);
                            doubledialogControl.show();
                            sendGameResult(0, false);
                            //输
                        } else {
                            doubledialogControl.setBackgroundByState(2);
                            dialogControl.setBackgroundByState(2);
                            int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                            int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                            int starChange = oneLevelStar - twoLevelStar;
                            if (starChange == 0) {
                                dialogControl.setContext("失败", duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                        pingyinStr[gradeIndex] + star,
                                        star);
                                dialogControl.show();
                            } else {
                                doubledialogControl.setContext("失败", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                        pingyinStr[preGradeIndex] + preStar,
                                        " " + starChange + "",
                                        preStar,
                                        duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                        pingyinStr[gradeIndex] + star,
                                        star);
                                doubledialogControl.show();
                            }
                            sendGameResult(1, false);
                        }
                    }
                }
            } else {
                //游戏未结束时重连，继续游戏
                LogUtil.e("--netty", "向服务器发送95刷新请求此时进入NettyService的nettyBufferWrite()方法！");

            }
            // Remaining times are stored last so the clock loop continues from the server's
            // values.
            this.wTime = wRemain;
            this.bTime = bRemain;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("--netty", "发生异常：" + e.getMessage());
        }
    }

    //根据userId去查询另一个用户的信息
    private void getUserInfoById(String userId) {
        // Task is created lazily and reused; taskCancel clears it so the next request makes a new
        // one.
        if (mAuthTask == null) {
            mAuthTask = new HttpPostTask();
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", userId);
        // The rival request carries the local uuid directly, while the self request adds the usual
        // parameters through Utils.
        params.put("uuid", mUserEntity.getUuid());
        mAuthTask.setTaskHandler(new getUserInfoHttpTaskHandler());
        mAuthTask.post(postUri + "/weekly/getUserGameInfo.do", params, null);
    }

    //根据userId去查询用户信息
    private void getSelfUserInfoById(String userId) {
        if (mAuthTask == null) {
            mAuthTask = new HttpPostTask();
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", userId);
        // Common parameters are added by the shared helper with the application object.
        util.SupplementParams(this, params, baseApp);
        mAuthTask.setTaskHandler(new getSelfUserInfoHttpTaskHandler());
        mAuthTask.post(postUri + "/weekly/getUserGameInfo.do", params, null);
    }

    // 返回、认输、求和、悔棋按钮
    View.OnClickListener ButtonClick = new View.OnClickListener() {
        // Builds the shared identity fragment without braces first; each branch wraps it with its
        // own opType and fields.
        @Override
        public void onClick(View v) {
            String signalKey = UUID.randomUUID() + "";
            String prostStr = "signalKey:'" + signalKey
                    + "',userId:'" + mUserEntity.getUserId()
                    + "',uuid:'" + mUserEntity.getUuid()
                    + "',userName:'" + mUserEntity.getUserName()
                    + "',tableId:'" + tableId
                    + "',type:'REQUEST'";
            int id = v.getId();
            if (id == R.id.backBtn) {
                exitGame();
            } else if (id == R.id.hisBtn) {
                LogUtil.e("--netty->", " 认输" + states);
                // Resigning is only offered while playing, and only after at least 4 plies, which
                // is two full rounds.
                if (states == 0) {
                    if (afterMoveNum >= 4) {
                        dialogChoice.setContext("提示", "您是否要认输?");
                        dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                            @Override
                            public void CallBackListener(String answer) {
                                if (answer.equals("Yes")) {
                                    // gameType 11 marks a resignation; sendGameResult(1, true)
                                    // sends the opType 25 LOSE message and then the opType 22
                                    // result.
                                    gameType = 11;
                                    sendGameResult(1, true);
                                }
                                dialogChoice.dismiss();
                            }
                        });
                        dialogChoice.show();
                    } else {
                        showDialogDifference("您未走满两回合，无法认输", 2000);
                    }

                } else if (states == 1) {
                    showToastS("游戏已结束，无法点击认输、提和、悔棋！！！");
                }
            } else if (id == R.id.settledBtn) {
                LogUtil.e("--netty->", "  求和" + states);
                if (states == 0) {
                    // A draw may be offered only on the local player's own turn and only after 6
                    // plies; the answer arrives as an opType 24 response.
                    if (isMyTurn()) {
                        if (afterMoveNum >= 6) {
                            dialogLoading.setContext("请求和棋，等待对方回应...");
                            dialogLoading.show();
                            String prostStr2 = "{opType:'24'," + prostStr
                                    + ",event:'" + "DRAW"
                                    + "',state:'" + "0" + "'}";
                            NettyService.getInstance().writeAndFlush(prostStr2);
                        } else {
                            showDialogDifference("三回合之内不能提和", 2000);
                        }
                    } else {
                        // When it is not the local turn the message explains whichever rule blocks
                        // the offer, the move count first.
                        if (afterMoveNum < 6) {
                            showDialogDifference("三回合之内不能提和", 2000);
                        } else {
                            showDialogDifference("请在您下棋时提和", 2000);
                        }
                    }
                } else if (states == 1) {
                    showToastS("游戏已结束，无法点击认输、提和、悔棋！！！");
                }
            } else if (id == R.id.chatBtn) {
                LogUtil.e("--netty->", "   悔棋" + states);
                if (states == 0) {
                    // An undo request needs sureUndo, more than one counted ply and no undo just
                    // applied; the rival's answer arrives as opType 21 and undo(true) then takes
                    // back the moves.
                    if (sureUndo) {
                        if (afterUndoMoveNum > 1) {
                            if (!isUndo) {
                                dialogLoading.setContext("请求悔棋，等待对方回应...");
                                dialogLoading.show();
                                // The colour field uses server numbering, so local "1" becomes
                                // "0", and side is "0" when white is to move.
                                String prostStr2 = "{opType:'21'," + prostStr
                                        + ",event:'UNDO'"
                                        + ",color:'" + (color.equals("1") ? "0" : "1") + "'"
                                        + ",side:'" + (ctrl.getPlayColorForWhite() ? "0" : "1") + "'}";
                                Log.e("--netty", "悔棋:" + prostStr2);
                                NettyService.getInstance().writeAndFlush(prostStr2);
                            } else {
                                showDialogDifference("不能连续悔棋", 2000);
                            }
                        } else {
                            showDialogDifference("不能连续悔棋", 2000);
                        }
                    } else {
                        showDialogDifference("您未走满一回合，无法悔棋", 2000);
                    }
                } else if (states == 1) {
                    showToastS("游戏已结束，无法点击认输、提和、悔棋！！！");
                }
            }
        }
    };

    // 棋盘触摸：自己走子并通知服务器
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        private float scrollX = 0.0F;
        private float scrollY = 0.0F;

        // Each touch-down is handled as a board click, so one tap selects and a second tap
        // completes a move.
        @Override
        public boolean onDown(MotionEvent e) {
            handleClick(e);
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            cb.cancelLongPress();
            return true;
        }

        // Acts only on the local player's turn: the board turns the touch into a square and
        // returns a move once a from and a to square have been chosen.
        private void handleClick(MotionEvent e) {
            try {
                if (isMyTurn()) {
                    isPromotion = false;
                    int sq = cb.eventToSquare(e);
                    Move m = cb.mousePressed(sq);
                    if (m != null && m.from != m.to) {
                        // After the move the mover's clock gets the increment; with wTime "300000"
                        // and second 5, wTime becomes "305000".
                        ctrl.makeHumanMove(m, 0);
                        // 走子后加上每步加秒
                        if (color.equals("1")) {
                            int remainTime = Integer.parseInt(wTime);
                            wTime = "" + (remainTime + second * 1000);
                        } else {
                            int remainTime = Integer.parseInt(bTime);
                            bTime = "" + (remainTime + second * 1000);
                        }
                        String piece = cb.getPiece(m.from);
                        GameTree.Node currentNode = ctrl.getCurrentNode();
                        // Decorates the target square with tablebase hints for the piece now on
                        // it.
                        setEgtbHints(cb.getSelectedTo());
                        String signalKey = "" + UUID.randomUUID();
                        String promotion;
                        // A pawn landing on the last rank marks the move as a promotion for the
                        // server.
                        if (isPromotion(piece, m.to)) {
                            promotion = "1";
                        } else {
                            promotion = "0";
                        }
                        // opType 2 AUTOMOVE carries from and to as square indices, which the
                        // rival's client turns straight back into a Move.
                        String prostStr = "{opType:'2',signalKey:'" + signalKey
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',type:'request',color:'" + (color.equals("1") ? 0 : 1)
                                + "',piece:'" + piece
                                + "',to:'" + m.to
                                + "',tableId:'" + tableId
                                + "',event:'AUTOMOVE',from:'" + m.from
                                + "',promotion:'" + promotion + "'}";
                        LogUtil.e(WeeklyPlayActivity.class.getSimpleName(), "走子opType:'2" + prostStr);
                        NettyService.getInstance().writeAndFlush(prostStr);
                        LogUtil.e("--netty", "opType:2" + prostStr);
                        // Counts the ply before the undo and resignation checks use it.
                        recordMove();
                        LogUtil.e("--netty->", "opType:2 getPGN " + ctrl.getPGN(false));
                        if (afterMoveNum != 1) {
                            int round = afterMoveNum / 2;
                        }
                        // Promotion moves skip this record because the promotion callback sends it
                        // once the piece is known; a move that ended the game also skips it.
                        if (!promotion.equals("1") && states == 0) {
                            LogUtil.e("--netty->", "41 :line 958   " + color);
                            LogUtil.e("--netty->", "41 :line 959   " + ctrl.getPlayColorForWhite());
                            String getMoveTextStr = !ctrl.getPlayColorForWhite()
                                    ? getMoveIndex() + currentNode.moveStr : currentNode.moveStr;
                            String signalKey2 = "" + UUID.randomUUID();
                            String prostStr2 = "{opType:'41',signalKey:'" + signalKey2
                                    + "',userId:'" + mUserEntity.getUserId()
                                    + "',uuid:'" + mUserEntity.getUuid()
                                    + "',userName:'" + mUserEntity.getUserName()
                                    + "',tableId:'" + tableId
                                    + "',text:'" + getMoveTextStr + "'}";
                            NettyService.getInstance().writeAndFlush(prostStr2);
                            Log.e("--netty", "opType:41" + prostStr2);
                            LogUtil.e(WeeklyPlayActivity.class.getSimpleName(), "走子旁观opType:'41" + prostStr2);
                            LogUtil.e("--netty->", "getMoveIndex:2 getPGN  " + getMoveIndex());
                            // identify was set by setPosition during this move: "2" reports a
                            // stalemate draw, "3" a checkmate won by the mover.
                            if ("2".equals(identify)) {
                                sendNetty(19, 2, "DRAW");
                                gameType = 3;
                                sendGameResult(2, true);
                            } else if ("3".equals(identify)) {
                                if (isMyTurn()) {
                                    sendNetty(19, 3, "LOSE");
                                } else {
                                    sendNetty(19, 3, "WIN");
                                }
                                sendGameResult(0, true);
                            }
                        }
                        // A new move re-enables undo requests after an earlier undo.
                        isUndo = false;
                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    };

    /**
     * 获取步数
     *
     * @return 当前局面的回合数
     */
    private int getMoveIndex() {
        // Full-move number of the controller's current position, used as the prefix of the
        // recorded move text.
        return ctrl.getPosition().fullMoveCounter;
    }

    // 点击退出 进行的操作，可能会造成扣分
    private void exitGame() {
        // While playing, leaving must be confirmed, because it sends opType 13 ESCAPE and the
        // server may deduct points; after the game it just sends GameOver and leaves.
        LogUtil.e("--netty->", " 提示, 确定返回吗 " + states);
        if (states == 0) {
            //如果是博弈状况
            dialogChoice.setContext("提示", "确定返回吗？\n将适当扣除积分哦!");
            dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                @Override
                public void CallBackListener(String answer) {
                    if (answer.equals("Yes")) {
                        //服务器也发关闭
                        String closeSignalKey = UUID.randomUUID() + "";
                        String closeProstStr = "{opType:'13',signalKey:'" + closeSignalKey
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',tableId:'" + tableId
                                + "',event:'" + "ESCAPE" + "'}";
                        NettyService.getInstance().writeAndFlush(closeProstStr);
                        // The activity is removed from the application's list before leaving.
                        baseApp.removeActivity(WeeklyPlayActivity.this);
                        if ("back".equals(backs)) {
                            Intent intent = new Intent();
                            intent.setClass(WeeklyPlayActivity.this, WeeklyGameActivity.class);
                            intent.putExtra("HW_ID", hwId);
                            intent.putExtra("STU_ID", stuId);
                            intent.putExtra("Back", "back");
                            startActivity(intent);
                            quit();
                        } else {
                            closeWindow();
                        }
                    } else if (answer.equals("No")) {
                        dialogChoice.dismiss();
                    }
                }
            });
            dialogChoice.show();
        } else {
            //结束完成
            GameOver();
            if ("back".equals(backs)) {
                Intent intent = new Intent();
                intent.setClass(WeeklyPlayActivity.this, WeeklyGameActivity.class);
                intent.putExtra("HW_ID", hwId);
                intent.putExtra("STU_ID", stuId);
                intent.putExtra("Back", "back");
                startActivity(intent);
                quit();
            } else {
                closeWindow();
            }
        }
    }

    /**
     * 发送游戏结果
     *
     * @param result 0=胜利,1=失败,2=和棋,3=我方超时,4=对方超时,5=对方认输或掉线,6=对方逃跑
     * @param isOpen 是否向服务器发送
     */
    private void sendGameResult(int result, boolean isOpen) {
        // Runs only while states is 0 and sets it to 1 first, so later calls for the same game do
        // nothing; it shows the result text and, when isOpen is true, sends the result message,
        // opType 22, after any opType 25 notice.
        try {
            // 游戏状态 0=进行中,1=结束
            LogUtil.e("--netty->", " 结束时发的结果界面 " + states);
            if (states == 0) {
                setGameState(1);
                if (dialogChoice.isShowing()) {
                    dialogChoice.dismiss();
                }
                int record_other;
                int myValue;
                String signalKey = UUID.randomUUID() + "";
                String signalKey2 = UUID.randomUUID() + "";
                String prostStr = "";
                String whiteScore = "";
                String whiteUserId = "";
                String blackScore = "";
                String blackUserId = "";
                // record_other is 1 when white is to move and myValue is its opposite; after the
                // local white player delivers mate, black is to move, giving black 0 and white 1.
                record_other = ctrl.getPlayColorForWhite() ? 1 : 0;
                myValue = record_other ^ 1;
                // whiteScore and whiteUserId come from whoever plays white. The rival's values come from
                // ravilObj, which must have been loaded by the user-info request before a game
                // ends.
                if (color.equals("1")) {
                    whiteScore = mUserEntity.getCurrScore();
                    whiteUserId = mUserEntity.getUserId();
                    blackScore = ravilObj == null || ravilObj.isNull("cur_score") ? "" : ravilObj.getString("cur_score");
                    blackUserId = ravilObj == null || ravilObj.isNull("user_id") ? "" : ravilObj.getString("user_id");
                } else {
                    whiteScore = ravilObj == null || ravilObj.isNull("cur_score") ? "" : ravilObj.getString("cur_score");
                    whiteUserId = ravilObj == null || ravilObj.isNull("user_id") ? "" : ravilObj.getString("user_id");
                    blackScore = mUserEntity.getCurrScore();
                    blackUserId = mUserEntity.getUserId();
                }
                // Each black and white array holds the score for that side, its current score, its
                // user id and a last field that is '1' except in the disconnect and escape cases.
                switch (result) {
                    case 2:// 和棋
                        // A draw gives both sides 0.5 and sends gameType as the type.
                        this.resultType = 1;
                        dialogControl.setResult("和棋");
                        prostStr = "{opType:'22',signalKey:'" + signalKey2
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',black:['0.5','" + blackScore + "','" + blackUserId + "','1']"
                                + ",type:'" + gameType + "'"
                                + ",white:['0.5','" + whiteScore + "','" + whiteUserId + "','1']"
                                + ",tableId:'" + tableId
                                + "',event:'RESTART'}";
                        break;
                    case 0:// 胜利
                        // A win uses the side-to-move values and fixed type 13.
                        this.resultType = 0;
                        dialogControl.setResult("胜利");
                        prostStr = "{opType:'22',signalKey:'" + signalKey2
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',black:['" + record_other + "','" + blackScore + "','" + blackUserId + "','1']"
                                + ",type:'13'"
                                + ",white:['" + myValue + "','" + whiteScore + "','" + whiteUserId + "','1']"
                                + ",tableId:'" + tableId + "'"
                                + ",event:'RESTART'}";
                        break;
                    case 1:// 失败
                        // The loss is told to the server first as opType 25 LOSE state 1, then the
                        // result gives 1 to the rival's colour and 0 to the local one.
                        this.resultType = 2;
                        dialogControl.setResult("失败");
                        //先发送认输的25接口
                        prostStr = "{opType:'25',signalKey:'" + signalKey2
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',tableId:'" + tableId
                                + "',event:'" + "LOSE" + "'"
                                + ",state:'" + "1" + "'}";
                        if (isOpen) {
                            NettyService.getInstance().writeAndFlush(prostStr);
                        }
                        //随后发的是游戏结果接口
                        if (color.equals("1")) {
                            record_other = 1;
                            myValue = 0;
                        } else {
                            record_other = 0;
                            myValue = 1;
                        }
                        prostStr = "{opType:'22',signalKey:'" + signalKey2
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',black:['" + record_other + "','" + blackScore + "','" + blackUserId + "','1']"
                                + ",type:'" + gameType + "'"
                                + ",white:['" + myValue + "','" + whiteScore + "','" + whiteUserId + "','1']"
                                + ",tableId:'" + tableId
                                + "',event:'RESTART'}";
                        break;
                    case 3:// 我方超时
                        // Local timeout: the side to move is the one whose clock ran out, so with
                        // white to move record_other is 1 and black scores 1; type 12 marks a
                        // timeout.
                        this.resultType = 2;
                        dialogControl.setResult("超时");
                        showToastL("你已超时");
                        //先发送超时的25接口
                        if (isOpen) {
                            String prostStr2 = "{opType:'25',signalKey:'" + signalKey2
                                    + "',userId:'" + mUserEntity.getUserId()
                                    + "',uuid:'" + mUserEntity.getUuid()
                                    + "',userName:'" + mUserEntity.getUserName()
                                    + "',tableId:'" + tableId
                                    + "',event:'" + "LOSE" + "'"
                                    + ",state:'" + "2" + "'}";

                            NettyService.getInstance().writeAndFlush(prostStr2);
                        }
                        //随后发的是游戏结果接口
                        String signalKey3 = UUID.randomUUID() + "";
                        prostStr = "{opType:'22',signalKey:'" + signalKey3
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',black:['" + record_other + "','" + blackScore + "','" + blackUserId + "','1']"
                                + ",type:'12'"
                                + ",white:['" + myValue + "','" + whiteScore + "','" + whiteUserId + "','1']"
                                + ",tableId:'" + tableId
                                + "',event:'RESTART'}";
                        break;
                    case 4:// 敌方超时
                        // Rival timeout uses the same side-to-move scoring as the local case, so
                        // the rival, whose turn it was, scores 0.
                        this.resultType = 0;
                        dialogControl.setResult("超时");
                        showToastL("对方超时");
                        //先发送超时的25接口
                        if (isOpen) {
                            String prostStr3 = "{opType:'25',signalKey:'" + signalKey2
                                    + "',userId:'" + mUserEntity.getUserId()
                                    + "',uuid:'" + mUserEntity.getUuid()
                                    + "',userName:'" + mUserEntity.getUserName()
                                    + "',tableId:'" + tableId
                                    + "',event:'" + "WIN" + "',state:'2'}";

                            NettyService.getInstance().writeAndFlush(prostStr3);
                        }
                        //随后发的是游戏结果接口
                        String signalKey4 = UUID.randomUUID() + "";
                        prostStr = "{opType:'22',signalKey:'" + signalKey4
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',black:['" + record_other + "','" + blackScore + "','" + blackUserId + "','1']"
                                + ",type:'12'"
                                + ",white:['" + myValue + "','" + whiteScore + "','" + whiteUserId + "','1']"
                                + ",tableId:'" + tableId
                                + "',event:'RESTART'}";
                        break;
                    case 5: {
                        // Rival resigned or dropped: the local colour scores 1, and the last array
                        // field is 1 for the local player and 2 for the rival.
                        this.resultType = 0;
                        String myColor_value;
                        String otherColor_value;
                        if (color.equals("1")) {
                            myColor_value = "1";
                            otherColor_value = "2";
                            record_other = 0;
                            myValue = 1;
                        } else {
                            myColor_value = "2";
                            otherColor_value = "1";
                            record_other = 1;
                            myValue = 0;
                        }
                        prostStr = "{opType:'22',signalKey:'" + signalKey2
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',black:['" + record_other + "','" + blackScore + "','" + blackUserId + "','" + otherColor_value + "']"
                                + ",type:'" + gameType + "'"
                                + ",white:['" + myValue + "','" + whiteScore + "','" + whiteUserId + "','" + myColor_value + "']"
                                + ",tableId:'" + tableId
                                + "',event:'RESTART'}";

                        break;
                    }
                    case 6: {
                        // Rival escaped: same scoring as case 5 but with fixed type 15 and its own
                        // signal key.
                        this.resultType = 0;
                        String myColor_value;
                        String otherColor_value;
                        if (color.equals("1")) {
                            myColor_value = "1";
                            otherColor_value = "2";
                            record_other = 0;
                            myValue = 1;
                        } else {
                            myColor_value = "2";
                            otherColor_value = "1";
                            record_other = 1;
                            myValue = 0;
                        }
                        String signalKeyes6 = UUID.randomUUID() + "";
                        prostStr = "{opType:'22',signalKey:'" + signalKeyes6
                                + "',userId:'" + mUserEntity.getUserId()
                                + "',uuid:'" + mUserEntity.getUuid()
                                + "',userName:'" + mUserEntity.getUserName()
                                + "',black:['" + record_other + "','" + blackScore + "','" + blackUserId + "','" + otherColor_value + "']"
                                + ",type:'15'"
                                + ",white:['" + myValue + "','" + whiteScore + "','" + whiteUserId + "','" + myColor_value + "']"
                                + ",tableId:'" + tableId
                                + "',event:'RESTART'}";

                        break;
                    }
                }
                // Both dialogs take the same background so whichever one shows the rank matches
                // the result.
                this.dialogControl.setBackgroundByState(this.resultType);
                this.doubledialogControl.setBackgroundByState(this.resultType);

                if (isOpen) {
                    NettyService.getInstance().writeAndFlush(prostStr);
                }
                LogUtil.e(WeeklyPlayActivity.class.getSimpleName(), isOpen + "向netty发送结果画面：" + "22" + prostStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Only this and a few handlers change states, and sendGameResult, the clock and the buttons
    // all read it.
    private void setGameState(int state) {
        states = state;
    }

    // A negative square clears the decorations; otherwise each tablebase result for the piece on
    // that square becomes a decoration on its target square, and a null probe result clears them
    // too.
    private void setEgtbHints(int sq) {
        if (sq < 0) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<Pair<Integer, ProbeResult>> egtbInfo = Probe.getInstance().movePieceProbe(cb.pos, sq);
        if (egtbInfo == null) {
            cb.setSquareDecorations(null);
        } else {
            ArrayList<ChessBoard.SquareDecoration> decorations = new ArrayList<>();
            for (Pair<Integer, ProbeResult> p1 : egtbInfo) {
                decorations.add(new ChessBoard.SquareDecoration(p1.first, p1.second));
            }
            cb.setSquareDecorations(decorations);
        }
    }

    /**
     * 注册接收Netty数据的广播
     */
    private void QueueResponse() {
        // Only the server action is handled by onReceive; the other actions added here are ignored
        // there.
        IntentFilter counterActionFilter = new IntentFilter();
        counterActionFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        counterActionFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        counterActionFilter.addAction(Intent.ACTION_SHUTDOWN);
        counterActionFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered as not exported, so only broadcasts from inside the app reach the receiver.
        ContextCompat.registerReceiver(this, weeklygame, counterActionFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Netty返回数据回调事件
     */
    private synchronized void nettyEvent(String nettyData) {
        // Synchronized so broadcasts are handled one at a time; it reads the common fields, then
        // switches on opType, and any parse error is only logged.
        LogUtil.e("--netty", "WeeklyPlayActivity类 收到服务器的数据netty内容处理事件：" + nettyData);
        try {
            String opType = "";
            String from = "";
            String to = "";
            String event = "";
            String type = "";
            String result = "";
            String piece = "";
            String username = "";
            String msgColor = "";
            if (!TextUtils.isEmpty(nettyData)) {
                JSONObject paramsJson = new JSONObject(nettyData.trim());

                opType = paramsJson.isNull("opType") ? "" : paramsJson.getString("opType");
                to = paramsJson.isNull("to") ? "" : paramsJson.getString("to");
                from = paramsJson.isNull("from") ? "" : paramsJson.getString("from");
                event = paramsJson.isNull("event") ? "" : paramsJson.getString("event");
                type = paramsJson.isNull("type") ? "" : paramsJson.getString("type");
                result = paramsJson.isNull("result") ? "" : paramsJson.getString("result");
                piece = paramsJson.isNull("piece") ? "" : paramsJson.getString("piece");
                // side is kept in a field because the undo response compares it with the message
                // colour.
                side = paramsJson.isNull("side") ? "" : paramsJson.getString("side");
                msgColor = paramsJson.isNull("color") ? "" : paramsJson.getString("color");
                username = paramsJson.isNull("userName") ? "" : paramsJson.getString("userName");

                // A message without opType becomes 0, which matches no case.
                int opTypeInt = TextUtils.isEmpty(opType) ? 0 : Integer.parseInt(opType);
                switch (opTypeInt) {
                    case 2:
                        LogUtil.e("--netty", "WeeklyPlayActivity中 对方走子:2" + nettyData);
                        // A rival move is applied at once unless it is a pawn promotion, which
                        // waits for the PROMOTIONTYPE message that names the piece.
                        if (event.equals("AUTOMOVE")) {
                            // A missing square becomes 0.
                            final int toPoint = TextUtils.isEmpty(to) ? 0 : Integer.parseInt(to);
                            //对方走棋
                            final int fromPoint = TextUtils.isEmpty(from) ? 0 : Integer.parseInt(from);
                            // The piece letter's case gives the pawn's colour, so "p" reaching a
                            // square below 8 is a black promotion.
                            if (isPromotion(piece, toPoint)) {
                                promotionMove = new Move(fromPoint, toPoint, 0);
                            } else {
                                Move move = new Move(fromPoint, toPoint, 0);
                                ctrl.makeHumanMove(move, 0);
                                // Highlights the rival's move and counts it like a local one.
                                cb.setSelection(move);
                                recordMove();
                                GameTree.Node cur = this.ctrl.getCurrentNode();
                            }
                        } else if (event.equals("PROMOTIONTYPE")) {
                            // Server codes pair up per piece, white then black: 5 or 11 queen, 4
                            // or 10 rook, 3 or 9 bishop, 2 or 8 knight, matching getPromotion.
                            int promotion = paramsJson.isNull("promotion") ? 0 : Integer.parseInt(paramsJson.getString("promotion"));
                            String mPromotion = "";
                            switch (promotion) {
                                case 5:
                                case 11:
                                    mPromotion = "q";
                                    break;
                                case 2:
                                case 8:
                                    mPromotion = "n";
                                    break;
                                case 3:
                                case 9:
                                    mPromotion = "b";
                                    break;
                                case 4:
                                case 10:
                                    mPromotion = "r";
                                    break;
                            }

                            // The lowercase piece letter is appended to the stored move's string
                            // and the controller parses it into the full promotion move.
                            Move mChoice = ctrl.getMoveByString(promotionMove.toString() + mPromotion);
                            moveSoundPlay();
                            ctrl.makeHumanMove(mChoice, 0);
                            recordMove();
                        }
                        // Any rival move re-enables undo requests.
                        isUndo = false;
                        break;
                    case 3:
                        break;
                    //断线重连
                    case 95: {
                        LogUtil.e("--netty断线重连", "WeeklyPlayActivity中 断线重连:95" + nettyData);
                        String model = paramsJson.isNull("model") ? "" : paramsJson.getString("model");
                        // Only GAME reconnects are handled; the colour is inverted the same way as
                        // in init before the saved state is loaded.
                        if (model.equals("GAME")) {
                            String attr = paramsJson.isNull("attr") ? "" : paramsJson.getString("attr");
                            if (!TextUtils.isEmpty(attr)) {
                                JSONObject attrJson = new JSONObject(attr);
                                String oper = attrJson.isNull("oper") ? "" : attrJson.getString("oper");
                                String iden = attrJson.isNull("iden") ? "" : attrJson.getString("iden");
                                String wRemain = attrJson.isNull("getwRemainTime") ? "" : attrJson.getString("getwRemainTime");
                                String bRemain = attrJson.isNull("getbRemainTime") ? "" : attrJson.getString("getbRemainTime");
                                String color2 = attrJson.isNull("color") ? "" : attrJson.getString("color");
                                String pgn = attrJson.isNull("pgn") ? "" : attrJson.getString("pgn");
                                String status = attrJson.isNull("status") ? "" : attrJson.getString("status");
                                String type2 = attrJson.isNull("type") ? "" : attrJson.getString("type");
                                String mark = attrJson.isNull("mark") ? "" : attrJson.getString("mark");
                                String result2 = attrJson.isNull("result") ? "" : attrJson.getString("result");
                                String fen = attrJson.isNull("fen") ? "" : attrJson.getString("fen");
                                String from2 = attrJson.isNull("from") ? "" : attrJson.getString("from");
                                String to2 = attrJson.isNull("to") ? "" : attrJson.getString("to");
                                String promotion = attrJson.isNull("promotion") ? "" : attrJson.getString("promotion");
                                String pType = attrJson.isNull("promotionType") ? "" : attrJson.getString("promotionType");
                                this.color = color2.equals("0") ? "1" : "0";
                                if (promotion.equals("1")) {
                                    switch (pType) {
                                        case "0":
                                            break;
                                    }
                                }
                                LogUtil.e("--netty断线重连", "WeeklyPlayActivity中 要加载棋局面了，进入analysisContinuance()的方法");

                                analysisContinuance(wRemain, bRemain, pgn, fen, status, mark, result2);

                            }
                        }
                        break;
                    }
                    case 97:
                        LogUtil.e("--netty对方离开", "WeeklyPlayActivity 对方离开:97" + nettyData);
                        // Lets the waiting box be closed by touching outside it and changes its
                        // text.
                        dialogLoading.setOnTouchOutside(true);
                        dialogLoading.setContext("对方已经离开...");
                        break;
                    case 15:
                        LogUtil.e("--netty15", "WeeklyPlayActivity中 15旁观加入：" + nettyData);
                        // Spectator joined (15) or left (16) notices show the user name.
                        showToastL(username + " 加入观看对弈！");
                        break;
                    case 131:
                        Log.e("--netty-->", "WeeklyPlayActivity opType:131" + nettyData);
                        break;
                    case 16:
                        LogUtil.e("--netty16", "WeeklyPlayActivity中 16旁观离开：" + nettyData);
                        showToastL(username + " 退出观看对弈！");
                        break;
                    case 22:
                        LogUtil.e("--netty--22", "处理22的开始时间：" + (new Date()).toString());
                        // Only the first scoring message is shown; gameResult is already from the
                        // local side: "1" win, "0.5" draw, "0" loss.
                        if (nettyTwos == 1) {
                            nettyTwos++;
                            Log.e("--netty计算积分结果", "WeeklyPlayActivity中 计算积分:22" + nettyData);
                            String add;
                            String preGrade;
                            String grade;
                            String preStar;
                            String star;
                            String preLevel;
                            String level;
                            String gameResult = "";
                            JSONObject gradeData = null;
                            // The local colour picks which sub-object holds this player's grade
                            // data.
                            if (color.equals("1")) {
                                gradeData = paramsJson.getJSONObject("white");
                            } else {
                                gradeData = paramsJson.getJSONObject("black");
                            }
                            add = gradeData.isNull("add") ? "" : gradeData.getString("add");
                            preGrade = gradeData.isNull("preGrade") ? "" : gradeData.getString("preGrade");
                            grade = gradeData.isNull("grade") ? "" : gradeData.getString("grade");
                            preStar = gradeData.isNull("preStar") ? "" : gradeData.getString("preStar");
                            star = gradeData.isNull("star") ? "" : gradeData.getString("star");
                            preLevel = gradeData.isNull("preLevel") ? "" : gradeData.getString("preLevel");
                            level = gradeData.isNull("level") ? "" : gradeData.getString("level");
                            gameResult = gradeData.isNull("gameResult") ? "" : gradeData.getString("gameResult");
                            int gradeIndex = Integer.parseInt(grade) - 1;
                            int preGradeIndex = Integer.parseInt(preGrade) - 1;
                            if ("0.5".equals(gameResult)) {
                                doubledialogControl.setBackgroundByState(1);
                                dialogControl.setBackgroundByState(1);
                                int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                                int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                                int starChange = oneLevelStar - twoLevelStar;
                                if (starChange == 0) {
                                    dialogControl.setContext("和棋", duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                            pingyinStr[gradeIndex] + star,
                                            star);
                                    dialogControl.show();
                                    LogUtil.e("--netty dialog", "和棋1" + starChange + "");
                                } else {
                                    doubledialogControl.setContext("和棋", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                            pingyinStr[preGradeIndex] + preStar,
                                            " +" + starChange + "",
                                            preStar,
                                            duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                            pingyinStr[gradeIndex] + star,
                                            star);
                                    doubledialogControl.show();
                                    LogUtil.e("--netty dialog", "和棋2" + starChange + "");
                                }
                            } else if ("1".equals(gameResult)) {
                                doubledialogControl.setBackgroundByState(0);
                                dialogControl.setBackgroundByState(0);
                                int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                                int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                                int starChange = oneLevelStar - twoLevelStar;
                                if (starChange == 0) {
                                    dialogControl.setContext("胜利", duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                            pingyinStr[gradeIndex] + star,
                                            star);
                                    dialogControl.show();
                                    LogUtil.e("--netty dialog", "胜利1" + starChange + "");
                                } else {
                                    doubledialogControl.setContext("胜利", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                            pingyinStr[preGradeIndex] + preStar,
                                            " +" + starChange + "",
                                            preStar,
                                            duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                            pingyinStr[gradeIndex] + star,
                                            star);
                                    doubledialogControl.show();
                                    LogUtil.e("--netty dialog", "胜利2" + starChange + "");
                                }
                            } else if ("0".equals(gameResult)) {
                                doubledialogControl.setBackgroundByState(2);
                                dialogControl.setBackgroundByState(2);
                                int oneLevelStar = getStar(Integer.parseInt(grade), Integer.parseInt(level), Integer.parseInt(star));
                                int twoLevelStar = getStar(Integer.parseInt(preGrade), Integer.parseInt(preLevel), Integer.parseInt(preStar));
                                int starChange = oneLevelStar - twoLevelStar;
                                if (starChange == 0) {
                                    dialogControl.setContext("失败", duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                            pingyinStr[gradeIndex] + star,
                                            star);
                                    dialogControl.show();
                                    LogUtil.e("--netty dialog", "失败1" + starChange + "");
                                } else {
                                    doubledialogControl.setContext("失败", duanweiStr[preGradeIndex] + " " + levelArr[Integer.parseInt(preLevel)],
                                            pingyinStr[preGradeIndex] + preStar,
                                            " " + starChange + "",
                                            preStar,
                                            duanweiStr[gradeIndex] + " " + levelArr[Integer.parseInt(level)],
                                            pingyinStr[gradeIndex] + star,
                                            star);
                                    doubledialogControl.show();
                                    LogUtil.e("--netty dialog", "失败2" + starChange + "");
                                }
                            }
                        }
                        LogUtil.e("--netty--22", "处理22的结束时间：" + (new Date()).toString());
                        // The game is marked over even when the dialog was already shown, so later
                        // result calls do nothing.
                        setGameState(1);
                        break;
                    case 23:
                        // Rival asks for a rematch; the dialog counts down and the answer is sent
                        // as opType 23 RESTART with AGREE or REFUSE.
                        if (type.equals("REQUEST")) {
                            //如果是请求再来一局
                            dialogControl.dismiss();
                            dialogChoice.setContext("提示", "对方请求再来一局, 是否同意 ?");
                            dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                                @Override
                                public void CallBackListener(String answer) {
                                    if (answer.equals("Yes")) {
                                        String signalKey = UUID.randomUUID() + "";
                                        String prostStr = "{opType:'23',signalKey:'" + signalKey
                                                + "',userId:'" + mUserEntity.getUserId()
                                                + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName()
                                                + "',state:'" + "0" + "',result:'" + "AGREE"
                                                + "',event:'" + "RESTART" + "',type:'" + "RESPONSE" + "',tableId:'" + tableId + "'}";
                                        NettyService.getInstance().writeAndFlush(prostStr);
                                        LogUtil.e("--netty23", "WeeklyPlayActivity 同意再来一局" + prostStr);
                                    } else if (answer.equals("No")) {
                                        String signalKey = UUID.randomUUID() + "";
                                        String prostStr = "{opType:'23',signalKey:'" + signalKey
                                                + "',userId:'" + mUserEntity.getUserId()
                                                + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName()
                                                + "',state:'" + "0" + "',result:'" + "REFUSE"
                                                + "',event:'" + "RESTART" + "',type:'" + "RESPONSE" + "',tableId:'" + tableId + "'}";
                                        LogUtil.e("--netty23", "WeeklyPlayActivity 拒绝再来一局" + prostStr);
                                        NettyService.getInstance().writeAndFlush(prostStr);
                                    }
                                }
                            });
                            dialogChoice.show();
                            dialogChoice.countDown();
                        } else if (event.equals("RESTART") && !result.equals("AGREE")) {
                            LogUtil.e("--netty->", " 对方拒绝再来一局 " + states);
                            states = 1;
                            dialogLoading.setContext("对方拒绝再来一局");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialogLoading.dismiss();
                                }
                            }, 2000);
                        }
                        break;
                    case 12:
                        LogUtil.e("--netty", "WeeklyPlayActivity中 对方掉线：12" + nettyData);
                        // Rival disconnected: gameType 16 and the result is sent as case 5, the
                        // local player winning.
                        dialogControl.setResult(username + "对方掉线了");
                        gameType = 16;
                        showToastL("对方掉线了");
                        sendGameResult(5, true);
                        break;
                    case 13:
                        LogUtil.e("--netty", "WeeklyPlayActivity中 对方逃跑:13" + nettyData);
                        // Rival escaped: the result is sent as case 6 with type 15.
                        dialogControl.setResult("对方逃跑了");
                        showToastL("对方逃跑了");
                        sendGameResult(6, true);
                        break;
                    case 21:
                        LogUtil.e("--netty21悔棋", "WeeklyPlayActivity中 悔棋:21" + nettyData);
                        // The requester's colour is kept so the agreement can echo it back.
                        uodoColor = paramsJson.isNull("color") ? "" : paramsJson.getString("color");
                        // A REQUEST is the rival asking to undo; anything else is the answer to
                        // the local player's own request.
                        if (type.equals("REQUEST")) {
                            //对方请求悔棋,是否同意
                            dialogControl.dismiss();
                            dialogChoice.setContext("提示", "对方请求悔棋，是否同意 ?");
                            dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                                @Override
                                public void CallBackListener(String answer) {
                                    if (answer.equals("Yes")) {
                                        // 同意悔棋
                                        String signalKey = UUID.randomUUID() + "";
                                        // side becomes the local side to move, "0" for white,
                                        // before it is sent.
                                        side = ctrl.getPlayColorForWhite() ? "0" : "1";
                                        String prostStr = "{"
                                                + "opType:'21'"
                                                + ",signalKey:'" + signalKey
                                                + "',userId:'" + mUserEntity.getUserId()
                                                + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName()
                                                + "',color:'" + uodoColor
                                                + "',side:'" + side
                                                + "',state:'" + "0"
                                                + "',result:'" + "AGREE"
                                                + "',event:'" + "UNDO"
                                                + "',type:'" + "RESPONSE"
                                                + "',tableId:'" + tableId
                                                + "'}";
                                        dialogLoading.dismiss();
                                        NettyService.getInstance().writeAndFlush(prostStr);
                                        LogUtil.e("--netty", "opType:21 悔棋的时间" + (new Date()).toString());
                                        LogUtil.e("--netty21", "WeeklyPlayActivity 同意悔棋的prostStr" + prostStr);
                                        // An undo cancels any pending end-of-game mark from the
                                        // move being taken back.
                                        identify = "";
                                        // false means the rival asked, so the number of plies
                                        // taken back depends on whose turn it is now.
                                        undo(false);
                                    } else if (answer.equals("No")) {
                                        // 不同意悔棋
                                        String signalKey = UUID.randomUUID() + "";
                                        String prostStr = "{"
                                                + "opType:'21'"
                                                + ",signalKey:'" + signalKey
                                                + "',userId:'" + mUserEntity.getUserId()
                                                + "',uuid:'" + mUserEntity.getUuid()
                                                + "',userName:'" + mUserEntity.getUserName()
                                                + "',color:'" + color
                                                + "',state:'" + "0"
                                                + "',result:'" + "REFUSE"
                                                + "',event:'" + "UNDO"
                                                + "',type:'" + "RESPONSE"
                                                + "',tableId:'" + tableId + "'}";
                                        NettyService.getInstance().writeAndFlush(prostStr);
                                        LogUtil.e("--netty21", "WeeklyPlayActivity 拒绝悔棋的prostStr" + prostStr);
                                    }
                                }
                            });
                            dialogChoice.show();
                            dialogChoice.countDown();
                        } else {
                            if (result.equals("AGREE")) {
                                // When the reported side equals the message colour a full round is
                                // taken back, otherwise half a round; undo(true) decides the same
                                // by the turn.
                                if (side.equals(msgColor)) {
                                    showToastL("对手同意了您的悔棋请求！双方回退一回合。");
                                } else {
                                    showToastL("对手同意了您的悔棋请求！双方回退半回合。");
                                }
                                undo(true);
                                dialogLoading.dismiss();
                            } else {
                                dialogLoading.setContext("对手拒绝了您的悔棋请求！游戏继续...");
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialogLoading.dismiss();
                                    }
                                }, 2000);
                            }
                        }
                        break;
                    case 24:
                        Log.e("--netty和棋", "WeeklyPlayActivity中 对方请求和棋:24" + nettyData);
                        // REQUEST is the rival's draw offer; a response answers the local player's
                        // offer.
                        if (type.equals("REQUEST")) {
                            if (event.equals("DRAW")) {
                                //对方请求和棋
                                dialogChoice.setContext("提示", "对方请求和棋, 是否同意 ?");
                                dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                                    @Override
                                    public void CallBackListener(String answer) {
                                        if (answer.equals("Yes")) {
                                            String signalKey = UUID.randomUUID() + "";
                                            String prostStr = "{opType:'24',signalKey:'" + signalKey
                                                    + "',userId:'" + mUserEntity.getUserId()
                                                    + "',uuid:'" + mUserEntity.getUuid()
                                                    + "',userName:'" + mUserEntity.getUserName()
                                                    + "',state:'" + "0" + "',result:'" + "AGREE"
                                                    + "',event:'" + "DRAW"
                                                    + "',type:'" + "RESPONSE" + "',tableId:'" + tableId + "'}";
                                            NettyService.getInstance().writeAndFlush(prostStr);
                                            LogUtil.e("--netty24", "WeeklyPlayActivity 同意和棋" + prostStr);

                                            // An agreed draw uses gameType 1 on both the accepting
                                            // and the offering client.
                                            gameType = 1;
                                            sendGameResult(2, true);
                                        } else if (answer.equals("No")) {
                                            String signalKey = UUID.randomUUID() + "";
                                            String prostStr = "{opType:'24',signalKey:'" + signalKey
                                                    + "',userId:'" + mUserEntity.getUserId()
                                                    + "',uuid:'" + mUserEntity.getUuid()
                                                    + "',userName:'" + mUserEntity.getUserName()
                                                    + "',state:'" + "0" + "',result:'" + "REFUSE"
                                                    + "',event:'" + "DRAW"
                                                    + "',type:'" + "RESPONSE" + "',tableId:'" + tableId + "'}";
                                            NettyService.getInstance().writeAndFlush(prostStr);
                                            LogUtil.e("--netty24", "WeeklyPlayActivity 拒绝和棋" + prostStr);
                                        }
                                    }
                                });
                                dialogChoice.show();
                                dialogChoice.countDown();
                            }
                        } else {
                            if (event.equals("DRAW")) {
                                if (result.equals("AGREE")) {
                                    //如果同意
                                    dialogLoading.dismiss();
                                    dialogControl.setResult("对方同意和棋");
                                    showToastL("对方同意和棋");
                                    gameType = 1;
                                    sendGameResult(2, true);
                                } else {
                                    dialogLoading.setContext("对方拒绝和棋");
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
                    case 25:
                        LogUtil.e("--netty", "WeeklyPlayActivity中 对方认输:25" + nettyData);
                        // Handled once per activity; state 1 is a resignation and state 2 a
                        // timeout.
                        if (two > nettyTwo) {
                            nettyTwo++;
                            String state;
                            if (paramsJson.isNull("state")) {
                                state = "";
                            } else {
                                state = paramsJson.getString("state");
                            }
                            if (state.equals("1")) {
                                dialogControl.setResult("对方认输!");
                                showToastL("对方认输!");
                                gameType = 11;
                                sendGameResult(5, true);
                            } else if (state.equals("2")) {
                                // LOSE means the rival's clock ran out, so case 4 is recorded
                                // without sending and the rival's clock shows 0:00; otherwise the
                                // local clock expired.
                                if (event.equals("LOSE")) {
                                    // 对方超时
                                    sendGameResult(4, false);
                                    // A white local player has the rival on the right, so the
                                    // right clock is zeroed.
                                    if (color.equals("1"))
                                        rightTime.setText("0:00");
                                    else
                                        leftTime.setText("0:00");
                                } else {
                                    this.gameType = 12;
                                    sendGameResult(3, false);
                                    if (color.equals("1"))
                                        leftTime.setText("0:00");
                                    else
                                        rightTime.setText("0:00");
                                }
                                dialogControl.setResult("超时");
                            }
                        }
                        break;
                    case 26:
                        LogUtil.e("--netty", "WeeklyPlayActivity 同步服务器时间:26" + nettyData);
                        // Clock sync replaces both remaining times; the clock loop continues from
                        // them on its next tick.
                        wTime = paramsJson.isNull("getwRemainTime") ? "" : paramsJson.getString("getwRemainTime");
                        bTime = paramsJson.isNull("getbRemainTime") ? "" : paramsJson.getString("getbRemainTime");
                        break;

                    case 9999:
                        // Network trouble shows a single-button dialog, and any answer ends the
                        // game and leaves.
                        dialogChoice.setContext("提示", "当前网络不稳定...请稍候...");
                        dialogChoice.setButtonText("", "好的");
                        dialogChoice.setButtonMode(0);
                        dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                            @Override
                            public void CallBackListener(String answer) {
                                baseApp.removeActivity(WeeklyPlayActivity.this);
                                GameOver();
                                closeWindow();
                            }
                        });
                        dialogChoice.show();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("--netty-->", "异常：" + e.getMessage());
        }
    }

    /**
     * 判读是否该升变
     *
     * @param piece 棋子
     * @param to     目标格
     * @return 是否升变
     */
    private boolean isPromotion(String piece, int to) {
        // Squares run 0 to 63, so a white pawn reaching 56 to 63 or a black pawn reaching 0 to 7
        // promotes; for example "P" to 60 gives true.
        if (piece.equals("P")) {
            if (to > 55) {
                return true;
            }
        } else if (piece.equals("p")) {
            if (to < 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * 悔棋功能
     *
     * @param isMe 是否是我发起的
     */
    private void undo(boolean isMe) {
        // Counts plies from whose turn it is now: when the local player asked on their own turn,
        // the rival's reply and the local move both go, two plies; on the rival's turn only one.
        boolean myTurn = isMyTurn();
        if (isMe) {
            if (myTurn) {
                ctrl.undoMove();
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 2;
                afterMoveNum = afterMoveNum - 2;
            } else {
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 1;
                afterMoveNum = afterMoveNum - 1;
            }
        } else {
            // For a rival request the rule is mirrored: on the local turn only the rival's last
            // move is taken back, otherwise two plies.
            if (myTurn) {
                LogUtil.e("--netty---", " 对方发起悔棋1" + (new Date()).toString());
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 1;
                afterMoveNum = afterMoveNum - 1;

            } else {
                LogUtil.e("--netty---", " 对方发起悔棋2" + (new Date()).toString());
                ctrl.undoMove();
                ctrl.undoMove();
                afterUndoMoveNum = afterUndoMoveNum - 2;
                afterMoveNum = afterMoveNum - 2;
            }
        }
        isUndo = true;
        // Below two counted plies undo is disabled until recordMove raises the count again.
        if (afterUndoMoveNum < 2) {
            sureUndo = false;
        }
    }

    /**
     * 判读我的回合
     *
     * @return 是否轮到自己走棋
     */
    private boolean isMyTurn() {
        // True when the local colour matches the side to move: color "1" with white to play, or
        // "0" with black to play.
        return "1".equals(color) == ctrl.getPlayColorForWhite();
    }

    /**
     * 再来一局
     *
     * @param gameBegin 再来一局时服务器传来的参数
     */
    private void gameRestart(String gameBegin) {
        // Starts a rematch: counters and state reset, the clocks restart from minite, the board
        // flips if the colour changed, and the controller starts a new game.
        dialogLoading.dismiss();
        LogUtil.e("--netty->", "再来一局:" + states);
        states = 0;
        afterMoveNum = 0;
        afterUndoMoveNum = 0;
        sureUndo = false;
        try {
            if (!TextUtils.isEmpty(gameBegin)) {
                String color = "";
                Integer minite = 0;
                JSONObject paramsJson = new JSONObject(gameBegin);
                tableId = paramsJson.isNull("tableId") ? "" : paramsJson.getString("tableId");
                // The rematch colour is used as-is, without the inversion applied to reconnect
                // messages.
                color = paramsJson.isNull("color") ? "" : paramsJson.getString("color");
                minite = paramsJson.isNull("minite") ? 0 : Integer.parseInt(paramsJson.getString("minite"));
                second = paramsJson.isNull("second") ? 0 : Integer.parseInt(paramsJson.getString("second"));
                //获取服务器传来的时间，更新自己本地时间
                int minute2Millisecond = minite * 60000;
                wTime = minute2Millisecond + "";
                bTime = minute2Millisecond + "";
                leftTime.setText(util.getTime(wTime, "m:ss"));
                rightTime.setText(util.getTime(bTime, "m:ss"));
                cb.setColors();
                // The board flips only when the colour differs from the last game, and the
                // background colours follow the new flip state.
                if (!this.color.equals(color)) {
                    boardFlipped = !boardFlipped;
                    cb.setFlipped(boardFlipped);
                    if (boardFlipped) {
                        board.toggleColor(cb.getWidth(), cb.getHeight(), 1);
                    } else {
                        board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
                    }
                }
                this.color = color;
                cb.setSelection(null);
                // Restarts the clock loop only if it stopped when the previous game ended.
                if (timeOver) {
                    handler.postDelayed(runnable, 1000);
                    timeOver = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TimeControlData tcData = new TimeControlData();
        ctrl.newGame(gameMode, tcData);
        ctrl.startGame();
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void computerMoveMade(String move) {

    }

    @Override
    public void moveSoundPlay() {
        // Releases the previous player before creating a new one so only one is held; a creation
        // failure is ignored.
        if (soundOff == 0) {
            // Release the previous MediaPlayer.
            if (moveSound != null) moveSound.release();
            try {
                moveSound = MediaPlayer.create(this, R.raw.movesound);
                if (moveSound != null) {
                    moveSound.start();
                }
            } catch (Exception e) {
            }
        }
        if (vibrateEnabled) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
        }
    }

    // 升变棋子选择对应的服务器编号：白方 5/4/3/2，黑方 11/10/9/8
    private int getPromotion(int answer) {
        // Maps the dialog answer 0 to 3 to the server code for queen, rook, bishop or knight, with
        // white codes 5 to 2 and black codes 11 to 8; any other answer gives 0.
        boolean isWhite = color.equals("1");
        int promotion = 0;
        if (!isWhite) {
            switch (answer) {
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
            }
        } else {
            switch (answer) {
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
            }
        }
        return promotion;
    }

    // 显示提示并在指定时间后关闭
    private void showDialogDifference(String msg, int delayMillis) {
        // Shows the message and closes it after delayMillis, for example 2000 for two seconds.
        dialogLoading.setContext(msg);
        dialogLoading.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogLoading.dismiss();
            }
        }, delayMillis);
    }

    // 通知服务器对局结束
    private void GameOver() {
        // Sends opType 4 OVER for this table.
        String signalKey = UUID.randomUUID() + "";
        String prostStr = "{opType:'4',signalKey:'" + signalKey
                + "',userId:'" + mUserEntity.getUserId()
                + "',uuid:'" + mUserEntity.getUuid()
                + "',userName:'" + mUserEntity.getUserName()
                + "',tableId:'" + tableId
                + "',event:'OVER'}";
        NettyService.getInstance().writeAndFlush(prostStr);
    }

    // Opens the weekly list without extras, fades, and finishes this activity.
    private void closeWindow() {
        Intent intent = new Intent();
        intent.setClass(this, WeeklyGameActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    // 记录走子步数，走满一回合后允许悔棋
    private void recordMove() {
        // Both counters rise together; from two plies undo becomes possible.
        afterUndoMoveNum++;
        afterMoveNum++;
        if (afterUndoMoveNum >= 2) {
            sureUndo = true;
        }
    }

    // Builds a message from opType, state and event with the user identity and table; the
    // overloads below add type, result or both.
    public void sendNetty(int opType, int state, String event) {
        String signalKey = UUID.randomUUID() + "";
        String prostStr = "{opType:'" + opType + "',signalKey:'" + signalKey
                + "',userId:'" + mUserEntity.getUserId()
                + "',uuid:'" + mUserEntity.getUuid()
                + "',userName:'" + mUserEntity.getUserName()
                + "',tableId:'" + tableId
                + "',state:'" + state
                + "',event:'" + event + "'}";
        NettyService.getInstance().writeAndFlush(prostStr);
    }

    public void sendNetty(int opType, int state, String result, String event, String type) {
        String signalKey = UUID.randomUUID() + "";
        String prostStr = "{opType:'" + opType + "',signalKey:'" + signalKey
                + "',userId:'" + mUserEntity.getUserId()
                + "',uuid:'" + mUserEntity.getUuid()
                + "',userName:'" + mUserEntity.getUserName()
                + "',tableId:'" + tableId
                + "',state:'" + state
                + "',type:'" + type
                + "',result:'" + result
                + "',event:'" + event + "'}";
        NettyService.getInstance().writeAndFlush(prostStr);
    }

    public void sendNetty(int opType, int state, String event, String type) {
        String signalKey = UUID.randomUUID() + "";
        String prostStr = "{opType:'" + opType + "',signalKey:'" + signalKey
                + "',userId:'" + mUserEntity.getUserId()
                + "',uuid:'" + mUserEntity.getUuid()
                + "',userName:'" + mUserEntity.getUserName()
                + "',tableId:'" + tableId
                + "',state:'" + state
                + "',type:'" + type
                + "',event:'" + event + "'}";
        NettyService.getInstance().writeAndFlush(prostStr);
    }

    @Override
    public void getEvaluation(String evaluation) {
    }

    @Override
    public void setPosition(Position pos, String variantInfo,
                            ArrayList<Move> variations) {
        // Looks at the move description for "+" check, "#" mate and "--"; check only shows a
        // toast, naming the side that gave it from the side now to move.
        if (!TextUtils.isEmpty(variantInfo)) {
            LogUtil.e("--netty", "临时： " + variantInfo + "  " + variantInfo.length());
            LogUtil.e("--netty", "  " + variantInfo.substring(variantInfo.length() - 1));
            if (variantInfo.indexOf("+") != -1) {
                if (variantInfo.length() < 16) {
                    if (ctrl.getPlayColorForWhite()) {
                        showToastL("黑方将军");

                    } else {
                        showToastL("白方将军");

                    }
                }

            } else if (variantInfo.indexOf("#") != -1) {
                // Being mated on the local turn ends the game locally without sending; the
                // winner's client sends the result.
                if (isMyTurn()) {
                    LogUtil.e("--netty-->", " 被将死手动弹框！" + states);
                    states = 1;
                    dialogControl.setBackgroundByState(2);
                    doubledialogControl.setBackgroundByState(2);
                    dialogControl.setResult("被将死");
                    if (ctrl.getPlayColorForWhite()) {
                        showToastL("黑棋胜");
                    } else {
                        showToastL("白棋胜");

                    }
                } else {
                    // The local player delivered mate, so the move sender reports it through
                    // identify "3".
                    identify = "3";
                    if (ctrl.getPlayColorForWhite()) {
                        showToastL("黑棋胜");
                    } else {
                        showToastL("白棋胜");

                    }
                }
            } else if (variantInfo.indexOf("--") != -1) {
                dialogControl.setResult("和棋");
                // Skipped after a repetition draw so the same end is not handled twice.
                if (!isRep) {
                    showToastL("无子可动，双方和棋！");
                    LogUtil.e("--netty->", " 逼和、将死的走子！" + variantInfo + "  的局面");
                    LogUtil.e("--netty->", " 逼和、将死！" + isMyTurn());
                    LogUtil.e("--netty->", " color " + color);
                    // The stalemated player only shows the draw; the player who made the last move
                    // reports it through identify "2".
                    if (isMyTurn()) {
                        dialogControl.setBackgroundByState(1);
                        doubledialogControl.setBackgroundByState(1);
                    } else {
                        identify = "2";
                    }
                }
            }
        }
        // Every position update plays the move sound before the board is redrawn.
        moveSoundPlay();
        cb.setPosition(pos);
    }

    @Override
    public String playerName() {
        return null;
    }

    @Override
    public void reportEngineName(String engine) {

    }

    @Override
    public void reportEngineError(String errMsg) {

    }

    @Override
    public void setSelection(Move m) {

    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    @Override
    public void moveListUpdated() {

    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

    }


    @Override
    public void setStatus(GUIInterface.GameStatus status) {
        // Draws found by the controller are sent as opType 19 and 20 notices with a state code, 4
        // for repetition, 1 for the fifty-move rule and 3 for a dead position, followed by the
        // draw result with the matching gameType.
        if (status.state == Game.GameState.DRAW_REP) {
            LogUtil.e("--netty-x", "   " + afterMoveNum + "步数！");
            sendNetty(19, 4, "DRAW");
            sendNetty(20, 4, "DRAW");

            dialogControl.setBackgroundByState(1);
            doubledialogControl.setBackgroundByState(1);
            gameType = 5;
            sendGameResult(2, true);
            showToastL("三次重复局面，双方和棋！");
            isRep = true;
            LogUtil.e("--send-->", "三次重复局面，双方和棋:Game.GameState.DRAW_REP 4");
        } else if (status.state == Game.GameState.DRAW_50) {
            sendNetty(19, 1, "DRAW");
            sendNetty(20, 1, "DRAW");

            dialogControl.setBackgroundByState(1);
            doubledialogControl.setBackgroundByState(1);
            gameType = 2;
            sendGameResult(2, true);
            showToastL("50回合内，未吃子，未动兵，双方和棋！");
            LogUtil.e("--send-->", "50回合内:Game.GameState.DRAW_50:DRAW1");
        } else if (status.state == Game.GameState.DRAW_NO_MATE) {
            dialogControl.setBackgroundByState(1);
            doubledialogControl.setBackgroundByState(1);
            sendNetty(19, 3, "DRAW");
            sendNetty(20, 3, "DRAW");
            gameType = 4;
            sendGameResult(2, true);
            showToastL("死局，双方和棋！");
            LogUtil.e("--send-->", "死局，双方都无法将死对方:Game.GameState.DRAW_NO_MATE:DRAW2");
        }
    }

    @Override
    public void reportMoveHints(GameTree.Node hints) {

    }

    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

    }

    @Override
    public void requestPromotePiece() {
        // The picker shows white pieces for 0 and black for 1.
        promotionDialog.show(color.equals("1") ? 0 : 1);
    }

    @Override
    public void updateEngineTitle() {

    }

    @Override
    public void updateTimeControlTitle() {

    }

    @Override
    public void reportInvalidMove(Move m) {

    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    @Override
    public boolean whiteBasedScores() {
        return false;
    }

    @Override
    public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public Context getContext() {
        // The application context is returned to the controller rather than the activity.
        return getApplicationContext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through the same confirmation as the back button.
            exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handlerTimer = new Handler();
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                ctrl.updateRemainingTime();
            } catch (Exception ex) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        // 退出时取消handler相关
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (ctrl != null) {
            ctrl = null;
        }
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }


        if (weeklygame != null) {
            unregisterReceiver(weeklygame);
        }
        super.onDestroy();
    }

    // 根据段位、级别和星数计算累计星数
    public int getStar(int grade, int level, int star) {
        // Total stars from zero: every grade below contributes Levels squared, then the current
        // grade adds Levels times levels left plus stars; grade 2, level 3, star 1 gives 9 + 4
        // times 1 + 1 = 14.
        int total = 0;
        for (int g = 1; g < grade; g++) {
            total += Levels[g] * Levels[g];
        }
        return Levels[grade] * (Levels[grade] - level) + star + total;
    }

    //广播
    class WeeklyGame extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the server action carries data; its "nettyData" string is handed to nettyEvent.
            String action = intent.getAction();
            if ("com.fenlerio.service.INTENT_NETTY_ACTION".equals(action)) {
                Bundle bundle = intent.getExtras();
                String nettyData = bundle.getString("nettyData");
                nettyEvent(nettyData);
            }

        }
    }

    private TextView leftLevel;
    private TextView rightLevel;

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // 每隔1s循环执行，走棋方倒计时
            try {
                // Each tick takes 1000 from the clock of the side to move and reschedules itself
                // while playing; once the game is over it stops and sets timeOver for gameRestart.
                if (states == 0) {
                    int remainTime = 0;
                    if (ctrl.getPlayColorForWhite()) {
                        // A wTime of "61000" becomes "60000", shown as 1:00.
                        remainTime = Integer.parseInt(wTime) - 1000;
                        wTime = remainTime + "";
                    } else {
                        remainTime = Integer.parseInt(bTime) - 1000;
                        bTime = remainTime + "";
                    }
                    // At zero or below the labels stop updating; if the connection state is 1, the
                    // loss goes out as case 3 when it is the local turn, otherwise as case 4.
                    if (remainTime < 0) {
                        if (NettyService.netState == 1) {
                            if (isMyTurn()) {
                                sendGameResult(3, true);
                            } else {
                                sendGameResult(4, true);
                            }
                        }
                    } else {
                        leftTime.setText(util.getTime(wTime, "m:ss"));
                        rightTime.setText(util.getTime(bTime, "m:ss"));
                    }
                    handler.postDelayed(this, 1000);
                } else {
                    timeOver = true;
                }
            } catch (Exception e) {
            }
        }

    };

    /**
     * 获取对方用户数据，将用户数据进行展示
     */

    private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String responseMsg) {
            // Fills the rival's panel, white on the left and black on the right, then requests the
            // local player's own profile for the other panel.
            Log.d(TAG, "taskSuccessful: " + responseMsg);
            try {
                if (!TextUtils.isEmpty(responseMsg)) {
                    ravilObj = new JSONObject(responseMsg);
                    try {
                        String real_name = ravilObj.isNull("real_name") ? "" : ravilObj.getString("real_name");
                        String user_level = ravilObj.isNull("user_level") ? "" : ravilObj.getString("user_level");
                        String user_img = ravilObj.isNull("user_img") ? "" : ravilObj.getString("user_img");
                        String score = ravilObj.isNull("score") ? "" : ravilObj.getString("score");
                        String user_title = ravilObj.isNull("user_title") ? "" : ravilObj.getString("user_title");
                        String user_level2 = ravilObj.isNull("user_level2") ? "" : ravilObj.getString("user_level2");
                        String user_grade = ravilObj.isNull("user_grade") ? "" : ravilObj.getString("user_grade");
                        if (color != null && !color.equals("1")) {
                            //初始化左侧面板信息
                            leftName.setText(real_name);
                            // Grade 6 has a single level, so its level text is left out.
                            leftScore.setText(user_title + " " + (user_grade.equals("6") ? "" : user_level2));
                            getSelfUserInfoById(mUserEntity.getUserId());
                            if (TextUtils.isEmpty(user_img)) {
                                leftImg.setImageResource(R.drawable.navigation_drawer_icon);
                            } else {
                                Glide.with(getApplicationContext())
                                        .load(resourceUrl + user_img)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_default_avatar)
                                        .into(leftImg);
                            }
                        } else {
                            rightName.setText(real_name);
                            rightScore.setText(user_title + " " + (user_grade.equals("6") ? "" : user_level2));
                            getSelfUserInfoById(mUserEntity.getUserId());
                            if (TextUtils.isEmpty(user_img)) {
                                rightImg.setImageResource(R.drawable.navigation_drawer_icon);
                            } else {
                                Glide.with(getApplicationContext())
                                        .load(resourceUrl + user_img)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_default_avatar)
                                        .into(rightImg);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "taskSuccessful: 用户数据加载异常" + e.getLocalizedMessage());
                    }
                } else {
                    Log.d(TAG, "taskSuccessful: 获取对方信息失败，数据为null");
                }
            } catch (Exception e) {
                Log.d(TAG, "taskSuccessful: 获取对方信息失败，错误码:" + e.getMessage());
            }
        }

        @Override
        public void taskFailed(int resultCode, String msg) {

        }

        @Override
        public void taskCancel() {
            // Clearing the task makes the next request build a new one.
            mAuthTask = null;
        }
    }

    /**
     * 获取自己用户数据，将用户数据进行展示
     */

    private class getSelfUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String response) {
            // Fills the panel opposite the rival: the right one when the local player is black,
            // otherwise the left.
            Log.d(TAG, "taskSuccessful: " + response);
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);
                    try {
                        Self_real_name = object.isNull("real_name") ? "" : object.getString("real_name");
                        Self_user_level = object.isNull("user_level") ? "" : object.getString("user_level");
                        Self_user_img = object.isNull("user_img") ? "" : object.getString("user_img");
                        Self_score = object.isNull("score") ? "" : object.getString("score");
                        Self_user_title = object.isNull("user_title") ? "" : object.getString("user_title");
                        Self_user_level2 = object.isNull("user_level2") ? "" : object.getString("user_level2");
                        String user_grade = object.isNull("user_grade") ? "" : object.getString("user_grade");
                        if (color != null && !color.equals("1")) {
                            //初始化右侧面板信息
                            rightName.setText(Self_real_name);
                            // As for the rival, grade 6 shows only the title.
                            if ("6".equals(user_grade)) {
                                rightScore.setText(Self_user_title);
                            } else {
                                rightScore.setText(Self_user_title + " " + Self_user_level2);
                            }
                            if (TextUtils.isEmpty(Self_user_img)) {
                                rightImg.setImageResource(R.drawable.navigation_drawer_icon);
                            } else {
                                Glide.with(getApplicationContext())
                                        .load(resourceUrl + Self_user_img)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_default_avatar)
                                        .into(rightImg);
                            }

                        } else {
                            leftName.setText(Self_real_name);
                            leftScore.setText(Self_user_title + " " + (user_grade.equals("6") ? "" : Self_user_level2));
                            if (TextUtils.isEmpty(Self_user_img)) {
                                leftImg.setImageResource(R.drawable.navigation_drawer_icon);
                            } else {
                                Glide.with(getApplicationContext())
                                        .load(resourceUrl + Self_user_img)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_default_avatar)
                                        .into(leftImg);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "taskSuccessful: 用户数据加载异常: " + e.getLocalizedMessage());
                    }
                } else {
                    Log.d(TAG, "获取对方信息失败，数据为null ");
                }
            } catch (Exception e) {
                Log.d(TAG, "获取对方信息失败，错误码:" + e.getMessage());
            }
        }

        @Override
        public void taskFailed(int resultCode, String msg) {

        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }
    }

}
