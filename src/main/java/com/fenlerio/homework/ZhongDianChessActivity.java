/*
 * Shows a chess game from a collection and lets the user step through its moves or delete it from
 * the collection on the server. onCreate reads the Intent extras and sets the layout. initData
 * then posts a detail request, and init builds the board views and a DroidChessController in
 * two-player mode and loads the fen and pgn from the extras. When the detail response arrives, its
 * fen and content replace that game and are kept in Strfen and Strpgn for the start and end
 * buttons. The response handler calls analysisContinuance, which uses cb and ctrl, so it relies on
 * init having created them. The class also serves as the controller's GUIInterface: only the
 * board, move-list, thread and context callbacks act, and the rest return fixed values or do
 * nothing.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.PgnScreenText;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ZhongDianChessActivity extends BaseActivity implements GUIInterface, View.OnClickListener {
    private boolean analysisYes;
    private CheckerBoard board;
    private boolean boardFlipped;
    private ChessBoardPlay cb;
    private GameMode gameMode;
    private PGNOptions pgnOptions = new PGNOptions();
    private TextView gameTitle;
    private TextView moveList;
    private ScrollView moveListScroll;
    private PgnScreenText gameTextListener = new PgnScreenText();
    private ArrayList<ArrayList<Move>> pvMovesTmp;
    private TimeControlData tcData;
    private String titleContext = "";
    private Typeface defaultMoveListTypeFace;
    private ArrayList<Move> bookMoves;
    private BookOptions bookOptions = new BookOptions();
    private DroidChessController ctrl;
    private ImageView ImageView_playing_back;
    /**
     * Fen and pgn of the game on screen, first from the Intent extras and later from the detail
     * response. They default to "" so the split in init and the fen check work when an extra is
     * absent.
     */
    private String Strfen = "";
    private String Strpgn = "";
    /**
     * index counts the steps taken with the previous and next buttons and is kept between 0 and
     * sum. sum is the number of whitespace-separated tokens in the Intent pgn, so "1. e4 e5 2.
     * Nf3" gives 5, because move numbers count as tokens too.
     */
    private int index = 0;
    private int sum;
    /**
     * Holds the player for the latest move sound so it can be released before the next one is
     * created.
     */
    private MediaPlayer moveSound;

    private ImageView ivBtn1, ivBtn2, ivBtn3, ivBtn4, ivBtn5;
    private String name, pgn_id, fen;
    private TextView tv_lan;
    private TextView tv_correct;//正确率
    private TextView tv_jiangjie;//讲解
    private ImageView iv_img;
    String steps;
    private String content;

    private String postUri, beginTime;
    String depict, chapter;
    private String daan;
    private boolean isOver;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only if present, so a missing one leaves its field null; a null
        // pgn_id is still put into the detail request.
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("pgn_id")) {
            pgn_id = getIntent().getStringExtra("pgn_id");
        }
        if (getIntent().hasExtra("fen")) {
            fen = getIntent().getStringExtra("fen");
        }
        // The views that init looks up come from this layout, so it has to be set before init
        // runs.
        setView(R.layout.activity_browse_chess2, true);
        initData();
        init();
        beginTime = StringUtils.getStringDate();
    }

    /**
     * Posts pgnId to the exercise-details endpoint. The response goes to
     * getExercisesDetailsByExIdHttpTaskHandler, which replaces the game on screen.
     */
    private void initData() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("pgnId", pgn_id);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getExercisesDetailsByExIdHttpTaskHandler());
        task.post(serverUrl + "homework/getExercisesDetailsByExId.do", params, null);
    }

    /**
     * fullMoveCounter is the FEN full-move number, which goes up after each Black move, so it
     * counts move pairs rather than half-moves.
     */
    private int getMoveIndex() {
        return ctrl.getPosition().fullMoveCounter;
    }

    /**
     * Posts the same pgnId to the delete endpoint. getaddGlobalChipHttpTaskHandler reports the
     * outcome and leaves the screen after a successful delete.
     */
    private void deletePgnCollection() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("pgnId", pgn_id);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getaddGlobalChipHttpTaskHandler());
        task.post(serverUrl + "homework/deletePgnCollection.do", params, null);
    }

    /**
     * Only the position reaches the board view; the variant info and variant history are ignored.
     */
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantHistory) {
        this.cb.setPosition(pos);
    }

    public void moveSoundPlay() {
        // 有声音出
        try {
            // soundOff is 0 when sound is on, so with sound off no player is created at all.
            if (soundOff == 0) { // 音效开关打开
                // The previous player is released first so that each call holds only one
                // MediaPlayer. MediaPlayer.create returns null when the resource cannot be
                // prepared, hence the second null check.
                if (this.moveSound != null) {
                    this.moveSound.release();
                }
                this.moveSound = MediaPlayer.create(this, R.raw.movesound);
                if (this.moveSound != null) {
                    this.moveSound.start();
                }
            }

        } catch (Exception ignore) {
        }

    }

    // ---------------------------------------------------------------------------

	public void moveListUpdated() {
        // The move list is rebuilt from the spannable text that PgnScreenText builds for the
        // current game tree.
        moveList.setText(gameTextListener.getSpannableData());
        Layout layout = moveList.getLayout();
        // The layout is null until the TextView has been measured, so before the first layout pass
        // the text is set but no scroll is made.
        if (layout == null) {
            return;
        }
        int currLine = layout.getLineForOffset(gameTextListener.getCurrPos());
        int lineHeight = moveList.getLineHeight();
        moveListScroll.scrollTo(0, (int) ((currLine - 1.5) * lineHeight));

    }


    public void computerMoveMade(String cmd) {

    }


    /**
     * Maps the controller's callback onto Activity.runOnUiThread so that controller threads can
     * post UI changes.
     */
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }


    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {


    }


    public void reportInvalidMove(Move m) {


    }


    public boolean whiteBasedScores() {

        return false;
    }


    public void reportEngineName(String engine) {


    }


    public void reportEngineError(String errMsg) {


    }


    public void setSelection(Move m) {


    }


    public void setStatus(GameStatus s) {


    }


    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {


    }


    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        // A null move means there is nothing to animate. Otherwise the board animates from
        // sourcePos and then highlights the move; any exception from the board is dropped so
        // navigation keeps going.
        if (move != null) {
            try {
                this.cb.setAnimMove(sourcePos, move, forward);
                this.cb.setSelection(move);
            } catch (Exception localException) {
            }
        }
    }


    public void requestPromotePiece() {


    }


    public boolean ponderMode() {
        return false;

    }


    public void setThinkingInfo(ThinkingInfo ti, Move m) {


    }


    public void updateTimeControlTitle() {


    }


    public boolean discardVariations() {

        return false;
    }


    public String playerName() {

        return "";
    }


    public void reportMoveHints(GameTree.Node n) {


    }


    public void updateEngineTitle() {


    }


    public void getEvaluation(String comment) {


    }


    /**
     * The activity is the Context the controller uses.
     */
    public Context getContext() {
        return this;
    }


    private void init() {
        utils = Utils.getInstance();

        ivBtn1 = (ImageView) findViewById(R.id.ivBtn1);
        ivBtn1.setOnClickListener(this);
        ivBtn2 = (ImageView) findViewById(R.id.ivBtn2);
        ivBtn2.setOnClickListener(this);
        ivBtn3 = (ImageView) findViewById(R.id.ivBtn3);
        ivBtn3.setOnClickListener(this);
        ivBtn4 = (ImageView) findViewById(R.id.ivBtn4);
        ivBtn4.setOnClickListener(this);
        ivBtn5 = (ImageView) findViewById(R.id.ivBtn5);
        ivBtn5.setOnClickListener(this);
        tv_lan = (TextView) findViewById(R.id.tv_lan);
        tv_correct = (TextView) findViewById(R.id.tv_correct);//正确率
        tv_jiangjie = (TextView) findViewById(R.id.tv_jiangjie);//讲解
        iv_img = (ImageView) findViewById(R.id.iv_img);//下方图片

        // The fen and pgn extras are read again here into the display fields, which stay "" when
        // an extra is absent.
        if (getIntent().hasExtra("fen")) {
            Strfen = getIntent().getStringExtra("fen");
        }
        if (getIntent().hasExtra("pgn")) {
            Strpgn = getIntent().getStringExtra("pgn");
        }
        // The token count is taken from the Intent pgn only. It is not recomputed when the detail
        // response replaces Strpgn.
        sum = Strpgn.split("\\s+").length;

        this.titleContext = "浏览棋谱";
        // title
        this.gameTitle = (TextView) this.findViewById(R.id.tv_title);
        this.gameTitle.setText(this.titleContext);

        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
		/* 棋盘之类 */
        this.moveListScroll = (ScrollView) findViewById(R.id.scrollView);
        this.board = (CheckerBoard) findViewById(R.id.checkerBoard);
        this.moveList = (TextView) findViewById(R.id.moveList);
        this.moveList.setFocusable(false);
        this.moveList.setMovementMethod(LinkMovementMethod.getInstance());

        this.defaultMoveListTypeFace = this.moveList.getTypeface();
        // Letter piece names are set before the controller is created, so move text is written
        // with P N B R Q K.
        TextIO.setPieceNames("P N B R Q K");
        this.cb = (ChessBoardPlay) findViewById(R.id.cb);
        this.cb.setFocusable(true);
        this.cb.requestFocus();
        this.cb.setClickable(true);
        this.cb.setPgnOptions(pgnOptions);
        // The board view has no size before layout, so startDraw gets cb's width and height from
        // this listener. The listener is never removed, so it runs again on each global layout.
        this.cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                board.startDraw(cb.getWidth(), cb.getHeight());
            }
        });


		/* 初始化操作 */
        this.bookOptions.filename = "";

        this.bookOptions.maxLength = 1000000;
        this.bookOptions.preferMainLines = false;
        this.bookOptions.tournamentMode = false;
        this.bookOptions.random = 0.0D;

        // This one PGNOptions instance is shared by cb, ctrl and gameTextListener. The move list
        // shows variations, comments and NAGs without headers, and import and export keep
        // variations, comments and NAGs.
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

        // In two-player mode neither side is played by the engine, so the moves on the board come
        // only from the loaded game and the user.
        this.gameMode = new GameMode(GameMode.TWO_PLAYERS);
        ColorTheme.instance().readColors();
        this.cb.setColors();

        this.ctrl = new DroidChessController(this, this.gameTextListener, pgnOptions);
        this.gameTextListener.setPGNOptions(pgnOptions);
        this.gameTextListener.setControl(this.ctrl);
        this.tcData = new TimeControlData();
        this.tcData.setTimeControl(12000, 60, 0);
        this.ctrl.setEngineStrength("stockfish", 1000);
        this.ctrl.newGame(this.gameMode, this.tcData);
        this.ctrl.setGuiPaused(true);
        this.ctrl.setGuiPaused(false);
        this.ctrl.startGame();
        try {
            // Strfen can be null only when the fen extra was present with a null value. The else
            // branch then passes an empty fen instead of null.
            if (!StringUtils.isNullOrEmpty(Strfen)) {
                analysisContinuance(Strfen, Strpgn);
            } else {
                analysisContinuance("", Strpgn);
            }
            tv_lan.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void analysisContinuance(String FEN, String PGN) {
        // The selection is cleared first so that no highlight from the previous game remains on
        // the new position.
        this.cb.setSelection(null);

        try {
            // Any exception while loading the fen or pgn is swallowed, so a game that fails to
            // parse raises no error on screen.
            ctrl.setFENOrPGN(FEN, PGN);
        } catch (Exception localException) {
        }
    }

    private final void setBoardFlip(boolean blackPOV) {
        // The board always gets the stored boardFlipped value; blackPOV only decides whether the
        // headers are fetched.
        boolean flipped = this.boardFlipped;
        if ((blackPOV) && (this.ctrl != null)) {
            TreeMap<String, String> headers = new TreeMap<String, String>();
            this.ctrl.getHeaders(headers);
        }
        this.cb.setFlipped(flipped);
    }

    private final void setPieceNames(int pieceType) {
        // Figurine mode uses chess symbols and every other type uses letters, both in the order
        // pawn, knight, bishop, rook, queen, king.
        if (pieceType == PGNOptions.PT_FIGURINE) {
            TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to quit and the event is consumed, so the default back handling does
        // not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 去掉字符串里面所有指定的字符
     *
     * @param s          要处理的字符串
     * @param blankChess 要去掉的字符
     * @return 去掉该字符后的字符串
     */
    public String removeBlankChess(String s, char blankChess) {
        // Copies every character except blankChess. For example, ("a b c", ' ') gives "abc". A
        // null s throws a NullPointerException at s.length().
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char current = s.charAt(i);
            if (current != blankChess) {
                sb.append(current);
            }

        }
        return sb.toString();
    }

    /**
     * 退出 ，提示
     */
    public void exit() {
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String choiceYN) {
                // Only the answer "Yes" leaves: the activity is removed from the application's
                // list, the main page is started, sound is switched off and the activity finishes
                // with a fade. Any other answer keeps the screen open.
                if (choiceYN.equals("Yes")) {
                    BaseApplication.getInstance().removeActivity(ZhongDianChessActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(ZhongDianChessActivity.this, MainPageActivity.class);
                    startActivity(intent);
                    soundOff = 1;
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        dialogControl.show();
    }

    @Override
    public void onClick(View v) {
        moveList.getLayout();
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.ivBtn1:
                // Back to the start: the game shown (the intent's, or the detail response's once it
                // has come) is reloaded from its start position and the counter is reset.
                index = 0;
                analysisContinuance(Strfen, Strpgn);
                break;
            case R.id.ivBtn2:
                // The counter is clamped at 0, but undoMove is still called. For example, at index
                // 0 a press leaves index at 0 and asks the controller to undo anyway.
                index--;
                if (index < 0) {
                    index = 0;
                }
                ctrl.undoMove();
                break;
            case R.id.ivBtn3:
                // Clamped at sum. For example, with sum 5 and index 5, a press keeps index at 5
                // while redoMove is still called.
                index++;
                if (index > sum) {
                    index = sum;
                }
                ctrl.redoMove();
                break;
            case R.id.ivBtn4:
                // Jumps to the end: reloads the game shown from its fen, as the start button does. It
                // then asks for the node one past the tree length, and index is set to its maximum.
                analysisContinuance(Strfen, Strpgn);
                ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, cb);
                index = sum;
                break;
            case R.id.ivBtn5:
                // Deletion runs with no confirmation dialog; the result is reported by
                // getaddGlobalChipHttpTaskHandler.
                deletePgnCollection();
                break;


        }


    }

    //更新状态
    class updateDetailsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    // Only status 200 or an empty response leads to quit; any other status keeps
                    // the screen open. A parse error shows an empty toast.
                    if (status_code.equals("200")) {

                        quit();
                    }
                } else {
                    quit();

                }

            } catch (Exception e) {
                Toast.makeText(ZhongDianChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int statusCode, String result) {

        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long current, long total) {
        }
    }

    class getaddGlobalChipHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    // On 200 the toast is shown and quit runs 1000 ms later, so the message can be
                    // seen before the screen closes. On 201 a note that it was already deleted is
                    // shown and the screen stays open.
                    if (status_code.equals("200")) {
                        showToastS("删除成功了！");
                        // The no-argument Handler posts to the Looper of the thread that creates
                        // it, so quit runs on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quit();
                            }
                        }, 1000);
                    } else if(status_code.equals("201")){
                        showToastS("已经删除过了！");
                    }

                }

            } catch (Exception e) {
                Toast.makeText(ZhongDianChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int statusCode, String result) {

        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long current, long total) {
        }
    }

    class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    // The response is an object with status_code and data, where data is itself a
                    // JSON string and is parsed a second time below. Any field that is missing or
                    // null becomes "".
                    JSONObject jsonObject = new JSONObject(result);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    if (status_code.equals("200")) {
                        JSONObject detail = new JSONObject(data);
                        String ex_id = detail.isNull("ex_id") ? "" : detail.getString("ex_id");
                        String title = detail.isNull("name") ? "" : detail.getString("name");
                        String hw_id = detail.isNull("hw_id") ? "" : detail.getString("hw_id");
                        steps = detail.isNull("steps") ? "" : detail.getString("steps");
                        pgn_id = detail.isNull("pgn_id") ? "" : detail.getString("pgn_id");
                        fen = detail.isNull("fen") ? "" : detail.getString("fen");
                        content = detail.isNull("content") ? "" : detail.getString("content");
                        String prog = detail.isNull("prog") ? "" : detail.getString("prog");
                        String desc = detail.isNull("desc") ? "" : detail.getString("desc");
                        // The server content, played from its fen, replaces the position loaded
                        // from the Intent extras, and its name replaces the intent title. Strfen
                        // and Strpgn keep it for the start and end buttons.
                        Strfen = fen;
                        Strpgn = content;
                        analysisContinuance(fen, content);
                        // The name from the server replaces the name taken from the Intent in
                        // init.
                        tv_lan.setText(title);


                    } else {
                        // An error status reads error_msg but shows nothing, so the game from the
                        // Intent stays on screen.
                        if (!jsonObject.isNull("error_msg")) {
                            String error_msg = jsonObject.getString("error_msg");
                        }
                    }

                }

            } catch (Exception e) {
                Toast.makeText(ZhongDianChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int statusCode, String result) {

        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long current, long total) {
        }
    }

}
