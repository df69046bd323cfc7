/*
 * Shows a chess record from a homework exercise on a board, lets the student step through it, and
 * reports reading progress to the server on leaving. onCreate reads ids from the intent, posts a
 * request for the exercise detail, then builds the board and a DroidChessController in init(),
 * which loads the fen and pgn passed in the intent. The detail response loads the board again from
 * the server's fen and content. The class acts as the controller's GUIInterface, so the controller
 * draws through setPosition, setAnimMove and moveListUpdated. The step buttons move index between
 * 0 and sum, and the back icon or back key sends index, sum and isComplete through
 * updateDetails(), whose answer closes the screen.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

@Deprecated
public class BrowseChessActivity extends BaseActivity implements GUIInterface, View.OnClickListener {

    private HttpPostTask mAuthTask;
    private CheckerBoard board;
    private ChessBoardPlay cb;
    private TextView moveList;
    private ScrollView moveListScroll;
    private TextView gameTitle;
    private MediaPlayer moveSound;
    private String stu_id;
    private String hwid;// 作业id
    private String ex_id;// 习题id

    private String postUri;
    private String name;
    private Typeface defaultMoveListTypeFace;

    private boolean boardFlipped;
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    /**
     * Built in the constructor so it exists before init() hands it to the controller;
     * moveListUpdated() reads the spannable move text and the current move's offset from it.
     */
    private PgnScreenText gameTextListener;
    private DroidChessController ctrl;
    private GameMode gameMode;
    private TimeControlData tcData;
    private ImageView ImageView_playing_back;
    private String titleContext = "";
    private String pgn_id;// 棋谱ID
    private String beginTime;
    private ImageView ivBtn1, ivBtn2, ivBtn3, ivBtn4, ivBtn5;
    private TextView tv_lan, tv_correct, tv_jiangjie;
    String steps;
    private ImageView iv_img;
    /**
     * Fen and pgn of the record on display: taken from the intent in init(), replaced by the
     * detail response, and reloaded by the start and end buttons.
     */
    private String Strfen = "";//Fen
    private String Strpgn = "";//pgn
    String depict;
    String chapter;
    private String fen;//残局文件
    private String daan;
    private String content;// 大盘
    private String rel_id;
    private ArrayList<Move> bookMoves;
    private ArrayList<ArrayList<Move>> pvMovesTmp; // Arrow show info
    private Utils utils;
    private boolean analysisYes;
    /**
     * Set once in init() from the intent's pgn; it is the upper bound of index and the divisor of
     * the progress percentage.
     */
    private int sum;//棋谱长度
    /**
     * Steps taken from the start; only the buttons in onClick change it, and updateDetails() sends
     * it as chessIndex.
     */
    private int index = 0;//指针
    private boolean isOver;//是否已经完成

    public BrowseChessActivity() {
        gameTextListener = new PgnScreenText();
    }

    /**
     * Only the end button sets it; once true, updateDetails() reports progress 100 whatever index
     * is.
     */
    private Boolean isComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postUri = serverUrl;
        if (getIntent().hasExtra("hwId")) {
            hwid = getIntent().getStringExtra("hwId");
        }
        if (getIntent().hasExtra("exId")) {
            ex_id = getIntent().getStringExtra("exId");
        }

        if (getIntent().hasExtra("stu_id")) {
            stu_id = getIntent().getStringExtra("stu_id");
        }

        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }

        setView(R.layout.activity_browse_chess, true);

        // initData() runs before init(), yet its response handler uses tv_lan and cb, which init()
        // assigns, so it relies on the response arriving after init() has finished.
        initData();
        init();
        // This start time is sent later as beginTime, next to the endTime taken in
        // updateDetails().
        beginTime = StringUtils.getStringDate();//获取开始时间
    }


    private void initData() {
        // Posts the three ids; the reply goes to getExercisesDetailsByExIdHttpTaskHandler, which
        // loads the exercise onto the board.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("hwId", hwid);
        params.put("exId", ex_id);
        params.put("stuId", stu_id);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getExercisesDetailsByExIdHttpTaskHandler());
        task.post(serverUrl + "homework/getExercisesDetailsByExId.do", params, null);
    }


    /**
     * Posts the reading record; a ParseException here is caught and ignored by onClick, so nothing
     * is sent and the screen stays open.
     */
    private void updateDetails() throws ParseException {
        String endTime = StringUtils.getStringDate();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("hwId", hwid);
        params.put("exId", ex_id);
        params.put("stuId", stu_id);
        params.put("type", "2");
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("usedTime", "" + StringUtils.seconds(endTime, beginTime));
        params.put("chessIndex", "" + index);// 修改棋谱步数

        if (isComplete) {
            params.put("chessProg", "100");//进度100
        } else {
            // Progress is index over sum rounded to two decimals by format and parse, then scaled
            // and truncated by the int cast: index 3 of sum 7 gives 0.428…, formatted as "0.43",
            // sent as 43.
            float _rate = Float.parseFloat(String.format("%.2f", (double) index / sum));
            params.put("chessProg", "" + (int) (_rate * 100));//进度
        }
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new updateDetailsHttpTaskHandler());
        task.post(serverUrl + "homework/updateDetails.do", params, null);
    }

    private int getMoveIndex() {
        return ctrl.getPosition().fullMoveCounter;
    }

    /**
     * Closes the screen through quit() when the reply is empty or has status 200; any other status
     * or a failed request keeps the screen open, and a reply that cannot be parsed shows an empty
     * toast.
     */
    class updateDetailsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    String status_code;
                    //返回的是JSONObject 类型
                    JSONObject json = new JSONObject(result);
                    status_code = json.isNull("status_code") ? "" : json.getString("status_code");
                    String data = json.isNull("data") ? "" : json.getString("data");
                    if (status_code.equals("200")) {
                        quit();
                    }
                } else {
                    quit();
                }
            } catch (Exception e) {
                Toast.makeText(BrowseChessActivity.this, "", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void taskFailed(int errorCode, String errorMsg) {
        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long progress, long total) {

        }
    }


    /**
     * On status 200, stores the exercise fields and loads content onto the board, played from
     * fen; Strfen and Strpgn keep it for the start and end buttons.
     */
    class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {

            // status_code = 200 成功，data 中为习题详情
            // 否则 error_msg 为错误消息
            try {
                // The detail replaces Strfen and Strpgn, so the start and end buttons afterwards
                // replay the server's record, while sum keeps the count taken from the intent's
                // pgn; tv_lan then shows the exercise name in place of the intent's name.
                if (!TextUtils.isEmpty(result)) {
                    String status_code;
                    //返回的是JSONObject 类型
                    JSONObject json = new JSONObject(result);
                    status_code = json.isNull("status_code") ? "" : json.getString("status_code");
                    String data = json.isNull("data") ? "" : json.getString("data");
                    if (status_code.equals("200")) {
                        json = new JSONObject(data);
                        String exId = json.isNull("ex_id") ? "" : json.getString("ex_id");
                        String exName = json.isNull("name") ? "" : json.getString("name");
                        String hw_id = json.isNull("hw_id") ? "" : json.getString("hw_id");
                        steps = json.isNull("steps") ? "" : json.getString("steps");
                        pgn_id = json.isNull("pgn_id") ? "" : json.getString("pgn_id");
                        fen = json.isNull("fen") ? "" : json.getString("fen");
                        content = json.isNull("content") ? "" : json.getString("content");//新增大盘字段
                        String prog_lv = json.isNull("prog") ? "" : json.getString("prog");
                        String desc = json.isNull("desc") ? "" : json.getString("desc");
                        Strfen = fen;
                        Strpgn = content;
                        analysisContinuance(fen, content);//装入残局文件
                        tv_lan.setText(exName);
                    } else {
                        if (!json.isNull("error_msg")) {
                            String msg = json.getString("error_msg");
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(BrowseChessActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void taskFailed(int errorCode, String errorMsg) {
        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long progress, long total) {

        }
    }

    /**
     * Asks the server to add the record with pgn_id to the collection; pgn_id stays null until the
     * detail reply has arrived.
     */
    private void addGlobalChip() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pgnId", pgn_id);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getaddGlobalChipHttpTaskHandler());
        task.post(serverUrl + "homework/addPgnCollection.do", params, null);
    }


    /**
     * Status 200 and 201 each get their own toast and a failed request gets a failure toast; any
     * other status shows nothing.
     */
    class getaddGlobalChipHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {

            // status_code = 200 收藏成功
            // status_code = 201 已收藏过
            try {
                if (!TextUtils.isEmpty(result)) {
                    String status_code;
                    //返回的是JSONObject 类型
                    JSONObject json = new JSONObject(result);
                    status_code = json.isNull("status_code") ? "" : json.getString("status_code");
                    String data = json.isNull("data") ? "" : json.getString("data");
                    if (status_code.equals("200")) {
                        showToastS("收藏棋谱成功！");
                    } else if (status_code.equals("201")) {
                        showToastS("已收藏过该棋谱！");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(BrowseChessActivity.this, "", Toast.LENGTH_SHORT).show();

            }
        }


        @Override
        public void taskFailed(int errorCode, String errorMsg) {
            showToastS("收藏棋谱失败！");
        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long progress, long total) {

        }
    }

    /**
     * Only the position is drawn; the variant text and moves are ignored.
     */
    @Override
    public void setPosition(Position pos, String variantInfo,
                            ArrayList<Move> variantMoves) {
        cb.setPosition(pos);
    }

    @Override
    public void setAnimMove(Position sourcePos, Move move,
                            boolean forward) {
        // A null move skips the animation; errors while drawing are swallowed so a bad move does
        // not stop playback.
        if (move != null) {
            try {
                cb.setAnimMove(sourcePos, move, forward);
                cb.setSelection(move);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean whiteBasedScores() {
        return false;
    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    @Override
    public void computerMoveMade(String moveStr) {
    }

    @Override
    public void getEvaluation(String evaluation) {
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void moveListUpdated() {
        moveList.setText(gameTextListener.getSpannableData());
        Layout layout = moveList.getLayout();
        // The layout is null before the first layout pass, and then the scroll step is skipped.
        if (layout != null) {
            int currPos = gameTextListener.getCurrPos();
            int line = layout.getLineForOffset(currPos);
            int y = (int) ((line - 1.5) * moveList.getLineHeight());
            moveListScroll.scrollTo(0, y);
        }
    }

    @Override
    public void setStatus(GameStatus status) {
    }


    @Override
    public void updateTimeControlTitle() {
    }

    @Override
    public void updateEngineTitle() {
    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

    }

    @Override
    public void setThinkingInfo(ThinkingInfo ti, Move bookInfo) {
    }

    @Override
    public void reportEngineName(String engine) {
    }

    @Override
    public void reportEngineError(String errMsg) {
    }

    @Override
    public void reportInvalidMove(Move m) {
    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
    }

    @Override
    public void setSelection(Move m) {
    }

    @Override
    public void requestPromotePiece() {

    }

    @Override
    public void reportMoveHints(GameTree.Node n) {

    }

    private void init() {
        // cb, moveList and moveListScroll are bound before ctrl is created, since the GUIInterface
        // callbacks the controller invokes draw on them.
        utils = Utils.getInstance();
        ivBtn1 = (ImageView) findViewById(R.id.ivBtn1);
        ivBtn1.setOnClickListener(this);
        ivBtn2 = (ImageView) findViewById(R.id.ivBtn2);
        ivBtn2.setOnClickListener(this);
        ivBtn3 = (ImageView) findViewById(R.id.ivBtn3);
        ivBtn3.setOnClickListener(this);
        ivBtn4 = (ImageView) findViewById(R.id.ivBtn4);//大盘
        ivBtn4.setOnClickListener(this);
        ivBtn5 = (ImageView) findViewById(R.id.ivBtn5);//难度和进度
        ivBtn5.setOnClickListener(this);
        tv_lan = (TextView) findViewById(R.id.tv_lan);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        tv_jiangjie = (TextView) findViewById(R.id.tv_jiangjie);
        iv_img = (ImageView) findViewById(R.id.iv_img);

        //接收数据
        if (getIntent().hasExtra("fen")) {
            Strfen = getIntent().getStringExtra("fen");
        }
        if (getIntent().hasExtra("pgn")) {
            Strpgn = getIntent().getStringExtra("pgn");
        }
        //计算棋谱长度
        sum = Strpgn.split("\\s+").length;

        titleContext = "浏览棋谱";
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        moveListScroll = (ScrollView) findViewById(R.id.scrollView);
        board = (CheckerBoard) findViewById(R.id.checkerBoard);
        moveList = (TextView) findViewById(R.id.moveList);
        moveList.setFocusable(false);
        moveList.setMovementMethod(LinkMovementMethod.getInstance());
        defaultMoveListTypeFace = moveList.getTypeface();
        TextIO.setPieceNames("P N B R Q K");

        cb = (ChessBoardPlay) findViewById(R.id.cb);
        cb.setFocusable(true);
        cb.requestFocus();
        cb.setClickable(true);
        cb.setPgnOptions(pgnOptions);

        ViewTreeObserver vto = cb.getViewTreeObserver();
        // The listener stays registered, so every layout pass sizes the checker board to cb's
        // current width and height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                board.startDraw(cb.getWidth(), cb.getHeight());
            }
        });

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

        gameMode = new GameMode(GameMode.TWO_PLAYERS);

        ColorTheme.instance().readColors();
        cb.setColors();
        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        tcData = new TimeControlData();
        tcData.setTimeControl(12000, 60, 0);
        ctrl.setEngineStrength("stockfish", 1000);
        ctrl.newGame(gameMode, tcData);// 载入棋盘
        ctrl.setGuiPaused(true);
        ctrl.setGuiPaused(false);
        ctrl.startGame();


        try {
            // A null or empty fen is passed on as an empty string; otherwise both branches load
            // the same record.
            if (!StringUtils.isNullOrEmpty(Strfen)) {
                analysisContinuance(Strfen, Strpgn);//继续分析
            } else {
                analysisContinuance("", Strpgn);//继续分析
            }

            tv_lan.setText(name);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void analysisContinuance(String fen, String pgnText) {
        // Clears the highlighted move first; a record the controller rejects throws, and the
        // exception is ignored with no message to the user.
        cb.setSelection(null);
        try {
            ctrl.setFENOrPGN(fen, pgnText);
        } catch (Exception e) {
        }
    }

    private final void setBoardFlip(boolean autoMode) {
        // Only boardFlipped decides the flip; the headers read in auto mode do not change it.
        boolean flipped = boardFlipped;
        if (autoMode && (ctrl != null)) {
            TreeMap<String, String> headers = new TreeMap<String, String>();
            ctrl.getHeaders(headers);
        }
        cb.setFlipped(flipped);
    }

    private final void setPieceNames(int pieceType) {
        // Figurine mode writes chess symbols for the pieces in move text; every other type uses
        // English letters.
        if (pieceType == PGNOptions.PT_FIGURINE) {
            TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String playerName() {
        return "";
    }


    @Override
    public void onClick(View v) {

        Layout layout = moveList.getLayout();
        switch (v.getId()) {

            // Reloads the record shown from its fen rather than undoing move by move.
            case R.id.ivBtn1:
                index = 0;
                analysisContinuance(Strfen, Strpgn);
                break;

            case R.id.ivBtn2:
                // index is clamped to 0..sum on its own; the controller is asked to undo or redo
                // one move regardless of the clamp.
                index--;
                if (index < 0) {
                    index = 0;
                }

                ctrl.undoMove();
                break;
            case R.id.ivBtn3:
                index++;
                if (index > sum) {
                    index = sum;
                }
                ctrl.redoMove();
                break;

            case R.id.ivBtn4:
                // Reloads the record shown from its fen, then jumps to the end of the tree and marks
                // the exercise complete for updateDetails().
                analysisContinuance(Strfen, Strpgn);//装入残局文件
                ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, cb);
                index = sum;
                isComplete = true;
                break;

            case R.id.ivBtn5:
                addGlobalChip();
                break;

            case R.id.iv_title_back:
                // Sends the progress; the screen closes only when that request answers as
                // updateDetailsHttpTaskHandler requires.
                try {
                    updateDetails();
                } catch (ParseException e) {
                }
                break;
        }
    }


    @Override
    public void moveSoundPlay() {
        try {
            // soundOff of 0 means sound is on; the earlier player is released before a new one is
            // made, so at most one MediaPlayer is held, and a null from create skips playback.
            if (soundOff == 0) {
                if (moveSound != null) {
                    moveSound.release();
                }
                moveSound = MediaPlayer.create(BrowseChessActivity.this, R.raw.movesound);
                if (moveSound != null) {
                    moveSound.start();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 键盘事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the progress as the title back does; the screen closes on its answer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClick(ImageView_playing_back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exit() {
        // Asks first; on "Yes" the activity is removed from the application's list, the main page
        // is opened, soundOff is set to 1 and the screen fades out.
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String state) {
                if (state.equals("Yes")) {
                    BaseApplication.getInstance().removeActivity(BrowseChessActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(BrowseChessActivity.this, MainPageActivity.class);// 跳转
                    startActivity(intent);

                    soundOff = 1;
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        dialogControl.show();
    }


    /**
     * Returns s with every occurrence of c removed and the other characters kept in order: ("e2
     * e4", ' ') gives "e2e4".
     */
    public String removeBlankChess(String s, char c) {
        StringBuffer buffer = new StringBuffer();
        int position = 0;
        char currentChar;
        while (position < s.length()) {
            currentChar = s.charAt(position++);
            if (currentChar != c) buffer.append(currentChar);
        }
        return buffer.toString();
    }
}
